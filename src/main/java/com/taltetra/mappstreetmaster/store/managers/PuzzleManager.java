/*
 * Singleton holding a four-slot pieces array and a reward start timestamp, persisted to
 * SharedPreferences as Gson JSON. Setters save at once. get() must precede save() because it binds
 * sharedPref.
 */
package com.taltetra.mappstreetmaster.store.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.taltetra.mappstreetmaster.application.MyApplicaion;

import java.util.ConcurrentModificationException;

public class PuzzleManager {
    public static final String CLASS_NAME = "PuzzleManager";

    private static PuzzleManager instance;
    private static SharedPreferences sharedPref;

    public int[] pieces;

    public long startTimeReward;

    /**
     * When pieces is absent, creates {1, 1, 1, 1}. That default is not saved until a later save().
     * The returned array is the stored one, so edits made to it in place persist only when
     * something saves.
     */
    public int[] getPieces() {
        if (pieces == null) {
            pieces = new int[4];
            pieces[0] = 1;
            pieces[1] = 1;
            pieces[2] = 1;
            pieces[3] = 1;
        }
        return pieces;
    }

    /**
     * The unit of the timestamp is set by the caller; nothing here interprets it.
     */
    public void setStartTimeReward(long startTimeReward){
        this.startTimeReward=startTimeReward;
        save();
    }

    /**
     * Accepts null, in which case the next getPieces() recreates the four-ones default.
     */
    public  void setPieces(int[] pieces){
        this.pieces=pieces;
        save();
    }

    public static PuzzleManager get() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref = MyApplicaion.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), PuzzleManager.class);

            if (instance == null)
                instance = new PuzzleManager();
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
