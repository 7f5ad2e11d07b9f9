package com.taltetra.mappstreetmaster.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

/**
 * The turning part of the wheel: one slice per item, each with the item's icon in its middle.
 */
public class PielView extends View {

    private static final int[] COLORS = new int[]{Color.parseColor("#FFC107"), Color.parseColor("#FF5722")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<LuckyItem> data;
    private boolean running;

    public PielView(Context context) {
        super(context);
    }

    public void setData(List<LuckyItem> data) {
        this.data = data;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    // Slice i spans [i*360/n, (i+1)*360/n) degrees clockwise from the top at rotation 0.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty())
            return;
        int n = data.size();
        float sweep = 360f / n;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int iconHalf = (int) (radius / 8);
        for (int i = 0; i < n; i++) {
            // Canvas angles start at 3 o'clock, so the top is -90.
            float start = -90 + i * sweep;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, true, paint);

            double middle = Math.toRadians(start + sweep / 2);
            int x = (int) (cx + radius * 0.65 * Math.cos(middle));
            int y = (int) (cy + radius * 0.65 * Math.sin(middle));
            Drawable icon = getResources().getDrawable(data.get(i).icon);
            icon.setBounds(x - iconHalf, y - iconHalf, x + iconHalf, y + iconHalf);
            icon.draw(canvas);
        }
    }

    /**
     * Turns clockwise the given number of full rounds and on to the slice at index, so that its
     * middle ends under the pointer at the top; then hands its item to the listener.
     */
    void rotateTo(final int index, int rounds, final LuckyWheelView.LuckyRoundItemSelectedListener listener) {
        running = true;
        float sweep = 360f / data.size();
        float from = getRotation() % 360;
        float to = rounds * 360 + 360 - (index + 0.5f) * sweep;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, from, to);
        animator.setDuration(rounds * 800L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running = false;
                if (listener != null)
                    listener.LuckyRoundItemSelected(data.get(index));
            }
        });
        animator.start();
    }
}
