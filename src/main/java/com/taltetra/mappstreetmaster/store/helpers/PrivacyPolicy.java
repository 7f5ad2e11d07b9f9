/*
 * Turns a TextView into a tappable privacy-policy link.
 */
package com.taltetra.mappstreetmaster.store.helpers;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public abstract class PrivacyPolicy {

    public void setLink(TextView tv) {
        String text = "<a href=\"https://secure.publisher.example/privacy/113380\">Privacy Policy</a>";

        tv.setText(Html.fromHtml(text));
        // Without LinkMovementMethod the anchor is drawn, but taps do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
