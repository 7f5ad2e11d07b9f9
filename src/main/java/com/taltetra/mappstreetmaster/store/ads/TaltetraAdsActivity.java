package com.taltetra.mappstreetmaster.store.ads;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.store.helpers.TaltetraAdsHelper;

/**
 * Full-screen host for Taltetra ads, chosen by the "screen" extra: 2 shows an interstitial and 3
 * shows a rewarded video.
 */
public class TaltetraAdsActivity extends YouTubeBaseActivity {

    private int screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taltetra_ads);
        try {
            screen = getIntent().getIntExtra("screen", 0);
        } catch (Exception e) {
            e.printStackTrace();
            // finish only schedules the close, so execution still continues into the switch with
            // screen left at 0, which matches no case.
            finish();
        }
        switch (screen) {
            case TaltetraAdsHelper.INTERSTITIAL:
                // The ad data travels in the intent as a serialized TaltetraAds under
                // "taltetraAds".
                TaltetraAdsHelper.loadInterstitial(this, (TaltetraAds) getIntent().getSerializableExtra("taltetraAds"));
                break;
            case TaltetraAdsHelper.VIDEO_REWARD:
                TaltetraAdsHelper.loadVideoReward(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so that the helper can react when an activity launched from the ad
        // returns.
        TaltetraAdsHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
