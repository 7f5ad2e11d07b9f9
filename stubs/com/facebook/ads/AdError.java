// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// the error a failed load reports.
package com.facebook.ads;

public class AdError {

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
