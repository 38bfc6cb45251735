// Stand-in for AdMob (an ad service).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Has no size here, unlike AdMob's 300 by 250.
     */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
