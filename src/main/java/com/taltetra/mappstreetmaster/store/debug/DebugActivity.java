/*
 * Hosts the debug screen; its whole content is the panel that DebugMaster.create builds for this
 * activity.
 */
package com.taltetra.mappstreetmaster.store.debug;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DebugMaster.create(this));
    }
}
