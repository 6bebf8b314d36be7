// Stand-in for the ad service's banner sizes: no ad service is built into this project (see README).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
