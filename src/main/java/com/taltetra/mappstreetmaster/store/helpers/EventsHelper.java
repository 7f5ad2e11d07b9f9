/*
 * Sends named custom events to Crashlytics Answers, with or without one attribute. Any exception
 * from the logging call is printed and swallowed, so callers never see it.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.app.Activity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public abstract class EventsHelper {
    public static void fabric(String event) {
        try {
            Answers.getInstance().logCustom(new CustomEvent(event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, fabric("buy", "gold") logs an event named buy with the attribute buy = gold.
     */
    public static void fabric(String event, String value) {
        try {
            // The event name is reused as the attribute key, with value as its value.
            Answers.getInstance().logCustom(new CustomEvent(event)
                    .putCustomAttribute(event, value));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void facebook(Activity activity, String event) {
    }

    public static void appLaunch(Activity activity) {
    }
}
