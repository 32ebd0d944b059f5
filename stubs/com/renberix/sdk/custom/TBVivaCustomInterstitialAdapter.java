// Stand-in for the TBViva mediation SDK's interstitial adapter base (an outside ad service, not rebuilt).
package com.renberix.sdk.custom;

public abstract class TBVivaCustomInterstitialAdapter extends TBVivaCustomFullScreenAdapter {
}
