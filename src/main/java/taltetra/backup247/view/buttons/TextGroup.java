/*
 * Styles a set of TextViews as a selectable group. Each click stores the view's text and id in the
 * shared TextGroupManager and saves them, calls the optional callback, then restyles the views.
 * GROUP mode styles the clicked view on and all others off, while SINGLE mode toggles only the
 * clicked view and tracks the views that are on in the manager's id set. The style code chooses
 * how on and off look, with index 0 of each resource array meaning on and index 1 meaning off.
 */
package taltetra.backup247.view.buttons;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import taltetra.backup247.application.MyApp;

public class TextGroup {

    /**
     * Style codes read by on and off; any other value makes both methods leave the view unchanged.
     */
    public static final int BOLD = 1, ALPHA = 2, BOLD_AND_ALPHA = 3, BACKGROUND_COLOR = 4, BACKGROUND_DRAWABLE = 5, BACKGROUND_DRAWABLE_AND_TEXT_COLOR = 6;
    /**
     * Static, so every group shares it; each constructor reassigns it, but getInstance returns the
     * same cached manager each time.
     */
    public static TextGroupManager buttonsManager;
    private int[] backgroundColorRes = new int[]{android.R.color.background_dark, android.R.color.background_light};
    private int[] textColorRes = new int[]{android.R.color.primary_text_dark, android.R.color.primary_text_light};
    private int[] backgroundDrawableRes = new int[]{android.R.drawable.dialog_holo_light_frame, android.R.drawable.dialog_holo_dark_frame};
    private TextView initView;
    private long mLogTime;
    private Mode mode = Mode.GROUP;
    private TextView[] textViews;
    private OnClick onClick;
    private int style;

    public TextGroup(int style, TextView[] textViews) {
        buttonsManager = TextGroupManager.getInstance();
        this.textViews = textViews;
        this.style = style;
        // At this point initView is still null and mode is still GROUP, so changeText(null)
        // matches no view and turns every view off before the listeners are attached.
        initWith(initView);
        action();
    }

    public static TextGroup set(int style, TextView... textViews) {
        return new TextGroup(style, textViews);
    }

    public void action() {
        for (final TextView textView : textViews) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = ((TextView) v);
                    log("textView click: " + "txt|id" + textView.getText().toString() + "|" + textView.getId());
                    // Text and id are stored and persisted before the callback, and the callback
                    // runs before restyling. A callback that reads the manager therefore sees this
                    // click, while the views still show their previous look.
                    buttonsManager.setButtonTxtPressed(textView.getText().toString());
                    buttonsManager.buttonIdPressed = textView.getId();
                    buttonsManager.save();
                    if (onClick != null) {
                        onClick.onTextClick(v);
                    }
                    changeText(textView);
                }
            });
        }
    }

    public TextGroup setCallback(OnClick callback) {
        this.onClick = callback;
        return this;
    }

    /**
     * Index 0 is the on colour and index 1 the off colour, so at least two entries are needed; the
     * other two setters follow the same rule.
     */
    public TextGroup setBackgroundColorRes(int... colorResources) {
        backgroundColorRes = colorResources;
        return this;
    }

    public TextGroup setTextColorRes(int... colorResources) {
        textColorRes = colorResources;
        return this;
    }

    public TextGroup setBackgroundDrawableRes(int... drawableResources) {
        backgroundDrawableRes = drawableResources;
        return this;
    }

    /**
     * GROUP compares ids: with views A, B and C and B clicked, B goes on and A and C go off, and
     * views that share an id (including several with no id) all go on together. SINGLE checks the
     * shared set, adding an absent id and styling the view on, or styling it off and removing a
     * present id.
     */
    public void changeText(TextView textView) {
        if (mode == null || mode != Mode.SINGLE) {
            for (final TextView button : textViews) {
                if (textView != null && textView.getId() == button.getId()) {
                    on(button);
                } else {
                    off(button);
                }
            }
        } else {
            // The set lives in the singleton manager, so views with the same id in different
            // groups share one on/off entry.
            if (!buttonsManager.getTextOn().contains(textView.getId())) {
                buttonsManager.getTextOn().add(textView.getId());
                on(textView);
            } else {
                this.off(textView);
                buttonsManager.getTextOn().remove(textView.getId());
            }
        }
    }

    /**
     * Styles a view as selected. Errors while setting drawables or text colour are each caught and
     * printed, so one failing step does not stop the other.
     */
    public void on(TextView b) {

        switch (style) {
            case BOLD:
                b.setTypeface(b.getTypeface(), Typeface.BOLD);
                break;
            case ALPHA:
                b.setAlpha(1.0f);
                break;
            case BOLD_AND_ALPHA:
                b.setTypeface(b.getTypeface(), Typeface.BOLD);
                b.setAlpha(1.0f);
                break;
            case BACKGROUND_DRAWABLE:
                try {
                    b.setBackgroundResource(backgroundDrawableRes[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BACKGROUND_COLOR:
                b.setBackgroundColor(MyApp.mContext.getResources().getColor(backgroundColorRes[0]));
                break;
            case BACKGROUND_DRAWABLE_AND_TEXT_COLOR:
                try {
                    b.setBackgroundResource(backgroundDrawableRes[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    b.setTextColor(MyApp.mContext.getResources().getColor(textColorRes[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reverses on: BOLD rebuilds the typeface with NORMAL weight, ALPHA dims the view to half
     * opacity, and the resource styles use index 1.
     */
    public void off(TextView b) {
        switch (style) {
            case BOLD:
                b.setTypeface(Typeface.create(b.getTypeface(), Typeface.NORMAL));
                break;
            case ALPHA:
                b.setAlpha(0.5f);
                break;
            case BACKGROUND_COLOR:
                b.setBackgroundColor(MyApp.mContext.getResources().getColor(backgroundColorRes[1]));
                break;
            case BOLD_AND_ALPHA:
                b.setTypeface(Typeface.create(b.getTypeface(), Typeface.NORMAL));
                b.setAlpha(0.5f);
                break;
            case BACKGROUND_DRAWABLE:
                try {
                    b.setBackgroundResource(backgroundDrawableRes[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BACKGROUND_DRAWABLE_AND_TEXT_COLOR:
                try {
                    b.setBackgroundResource(backgroundDrawableRes[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    b.setTextColor(MyApp.mContext.getResources().getColor(textColorRes[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Records textView as initView and restyles as though it had been clicked, without recording a
     * press or calling the callback.
     */
    public TextGroup initWith(TextView textView) {
        changeText(this.initView = textView);
        return this;
    }

    private void log(String msg) {
        // Logs the milliseconds since this instance's previous log call; the first call shows time
        // since the epoch because mLogTime starts at zero.
        Log.w("ButtonsGroup_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + msg);
        mLogTime = System.currentTimeMillis();
    }

    public TextGroup mode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public enum Mode {GROUP, SINGLE}

    public interface OnClick {
        void onTextClick(View textView);
    }
}
