/*
 * Checks that scaling stretches an image to the asked size and keeps its per-pixel alpha.
 */
package moving;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageScalerTest {

    @Test
    public void scaledImageHasTheAskedSizeAndKeepsTransparency() throws Exception {
        Host.menu();
        // Left half clear, right half opaque red.
        Image source = Image.createRGBImage(new int[] {0x00000000, 0xFFFF0000}, 2, 1, true);
        Image scaled = ImageScaler.scale(source, 8, 3);
        assertEquals(8, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        int[] row = new int[8];
        // Bottom row; 2 columns stretched to 8 give each source pixel four, so column 3 is the
        // last clear one and column 4 the first red.
        scaled.getRGB(row, 0, 8, 0, 2, 8, 1);
        assertEquals(0, row[3] >>> 24);
        assertEquals(0xFFFF0000, row[4]);
    }
}
