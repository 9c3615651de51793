// Stand-in for the ad service's SDK, which is not served here: its callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
