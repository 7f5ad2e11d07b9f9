// Stand-in for the YouTube player library (not rebuilt): the base Activity of player screens,
// here a plain platform Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
