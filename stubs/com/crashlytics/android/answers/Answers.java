// Stand-in for Crashlytics Answers (analytics, not served): logs each custom event and its
// attributes under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.getName() + " " + event.getAttributes());
    }
}
