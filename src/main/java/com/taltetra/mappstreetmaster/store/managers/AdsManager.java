/*
 * Singleton holding the ad network order for each ad format plus the action and time values. The
 * first get() loads it from SharedPreferences as Gson JSON. Each setter then rewrites the whole
 * object through save(). setAds applies a Firewall result, replacing only the parts that the
 * result carries. get() must run before any save(), because it assigns the static sharedPref that
 * save() writes to. Gson skips the static fields, so only the instance state is stored.
 */
package com.taltetra.mappstreetmaster.store.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.models.Firewall;
import com.taltetra.mappstreetmaster.store.helpers.AdsHelper;

import java.util.ConcurrentModificationException;

public class AdsManager {
    public static final String CLASS_NAME = "AdsManager";

    private static AdsManager instance;
    private static SharedPreferences sharedPref;

    public boolean adsFree;

    /**
     * Default orders. Gson builds the object through the no-argument constructor, so any list
     * missing from the stored JSON keeps these values.
     */
    public Integer[] InterstitialAdTypes = {AdsHelper.HEYZAP, AdsHelper.FACEBOOK, AdsHelper.ADMOB, AdsHelper.AMAZON, AdsHelper.FYBER, AdsHelper.STARTAPP, AdsHelper.TALTETRA};
    public Integer[] BannerAdTypes = {AdsHelper.HEYZAP, AdsHelper.FACEBOOK, AdsHelper.ADMOB, AdsHelper.AMAZON, AdsHelper.STARTAPP, AdsHelper.FYBER, AdsHelper.TALTETRA};
    public Integer[] VideoRewardAdTypes = {AdsHelper.HEYZAP, AdsHelper.UNITY, AdsHelper.FYBER, AdsHelper.VUNGLE, AdsHelper.ADMOB, AdsHelper.FACEBOOK, AdsHelper.STARTAPP, AdsHelper.TALTETRA};
    public Integer[] NativeAdTypes = {AdsHelper.HEYZAP, AdsHelper.ADMOB, AdsHelper.STARTAPP, AdsHelper.TALTETRA};

    //Action

    public int action = 1;
    public int time = 0;

    public void setAdsFree(boolean value) {
        adsFree = value;
        save();
    }

    /**
     * A null result, or a null section in it, leaves the current value in place. Each applied
     * section saves on its own, so one call can write preferences several times.
     */
    public void setAds(Firewall result) {
        if (result == null)
            return;
        if (result.banner != null)
            setBannerAdTypes(AdsHelper.toAdsTypes(result.banner));

        if (result.interstitial != null)
            setInterstitialAdTypes(AdsHelper.toAdsTypes(result.interstitial));

        if (result._native != null)
            setNativeAdTypes(AdsHelper.toAdsTypes(result._native));

        if (result.videoReward != null)
            setVideoRewardAdTypes(AdsHelper.toAdsTypes(result.videoReward));

        if (result.action != null) {
            try {
                // Status true with value 0 leaves action unchanged; status false forces 0. A null
                // value throws on unboxing and is ignored by the catch.
                if (result.action.status && result.action.value != 0)
                    action = result.action.value;
                else if (!result.action.status)
                    action = 0;
                // save() runs only if the branches above did not throw, so a null value skips both
                // the change and the write.
                System.out.println("NEW VALUES--action->" + action);
                save();
            } catch (Exception e) {
            }
        }
        if (result.time != null) {
            try {
                // Same rule as action: status false gives 0, status true with 0 keeps the old
                // time, and any other value replaces it.
                if (result.time.status && result.time.value != 0)
                    time = result.time.value;
                else if (!result.time.status)
                    time = 0;
                System.out.println("NEW VALUES--time->" + time);
                save();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Null is ignored. The array is stored by reference, so later edits to the caller's array show
     * up in the next save.
     */
    public void setInterstitialAdTypes(Integer[] values) {
        if (values == null) {
            return;
        }
        InterstitialAdTypes = values;
        save();
    }

    public void setBannerAdTypes(Integer[] values) {
        if (values == null) {
            return;
        }
        BannerAdTypes = values;
        save();
    }

    public void setVideoRewardAdTypes(Integer[] values) {
        if (values == null) {
            return;
        }
        VideoRewardAdTypes = values;
        save();
    }

    public void setNativeAdTypes(Integer[] values) {
        if (values == null) {
            return;
        }
        NativeAdTypes = values;
        save();
    }

    /**
     * Lazily loads once per process. If the stored string does not parse to an object, a fresh
     * instance with the field defaults is used. That instance is not saved until a setter runs.
     */
    public static AdsManager get() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApplicaion.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            // sharedPref must already be set here, because the parse reads from it.
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), AdsManager.class);
            if (instance == null)
                instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Serializes the whole instance and writes it synchronously with commit(). A
     * ConcurrentModificationException during serialization is printed and that write is skipped.
     */
    public void save() {
        Gson gson = new Gson();
        try {
            String jsonObj = gson.toJson(this);
            sharedPref.edit().putString(CLASS_NAME, jsonObj).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }
}
