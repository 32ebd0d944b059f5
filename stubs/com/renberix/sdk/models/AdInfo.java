// Stand-in for the TBViva mediation SDK's ad info (an outside ad service, not rebuilt).
package com.renberix.sdk.models;

public class AdInfo {
}
