package com.taltetra.mappstreetmaster.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The prize wheel: a frame holding one pie view that fills it and turns to a chosen slice, with
 * the pointer drawn over the top of the pie.
 */
public class LuckyWheelView extends FrameLayout {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(LuckyItem luckyItem);
    }

    private PielView pielView;
    private int round;
    private LuckyRoundItemSelectedListener listener;
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pointer = new Path();

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pielView = new PielView(context);
        addView(pielView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Dark blue stands out against both slice colours.
        pointerPaint.setColor(Color.parseColor("#0D47A1"));
    }

    /** Draws the pointer after the pie: a triangle at the top centre whose tip points down. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float cx = getWidth() / 2f;
        float top = getHeight() / 2f - Math.min(cx, getHeight() / 2f);
        float size = Math.min(getWidth(), getHeight()) / 10f;
        pointer.rewind();
        pointer.moveTo(cx - size / 2, top);
        pointer.lineTo(cx + size / 2, top);
        pointer.lineTo(cx, top + size);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }

    public void setData(List<LuckyItem> data) {
        pielView.setData(data);
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public PielView getPielView() {
        return pielView;
    }

    /**
     * Turns the wheel {@link #setRound rounds} times and stops with the given slice at the top;
     * the listener then gets that slice's item.
     */
    public void startLuckyWheelWithTargetIndex(int index) {
        pielView.rotateTo(index, round, listener);
    }
}
