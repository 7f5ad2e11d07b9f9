/*
 * Singleton holding the coin balance, loaded from and saved to SharedPreferences as Gson JSON.
 * Every mutator saves at once. get() must be called first, because it binds the static sharedPref
 * used by save().
 */
package com.taltetra.mappstreetmaster.store.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltetra.mappstreetmaster.application.MyApplicaion;

import java.util.ConcurrentModificationException;

public class CoinsManager {
    public static final String CLASS_NAME = "CoinsManager";

    private static CoinsManager instance;
    private static SharedPreferences sharedPref;

    public int coins;

    public  void setCoins(int coins){
        this.coins=coins;
        save();
    }

    /**
     * No bounds checks are made. Charging 15 against a balance of 10 leaves -5, and int overflow
     * wraps silently.
     */
    public void addPoints(int coins){
        this.coins=this.coins+coins;
        save();
    }

    public void chargePoints(int coins){
        this.coins=this.coins-coins;
        save();
    }

    /**
     * A missing or unparsable stored value yields a new instance with coins at 0.
     */
    public static CoinsManager get() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApplicaion.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), CoinsManager.class);

            if (instance == null)
                instance = new CoinsManager();
        }
        return instance;
    }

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
