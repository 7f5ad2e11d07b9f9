/*
 * Singleton holding user flags, a user type, a unique id, a purchase and two code strings,
 * persisted to SharedPreferences as Gson JSON. Gson also writes the private instance fields. Most
 * setters save at once, but setTempUc does not. get() must run before save() to bind sharedPref.
 */
package com.taltetra.mappstreetmaster.store.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.purchase.Purchase;
import com.taltetra.mappstreetmaster.store.helpers.PixelHelper;

import java.util.ConcurrentModificationException;

public class UserManager {
    public static final String CLASS_NAME = "UserManager";

    private static UserManager instance;
    private static SharedPreferences sharedPref;
    private String uniqueId;
    public long featureBlockTime;
    public int userType;
    public boolean subscriber;
    public boolean rewarded;
    public boolean installed;
    public boolean actions;
    public boolean engaged;
    public boolean leads;

    public boolean sale;

    private Purchase purchase;

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
        save();
    }

    /**
     * The first call takes the id from PixelHelper but does not save it. It is stored only when
     * some later save() runs.
     */
    public String getUniqueId() {
        if (uniqueId == null)
            uniqueId = PixelHelper.getDeviceUDID();
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        save();
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
        save();
    }

    public void setSubscriber(boolean result) {
        subscriber = result;
        save();
    }

    public void setActions(boolean result) {
        actions = result;
        save();
    }

    public void setSale(boolean result) {
        sale = result;
        save();
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
        save();
    }

    public void setEngaged(boolean engaged) {
        this.engaged = engaged;
        save();
    }

    public void setLeads(boolean result) {
        leads = result;
        save();
    }

    public void setUserType(int type) {
        this.userType = type;
        save();
    }

    /**
     * uc holds the latest value passed to setUc. tempUc keeps the latest non-empty one.
     */
    private String uc;
    private String tempUc;

    /**
     * Never returns null. A missing value becomes "" in memory.
     */
    public String getUc() {
        if (uc == null) {
            uc = "";
        }
        return uc;
    }

    public String getTempUc() {
        if (tempUc == null) {
            tempUc = "";
        }
        return tempUc;
    }

    /**
     * Does not save, so the value persists only through a later save().
     */
    public void setTempUc(String uc) {
        tempUc = uc;
    }

    /**
     * Non-empty input is also copied to tempUc. For example, setUc("ab") followed by setUc("")
     * leaves uc as "" and tempUc as "ab".
     */
    public void setUc(String uc) {
        if (uc != null && !uc.isEmpty()) {
            setTempUc(uc);
        }
        this.uc = uc;
        save();
    }

    /**
     * An unparsable or absent stored value falls back to a new instance with default fields.
     */
    public static UserManager get() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApplicaion.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), UserManager.class);

            if (instance == null)
                instance = new UserManager();
        }
        return instance;
    }

    /**
     * A ConcurrentModificationException while serializing is printed and the write is dropped.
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
