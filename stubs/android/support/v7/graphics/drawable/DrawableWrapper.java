// Stand-in for the Android support library (not served at the version the code calls):
// a Drawable that draws through the one it wraps.
package android.support.v7.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable {

    private Drawable mDrawable;

    public DrawableWrapper(Drawable drawable) {
        mDrawable = drawable;
    }

    public Drawable getWrappedDrawable() {
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are not passed on to the wrapped drawable, unlike the library wrapper.
        mDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }
}
