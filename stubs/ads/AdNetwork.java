package ads;

import unnamed.AdListener;

/**
 * Stand-in for the outside ad network, which is not rebuilt here. It serves no ad and answers
 * every request with NO_AD, so the banners show the default image and link.
 */
public final class AdNetwork {
    public static final int NO_AD = 1;

    public static void requestAds(AdListener listener) {
        listener.adsReceivedError(NO_AD);
    }
}
