// Stand-in for the StartApp ads SDK (not served at the version the code calls):
// an ad as the load listeners see it, with the message of a failed load.
package com.startapp.android.publish.adsCommon;

public class Ad {

    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
