package unnamed;

import java.util.Vector;

/**
 * Told by the ad network what it served: the banner image at index 0 and its link at index 1,
 * or an error code.
 */
public interface AdListener {
    /**
     * Index 0 may be null; the banners then show defaultAdImage.
     */
    void adsReceived(Vector ads);

    void adsReceivedError(int error);
}
