// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// told when a rewarded video has played to its end.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {

    void onVideoCompleted();
}
