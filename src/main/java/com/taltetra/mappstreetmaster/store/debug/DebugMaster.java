/*
 * Builds in code a debug panel that shows and edits the user state held by UserManager and
 * PuzzleManager. A vertical list inside a ScrollView holds a puzzle reset button, editable fields
 * for the uc string, the unique id and the numeric user type, read-only views for the device UDID,
 * the user type name and four subscription flags, and five toggles that mirror UserManager
 * booleans. The edit widgets are filled from UserManager when the view is built. Nothing is
 * written back until save is pressed, which copies every field and toggle in one pass and then
 * finishes the activity; the puzzle reset acts at once.
 */
package com.taltetra.mappstreetmaster.store.debug;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltetra.mappstreetmaster.application.MyApplicaion;
import com.taltetra.mappstreetmaster.store.helpers.PixelHelper;
import com.taltetra.mappstreetmaster.store.helpers.SubscriptionHelper;
import com.taltetra.mappstreetmaster.store.managers.PuzzleManager;
import com.taltetra.mappstreetmaster.store.managers.UserManager;

public class DebugMaster {
    /**
     * Returns the root view for setContentView. The activity is captured by the save listener so
     * it can be finished after the values are copied.
     */
    public static View create(final Activity activity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout master = new LinearLayout(activity);
        master.setLayoutParams(params);

        ScrollView scroll = new ScrollView(activity);

        // This inner list is the ScrollView's only child, since a ScrollView accepts just one
        // direct child; every widget goes here, not into master.
        final LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.setPadding(50, 50, 50, 50);

        LinearLayout ucLay = new LinearLayout(activity);
        LinearLayout.LayoutParams ucLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ucLay.setOrientation(LinearLayout.HORIZONTAL);
        ucLay.setLayoutParams(ucLayParams);

        Button puz = new Button(activity);
        puz.setText("reset Puzzel");
        // setBackgroundTintList exists from API 21 only, so older devices keep the default button
        // background.
        if (Build.VERSION.SDK_INT >= 21)
            puz.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_red_light)));
        puz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts immediately and is not tied to the save button: it sets four pieces, each
                // 1, and zeroes startTimeReward.
                PuzzleManager.get().setPieces(new int[]{1, 1, 1, 1});
                PuzzleManager.get().startTimeReward = 0L;
            }
        });
        linearLayout.addView(puz);

        final EditText uc = new EditText(activity);
        uc.setText(UserManager.get().getUc());
        linearLayout.addView(uc);

        TextView textView = new TextView(activity);
        // Selectable so the UDID can be copied from the screen.
        textView.setText(PixelHelper.getDeviceUDID());
        textView.setTextIsSelectable(true);
        linearLayout.addView(textView);

        final EditText uniqeID = new EditText(activity);
        uniqeID.setText(UserManager.get().getUniqueId());
        linearLayout.addView(uniqeID);

        TextView tv = new TextView(activity);
        // Maps userType to a readable label by comparing it against the four SubscriptionHelper
        // constants in turn; if it matches none, the TextView is added with no text.
        if (UserManager.get().userType == SubscriptionHelper.UC) {
            tv.setText("UC 100");
        } else if (UserManager.get().userType == SubscriptionHelper.PLAYER) {
            tv.setText("PLAYER 101");
        } else if (UserManager.get().userType == SubscriptionHelper.REGISTERED) {
            tv.setText("REGISTERED 102");
        } else if (UserManager.get().userType == SubscriptionHelper.FREE) {
            tv.setText("FREE 103");
        }
        linearLayout.addView(tv);

        final EditText status = new EditText(activity);
        // The raw userType number is edited here, not through the label above. The numeric input
        // type keeps the keyboard to digits, which the parseInt in the save listener reads back.
        status.setText(String.valueOf(UserManager.get().userType));
        status.setInputType(InputType.TYPE_CLASS_NUMBER);
        linearLayout.addView(status);

        // Each toggle is checked from its UserManager boolean now and is read back only when save
        // is pressed, so flipping one has no effect until then.
        final ToggleButton leads = new ToggleButton(activity);
        leads.setTextOn("leads sent");
        leads.setTextOff("leads not sent");
        leads.setChecked(UserManager.get().leads);
        linearLayout.addView(leads);

        final ToggleButton sale = new ToggleButton(activity);
        sale.setTextOn("sale sent");
        sale.setTextOff("sale not sent");
        sale.setChecked(UserManager.get().sale);
        linearLayout.addView(sale);

        final ToggleButton install = new ToggleButton(activity);
        install.setTextOn("install sent");
        install.setTextOff("install not sent");
        install.setChecked(UserManager.get().installed);
        linearLayout.addView(install);

        final ToggleButton engaged = new ToggleButton(activity);
        engaged.setTextOn("engagement sent");
        engaged.setTextOff("engagement not sent");
        engaged.setChecked(UserManager.get().engaged);
        linearLayout.addView(engaged);

        final ToggleButton action = new ToggleButton(activity);
        action.setTextOn("action sent");
        action.setTextOff("action not sent");
        action.setChecked(UserManager.get().actions);
        linearLayout.addView(action);

        // Read-only snapshot of SubscriptionHelper.checkIfExist for four flags, one per line,
        // taken when the panel is built and not refreshed afterwards.
        TextView t = new TextView(activity);
        t.setText("ENGAGEMENT flag:" + SubscriptionHelper.checkIfExist(SubscriptionHelper.ENGAGEMENT)
                + "\nSALES flag:" + SubscriptionHelper.checkIfExist(SubscriptionHelper.SALES)
                + "\nINSTALLS flag:" + SubscriptionHelper.checkIfExist(SubscriptionHelper.INSTALLS)
                + "\nLEADS flag:" + SubscriptionHelper.checkIfExist(SubscriptionHelper.LEADS));
        linearLayout.addView(t);

        Button save = new Button(activity);
        save.setText("save changes");
        if (Build.VERSION.SDK_INT >= 21)
            save.setBackgroundTintList(ColorStateList.valueOf(MyApplicaion.mResources.getColor(android.R.color.holo_green_light)));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edited values are read from the captured widgets at click time, so any edits
                // made since the panel opened are included.
                UserManager.get().setUc(uc.getText().toString());
                UserManager.get().setUniqueId(uniqeID.getText().toString());
                // The typed text goes through setUserType, while the five booleans below are
                // assigned straight to UserManager fields.
                UserManager.get().setUserType(Integer.parseInt(status.getText().toString()));
                UserManager.get().leads = leads.isChecked();
                UserManager.get().sale = sale.isChecked();
                UserManager.get().installed = install.isChecked();
                UserManager.get().engaged = engaged.isChecked();
                UserManager.get().actions = action.isChecked();

                // Closes the debug screen once every value has been copied.
                activity.finish();
            }
        });
        linearLayout.addView(save);

        // Nesting order: master holds scroll, which holds the list, so the list scrolls when it is
        // taller than the screen.
        scroll.addView(linearLayout);
        master.addView(scroll);

        return master;
    }
}
