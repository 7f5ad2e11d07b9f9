// Stand-in for the Facebook Audience Network SDK (not served at the version the code calls):
// the ad type handed to listeners.
package com.facebook.ads;

public interface Ad {
}
