// Stand-in for the Android support library (not served at the version the code calls):
// ContextCompat.getDrawable over the platform Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        // Unlike the library, which falls back to Resources below API 21, this calls
        // Context.getDrawable on every level.
        return context.getDrawable(id);
    }
}
