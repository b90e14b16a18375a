package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the host's Sprite, which it replaces on the class path. MicroEmulator 2.0.4 finds
 * a frame's pixels for a pixel-level collision with the row count where the column count is
 * meant, so on the snake's one-row strip of 12 frames every frame but the first reads outside the
 * image and throws, and no fruit or obstacle is ever hit. Only what the game calls: frames of a
 * strip, painting and collisions; no transforms, sequences or reference pixels.
 */
public class Sprite extends Layer {
    private Image image;
    private int columns;
    private int frame = 0;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        // Uneven frame sizes pass here, while MIDP's Sprite throws IllegalArgumentException.
        this.columns = image.getWidth() / frameWidth;
    }

    /**
     * No range check, unlike MIDP's Sprite, which throws IndexOutOfBoundsException.
     */
    public void setFrame(int frame) {
        this.frame = frame;
    }

    public final int getFrame() {
        return frame;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * At pixel level only where both frames have a pixel that is not fully transparent.
     */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!isVisible() || !other.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The frame's pixels under a part of the screen that the sprite covers.
     */
    private int[] pixels(int left, int top, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return rgb;
    }

    private int frameX() {
        return frame % columns * getWidth();
    }

    private int frameY() {
        return frame / columns * getHeight();
    }
}
