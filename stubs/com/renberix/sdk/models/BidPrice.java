// Stand-in for the TBViva mediation SDK's bid price (an outside ad service, not rebuilt).
package com.renberix.sdk.models;

public class BidPrice {
    private final String price;

    public BidPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
