// Stand-in for the AdMob SDK (not served here): load error type only (ads always fill here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
