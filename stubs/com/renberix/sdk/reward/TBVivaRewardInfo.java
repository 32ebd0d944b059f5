// Stand-in for the TBViva mediation SDK's reward info (an outside ad service, not rebuilt).
package com.renberix.sdk.reward;

public class TBVivaRewardInfo {
}
