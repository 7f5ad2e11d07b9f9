// Stand-in for the Android support library (not served at the version the code calls):
// a plain ViewGroup that only keeps which page is current.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    private int mCurItem;

    public ViewPager(Context context) {
        super(context);
    }

    public void setCurrentItem(int item) {
        // This keeps any index, with no adapter or bounds check. The library leaves the current
        // item unchanged while no adapter is set.
        mCurItem = item;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
