// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// hears whether a banner filled.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
