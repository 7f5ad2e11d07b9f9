package com.taltetra.mappstreetmaster.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The prize wheel: a frame holding one pie view that fills it and turns to a chosen slice.
 */
public class LuckyWheelView extends FrameLayout {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(LuckyItem luckyItem);
    }

    private PielView pielView;
    private int round;
    private LuckyRoundItemSelectedListener listener;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pielView = new PielView(context);
        addView(pielView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
