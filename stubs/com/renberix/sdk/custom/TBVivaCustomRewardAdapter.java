// Stand-in for the TBViva mediation SDK's reward adapter base (an outside ad service, not rebuilt).
package com.renberix.sdk.custom;

public abstract class TBVivaCustomRewardAdapter extends TBVivaCustomFullScreenAdapter {
}
