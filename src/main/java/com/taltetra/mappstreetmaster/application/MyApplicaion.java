package com.taltetra.mappstreetmaster.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.taltetra.mappstreetmaster.purchase.ApiS2S;

/**
 * Base application: keeps the app context and resources for the static helpers and sets up the
 * server interface they call.
 */
public class MyApplicaion extends Application {

    public static Context mContext;
    public static Resources mResources;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mResources = getResources();
        ApiS2S.retrofitSet();
    }
}
