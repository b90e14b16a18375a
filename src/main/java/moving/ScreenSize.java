package moving;

/**
 * The screen size every image and layout is scaled from; GameCanvas marks any other size
 * unusable.
 */
public final class ScreenSize {
    /**
     * onCornerButton uses these unscaled, so its hit zone follows this size.
     */
    public static final int WIDTH = 240;
    public static final int HEIGHT = 320;
}
