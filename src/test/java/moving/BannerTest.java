/*
 * Checks through the running MIDlet that an ad delivery fills both banners and that a missing
 * image falls back to the default banner and link. Also checks that a key or a tap on a banner
 * opens its link, read from what Host records of platformRequest calls. AdConfig is static and
 * shared, so the first test puts the banners back.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BannerTest {

    @Test
    public void adsReceivedFillsBothBannersAndANullImageFallsBack() throws Exception {
        GameCanvas canvas = Host.menu();
        // 240 x 35 matches a banner: the screen width by 50 - adOffset.
        Image ad = Image.createImage(240, 35);
        Vector ads = new Vector();
        ads.addElement(ad);
        ads.addElement("http://ads.example/1");
        Image startImage = AdConfig.topAdImage;
        String startUrl = AdConfig.topAdUrl;
        try {
            // One delivery fills both banners with the same image and link.
            canvas.adsReceived(ads);
            assertSame(ad, AdConfig.topAdImage);
            assertSame(ad, AdConfig.bottomAdImage);
            assertEquals("http://ads.example/1", AdConfig.bottomAdUrl);

            ads.setElementAt(null, 0);
            canvas.adsReceived(ads);
            assertSame(AdConfig.defaultAdImage, AdConfig.topAdImage);
            assertEquals("http://www.studio.example/", AdConfig.topAdUrl);
        } finally {
            // Back to what the banners had at start, for the other tests.
            AdConfig.topAdImage = AdConfig.bottomAdImage = startImage;
            AdConfig.topAdUrl = AdConfig.bottomAdUrl = startUrl;
        }
    }

    @Test
    public void startShowsTheDefaultBannerOnBothZones() throws Exception {
        GameCanvas canvas = Host.menu();
        assertEquals("http://www.studio.example/", AdConfig.bottomAdUrl);
        // GameAssets scales the default image to the screen width and to 50 - 15 = 35 high.
        assertEquals(240, AdConfig.defaultAdImage.getWidth());
        assertEquals(35, AdConfig.defaultAdImage.getHeight());
        Image frame = Image.createImage(240, 320);
        // (120, 120) falls on Play, the first menu item, which spans y 100 to 140.
        Host.tap(120, 120);
        canvas.paint(frame.getGraphics());
        int[] rgb = new int[2];
        // One pixel in the top banner's zone and one in the bottom banner's; the mask drops alpha.
        frame.getRGB(rgb, 0, 1, 100, 10, 1, 1);
        frame.getRGB(rgb, 1, 1, 100, 300, 1, 1);
        assertEquals(0x3CA0C8, rgb[0] & 0xFFFFFF);
        assertEquals(0x3CA0C8, rgb[1] & 0xFFFFFF);
    }

    @Test
    public void downOntoTheBottomBannerPausesAndSelectOpensItsLink() throws Exception {
        GameCanvas canvas = Host.playing();
        // Cleared so that lastRequest, which waits up to 50 x 20 ms, sees only this test's link.
        Host.requests.removeAllElements();
        canvas.keyPressed(-2);
        assertFalse(GameCanvas.moveEnabled);
        canvas.keyPressed(-5);
        assertEquals(AdConfig.bottomAdUrl, Host.lastRequest());

        Host.requests.removeAllElements();
        canvas.keyPressed(-1);
        Host.tap(100, 10);
        assertFalse(GameCanvas.moveEnabled);
        assertEquals(AdConfig.topAdUrl, Host.lastRequest());
    }
}
