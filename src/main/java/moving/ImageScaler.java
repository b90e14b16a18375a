package moving;

import javax.microedition.lcdui.Image;

/**
 * Scales the art, drawn for one size, to the sizes the screens ask for.
 */
public final class ImageScaler {
    /**
     * Loaded by GameAssets; the board and the other screens draw and hit-test it bottom right.
     */
    public static Image cornerButtonImage;

    /**
     * Nearest neighbour, so the alpha of every pixel is kept as it is and sprites still collide
     * at pixel level.
     */
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Multiplying before dividing keeps rows evenly spread: a 320-high source scaled to 35
            // high reads row 91 for row 10.
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                // x stays below width, so the source column always stays below sourceWidth.
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
