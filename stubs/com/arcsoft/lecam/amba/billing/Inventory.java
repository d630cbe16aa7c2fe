package com.arcsoft.lecam.amba.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the owned-items inventory of Google Play billing v3 (the "IabHelper" sample's
 * Inventory). IabHelper's stand-in hands out an empty one unless a test put purchases in.
 */
public class Inventory {
	/**
	 * Holds purchases only; the sample's Inventory also keeps product details.
	 */
	private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

	Inventory() {
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchaseMap.values());
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}

	void erasePurchase(String sku) {
		mPurchaseMap.remove(sku);
	}
}
