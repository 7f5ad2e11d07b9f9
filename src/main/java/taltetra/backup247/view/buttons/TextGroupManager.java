/*
 * Holds the last pressed text and id, plus a set of ids of views that are on, in one process-wide
 * instance. That instance is loaded from and saved to SharedPreferences as Gson JSON under one
 * key.
 */
package taltetra.backup247.view.buttons;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ConcurrentModificationException;
import java.util.HashSet;

import taltetra.backup247.application.MyApp;

public class TextGroupManager {

    public static final String CLASS_NAME = "TextGroupManager";
    public int buttonIdPressed;
    private static TextGroupManager instance;
    private static SharedPreferences sharedPref;
    public HashSet<Integer> TextOn;
    private String buttonTxtPressed;

    public HashSet<Integer> getTextOn() {
        // The set stays null until first use, or when the stored JSON lacks it, so it is created
        // here on demand.
        if (TextOn == null)
            TextOn = new HashSet<>();
        return TextOn;
    }

    public void setTextOn(HashSet<Integer> set) {
        TextOn = set;
    }

    public String getButtonTxtPressed() {
        if (buttonTxtPressed == null)
            buttonTxtPressed = "";
        return buttonTxtPressed;
    }

    public void setButtonTxtPressed(String buttonTxtPressed) {
        this.buttonTxtPressed = buttonTxtPressed;
    }

    public static TextGroupManager getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            sharedPref =  MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            // With nothing stored, the default empty string makes fromJson return null, so a fresh
            // instance is built; static fields such as sharedPref are not serialized.
            instance = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), TextGroupManager.class);
            if (instance == null)
                instance = new TextGroupManager();
        }
        return instance;
    }

    /**
     * Needs getInstance to have run first, because that call sets sharedPref. commit writes
     * synchronously, and a ConcurrentModificationException during serialization is printed and the
     * save skipped.
     */
    public void save() {
        Gson gson = new Gson();
        try {
            String gsonVal = gson.toJson(this);
            Log.i(CLASS_NAME, "buttonData: " + gsonVal.toString());
            sharedPref.edit().putString(CLASS_NAME, gsonVal).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }
}
