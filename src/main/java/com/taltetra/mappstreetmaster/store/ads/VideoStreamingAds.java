/*
 * Declares an empty abstract class in the store ads package, with no members.
 */
package com.taltetra.mappstreetmaster.store.ads;

public abstract class VideoStreamingAds{}
