/*
 * Product record created through the nested Builder. Only the product id and raw id can be changed
 * after building. The Builder defaults title, type, description and currency code to empty
 * strings; price info, price amount and both ids stay null unless set. toJsonObject renders the
 * fields that ProductInfoGenerator collects into its JSON price list.
 */
package com.ixvotec.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements IProduct {
	private String mTitle;
	private String mPriceInfo;
	private String mDescription;
	/**
	 * Kept as text. XiaoMiPay runs it through Integer.parseInt before charging, so it must hold a
	 * whole number.
	 */
	private String mPriceAmount;
	private String mProductId;
	/**
	 * Channel-specific id, read from a chosen CSV column and separate from the game-side id in
	 * mProductId.
	 */
	private String mRawProductId;
	private String mType;
	private String mCurrencyCode;
	
	/**
	 * Copies each builder field once, so changing the builder after build() leaves this object
	 * unchanged.
	 */
	protected ProductInfo(Builder builder){
		mProductId = builder.productId;
		mRawProductId = builder.rawProductId;
		mTitle = builder.title;
		mPriceInfo = builder.priceInfo;
		mType = builder.type;
		mDescription = builder.description;
		mCurrencyCode = builder.currencyCode;
		mPriceAmount = builder.priceAmount;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPriceAmount() {
		return mPriceAmount;
	}

	public String getPriceInfo() {
		return mPriceInfo;
	}

	@Override
	public String getProductId() {
		return mProductId;
	}

	public void setProductId(String productId){
		mProductId = productId;
	}
	public String getRawProductId() {
		return mRawProductId;
	}
	
	public void setRawProductId(String mRawProductId) {
		this.mRawProductId = mRawProductId;
	}
	public String getTitle() {
		return mTitle;
	}
	
	public static class Builder {
		private String title = "";
		private String priceInfo;
		private String type = "";
		private String description = "";
		private String priceAmount;
		private String productId;
		private String rawProductId;
		private String currencyCode = "";

		public Builder() {
			
		}
		
		public ProductInfo build() {
			return new ProductInfo(this);
		}
		
		public Builder setCurrencyCode(String currencyCode) {
			this.currencyCode = currencyCode;
			return this;
		}
		
		public Builder setDescription(String description) {
			this.description = description;
			return this;
		}
		
		public Builder setPriceAmount(String priceAmount) {
			this.priceAmount = priceAmount;
			return this;
		}
		
		public Builder setPriceInfo(String priceInfo) {
			this.priceInfo = priceInfo;
			return this;
		}
		
		public Builder setProductId(String productId) {
			this.productId = productId;
			return this;
		}
		
		public Builder setRawProductId(String rawProductId) {
			this.rawProductId = rawProductId;
			return this;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public Builder setType(String type){
			this.type = type;
			return this;
		}
	}

	/**
	 * mPriceAmount is written under price_amount_micros exactly as stored, with no unit
	 * conversion. The raw id is not written, only the game-side productId. Android's
	 * JSONObject.put removes a key whose value is null, so unset price or id fields are simply
	 * absent.
	 */
	public JSONObject toJsonObject() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("title", mTitle).put("price", mPriceInfo).put("type", mType).put("description", mDescription)
			.put("price_amount_micros", mPriceAmount).put("price_currency_code",mCurrencyCode)
			.put("productId", mProductId);
		} catch (JSONException e) {
			// A failure partway through leaves jobj holding only the keys added before it.
			e.printStackTrace();
		}
		return jobj;
	}

}
