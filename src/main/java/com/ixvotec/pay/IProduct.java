package com.ixvotec.pay;

/**
 * A product as the pay callbacks see it.
 */
public interface IProduct {
	public String getProductId();
}
