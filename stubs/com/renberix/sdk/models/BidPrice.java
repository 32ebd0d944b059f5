// Stand-in for the TBViva mediation SDK's bid price (an outside ad service, not rebuilt).
package com.renberix.sdk.models;

public class BidPrice {
    public BidPrice(String price) {
    }
}
