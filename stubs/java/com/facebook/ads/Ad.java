// Stand-in for Facebook Audience Network's com.facebook.ads.Ad (the SDK is not available here).
package com.facebook.ads;

/** Any Audience Network ad; listeners are told which ad an event is about. */
public interface Ad {
}
