/*
 * Builds a row of clickable page markers for a ViewPager inside a horizontal scroll strip, which
 * the constructor adds to the given container. One marker is made per page, with its view id set
 * to its page index, so a tap moves the pager to that page. Callers set the normal and current
 * backgrounds with setIndicatorResources, then call notifyDataChanged on each page change to
 * repaint the markers and scroll the strip.
 */
package taltetra.backup247.pageindicator;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import taltetra.backup247.R;

public class PagerIndicator implements View.OnClickListener {

    private Activity activity;
    private HorizontalScrollView parent;
    private LinearLayout scrollChild;
    private ArrayList<FrameLayout> indicatorItems;
    private int indicatorItemResource;
    private int currentIndicatorItemResource;
    private int itemWidth;
    private int pageCount;
    private ViewPager pager;
    private LinearLayout container;

    /**
     * The strip must exist before the markers are built, since each marker is added to its inner
     * row.
     */
    public PagerIndicator(Activity context, ViewPager pager,
                          LinearLayout container, int pageCount) {
        activity = context;
        this.pager = pager;
        this.container = container;
        this.pageCount = pageCount;
        indicatorItems = new ArrayList<FrameLayout>();
        buildIndicateParent();
        buildIndicateItems();

    }


    /**
     * Call before notifyDataChanged, because until then both resource ids are 0. The width read
     * here is replaced by the laid-out width on each scroll.
     */
    public void setIndicatorResources(int resource, int currentResource) {
        indicatorItemResource = resource;
        currentIndicatorItemResource = currentResource;
        itemWidth = activity.getResources()
                .getDrawable(indicatorItemResource).getIntrinsicWidth();
    }


    /**
     * Only the marker at currentPosition gets the current background, so a position outside 0 to
     * pageCount-1 leaves every marker normal.
     */
    public void notifyDataChanged(int currentPosition) {

        for (int index = 0; index < indicatorItems.size(); index++) {
            FrameLayout item = indicatorItems.get(index);
            if (index == currentPosition) {
                item.setBackgroundResource(currentIndicatorItemResource);
            } else {
                item.setBackgroundResource(indicatorItemResource);
            }
        }

        try {
            if (indicatorItems != null && indicatorItems.size() > 0) {
                updateScrollLocation(currentPosition);
            }
        } catch (Exception e) {

        }

    }

    private void buildIndicateParent() {
        parent = new HorizontalScrollView(activity);
        parent.setHorizontalScrollBarEnabled(false);

        parent.setPadding(10, 10, 10, 10);
        scrollChild = new LinearLayout(activity);

        scrollChild.setGravity(Gravity.CENTER_HORIZONTAL);

        parent.addView(scrollChild);
    }

    private void buildIndicateItems() {

        for (int i = 0; i < pageCount; i++) {
            FrameLayout ll = (FrameLayout) activity.getLayoutInflater()
                    .inflate(R.layout.layout_pager_indicator, null);
            FrameLayout item = ll.findViewById(R.id.item);
            // This id is the page index that onClick passes to the pager.
            item.setId(i);
            item.setOnClickListener(this);
            TextView text = ll.findViewById(R.id.textindicate);
            indicatorItems.add(item);
            scrollChild.addView(ll);
        }
        container.addView(parent);
    }

    private void updateScrollLocation(final int currentPosition) {
        // Delayed so the items have been laid out and report their real width
        parent.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first marker's laid-out width is used for every marker.
                itemWidth = indicatorItems.get(0).getWidth();

                // These steps reduce to scrollX = (currentPosition - 1) * itemWidth. For example,
                // with 5 pages, position 3 and width 40: 80 from current, last offset 160, so
                // scrollX = 160 - 80 = 80.
                int widthFromCurrent = (pageCount - currentPosition) * itemWidth;

                Log.e("indicatorlog", "result - " + widthFromCurrent + " right = " + parent.getRight());

                int lastItemOffset = (pageCount - 1) * itemWidth;

                int scrollX = lastItemOffset - widthFromCurrent;
                parent.smoothScrollTo(scrollX, parent.getBottom());

            }
        },50);
    }

    @Override
    public void onClick(View v) {
        pager.setCurrentItem(v.getId());
        notifyDataChanged(v.getId());
    }

}
