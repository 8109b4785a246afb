// Stand-in for the Facebook Audience Network SDK (not rebuilt): a banner from a network with no
// ad to give, so it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing, so the banner stays blank; the SDK's loadAd fetches an ad over the
     * network.
     */
    public void loadAd() {
    }
}
