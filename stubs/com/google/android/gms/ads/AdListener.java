// Stand-in for the ad library's listener of banner events; the stand-in AdView never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
