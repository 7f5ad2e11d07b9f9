/*
 * Removes an overlay view from the activity's content root, or toggles the soft keyboard.
 * removeScreens checks the pop-ads view before the wheel layout and removes at most one of them
 * per call. When it removes the wheel, it also resets WheelHelper.spins.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.taltetra.mappstreetmaster.R;
import com.taltetra.mappstreetmaster.wheel.WheelHelper;

public class ViewHelper {

    /**
     * Returns true only when a view was removed. Returns false when neither view is present or any
     * exception is thrown, for example when the content root is missing.
     */
    public static boolean removeScreens(Activity activity) {
        try {
            ViewGroup view = activity.findViewById(android.R.id.content);
            View popAds = view.findViewById(R.id.pop_ads);
            if (popAds != null) {
                view.removeView(popAds);
                return true;
            }
            View wheel = view.findViewById(R.id.main_wheel_layout);
            if (wheel != null) {
                view.removeView(wheel);
                WheelHelper.spins = 0;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void keyboardToggle(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput takes the show flags first and the hide flags second, so
        // HIDE_IMPLICIT_ONLY goes in the hide position when the input method is active and in the
        // show position otherwise.
        if (imm.isActive())
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        else
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
