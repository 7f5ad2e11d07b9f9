/*
 * Shows a code entry screen. Done checks the typed text against a fixed code: a match returns
 * RESULT_OK and closes the screen, otherwise a not-match toast appears. Back clears the field and
 * returns RESULT_CANCELED.
 */
package taltetra.backup247.view.promotioncode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import taltetra.backup247.R;

public class Promotion extends AppCompatActivity {
    private long mLogTime;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.promotion_code);

        final EditText editText = findViewById(R.id.promotion_code_et);

        Button send = findViewById(R.id.done);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String refId = editText.getText().toString();
                log("Promotion click with refferer " + refId);
                String refCode = "333";
                // The blank check trims the input, but the comparison uses the untrimmed text, so
                // the input must equal the code exactly, with no surrounding spaces.
                if (refId.trim().isEmpty() || !(refId.equals(refCode))) {
                    Toast.makeText(Promotion.this, getString(R.string.not_match), Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent();
                    // The result intent carries no extras, so the caller learns only that a code
                    // matched.
                    setResult(RESULT_OK, i);
                    finish();
                }
                // Runs on both branches, clearing the field after a failed try and also just
                // before a successful finish.
                editText.setText("");
            }
        });

        Button cancel = findViewById(R.id.back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
            }
        });
    }

    private void log (String msg) {
        Log.w("FEEDBACK_LOG", " {" + ( System.currentTimeMillis() - mLogTime ) + "} " + msg);
        mLogTime = System.currentTimeMillis();
    }
}
