// Stand-in for Google Mobile Ads: no ad network here. A load reports loaded through the listener
// on the main looper; what the viewer does next is a test's own call on the listener.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
