// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// one loaded native ad (none is ever loaded here).
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

public interface NativeAdDetails {

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getSecondaryImageUrl();

    String getPackacgeName();

    void sendClick(Context context);

    void sendImpression(Context context);
}
