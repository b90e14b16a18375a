package moving;

import javax.microedition.lcdui.Image;

/**
 * What the two banners show and open; adsReceived and adsReceivedError fill them in.
 */
public final class AdConfig {
    public static Image topAdImage;
    public static Image bottomAdImage;
    /**
     * Loaded by GameAssets; the banners fall back to it when no ad is served.
     */
    public static Image defaultAdImage;
    /**
     * The links the two banners open; with no ad served the tests expect the studio link.
     */
    public static String topAdUrl;
    public static String bottomAdUrl;
    /**
     * GameCanvas.topMargin on a 320-high screen, so the banners sit on their tap zones.
     */
    public static int adOffset = 15;
}
