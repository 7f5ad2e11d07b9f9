/*
 * Shows the tutorial layout. Pressing back finishes the activity with RESULT_OK.
 */
package com.taltetra.mappstreetmaster.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltetra.mappstreetmaster.R;

public class TutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
    }

    @Override
    public void onBackPressed() {
        // Without this result the caller would receive RESULT_CANCELED.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
