/*
 * Holds the product catalogue in two static maps loaded from a bundled CSV asset, and answers
 * lookups between game-side product ids and channel-side raw ids. setInfodataFromAsset must run
 * first; XiaoMiPay.onCreate calls it with column 6. Before that both maps are empty and every
 * lookup returns null. generateProductInfo sorts the main map's products, turns them into a JSON
 * array, pushes that array to the platform and returns it. The activity_005 row lives in a
 * separate map that the price list leaves out but the lookups still search.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.util.Log;

import com.ixvotec.PlatformManager;
import com.ixvotec.util.IoUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;

class ProductInfoGenerator {
	public static final  String DIAMOND_04 								= "diamond_004";
	public static final  String DIAMOND_05 								= "diamond_005";
	public static final  String DIAMOND_06 								= "diamond_006";
	public static final  String DIAMOND_07 								= "diamond_007";
	private static final String DIAMOND_2 								= "diamond_001";
	private static final String DIAMOND_25 								= "diamond_003";
	private static final String DIAMOND_11 								= "diamond_002";
	private static final String ACTIVITY_001 							= "activity_001";
	private static final String ACTIVITY_005 							= "activity_005";
	private static final String SELECTION_MUSIC1 						= "selection_music1";
	private static final String RESURRECTION_BOX1 						= "resurrection_box1";
	private static final String UNLOCK_MUSIC_FADED 						= "fragment_003";
	/**
	 * ProductComparator moves this id and the literal album_001 behind every other id.
	 */
	private static final String ChristmastreePackage 					= "christmastree_package";

    /**
     * Orders products by id, except that christmastree_package and album_001 go after all other
     * ids and are compared with each other by id. For example, album_001, diamond_002 and
     * activity_001 sort to activity_001, diamond_002, album_001. Ids must be non-null.
     */
    private static class ProductComparator implements Comparator<ProductInfo> {

        @Override
        public int compare(ProductInfo lhs, ProductInfo rhs) {
        	String lProductId = lhs.getProductId();
        	String rProductId = rhs.getProductId();
        	if ((rProductId.equals(ChristmastreePackage)||rProductId.equals("album_001"))
        			&& !(lProductId.equals(ChristmastreePackage)||lProductId.equals("album_001"))) {
        		return -1;
			}
        	if ((lProductId.equals(ChristmastreePackage)||lProductId.equals("album_001"))
        			&& !(rProductId.equals(ChristmastreePackage)||rProductId.equals("album_001"))) {
				return 1;
			}
            return lProductId.compareTo(rProductId);
        }
    }

    /**
     * Keyed by the game-side id from CSV column 0. When a CSV id repeats, the last row replaces
     * the earlier one.
     */
    private static Map<String, ProductInfo> mProductMap = new HashMap<String, ProductInfo>();
    /**
     * Receives only the activity_005 row, which keeps that row out of the generated price list.
     */
    private static Map<String, ProductInfo> mActivityMap = new HashMap<String,ProductInfo>();

    /**
     * Values are first copied into a list because a HashMap has no stable order; sorting then
     * fixes the order of the JSON array.
     */
    public static String generateProductInfo(){
        JSONArray jsonArray = new JSONArray();
        Set<Entry<String, ProductInfo>> sets = mProductMap.entrySet();
        if (sets == null) {
            return null;
        }
        List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
        Iterator<Entry<String, ProductInfo>>  iterator = sets.iterator();
        while (iterator.hasNext()) {
            Entry<String, ProductInfo> entry = iterator.next();
            productInfos.add(entry.getValue());
        }
        Collections.sort(productInfos, new ProductComparator());
        Iterator<ProductInfo> productIterator = productInfos.iterator();
        while (productIterator.hasNext()) {
            ProductInfo data = productIterator.next();
            jsonArray.put(data.toJsonObject());
        }
        // The same JSON text goes to the platform's price callback and back to the caller. When
        // getiPublicMethod() yields null, only the return happens.
        PlatformManager.PublicMethod interface1 = PlatformManager.getInst().getiPublicMethod();
        if (interface1 != null) {
            interface1.setPriceCallback(jsonArray.toString());
        }

        return jsonArray.toString();
    }

    /**
     * Reverse lookup by linear scan: the main map first, then the activity map. If both hold the
     * same raw id, the main-map product wins.
     */
    public static String getProductId(String rawProductId) {
        Set<String> keys = null;
        if (mProductMap == null) {
            return null;
        }
        keys = mProductMap.keySet();
        Iterator<String> keysIterator = keys.iterator();
        ProductInfo productInfo = null;
        while (keysIterator.hasNext()) {
            String productId = keysIterator.next();
            productInfo = mProductMap.get(productId);
            if (productInfo != null && productInfo.getRawProductId().equals(rawProductId)) {
                return productId;
            }

        }

        if (mActivityMap == null) {
            return null;
        }

        keys = mActivityMap.keySet();
        keysIterator = keys.iterator();
        while (keysIterator.hasNext()) {
            String productId = keysIterator.next();
            productInfo = mActivityMap.get(productId);
            if (productInfo != null && productInfo.getRawProductId().equals(rawProductId)) {
                return productId;
            }

        }
        return null;
    }

    /**
     * The main map takes precedence over the activity map for the same id. Returns null when
     * neither map has it.
     */
    public static ProductInfo getProductInfo(String productId) {
        ProductInfo info = mProductMap.get(productId);
        if (info != null) {
            return info;
        }
        info = mActivityMap.get(productId);
        if (info != null) {
            return info;
        }
        return null;
    }

    /**
     * Same precedence as getProductInfo, returning only the raw id.
     */
    public static String getRawProductId(String productId) {
        ProductInfo info = mProductMap.get(productId);
        if (info != null) {
            return info.getRawProductId();
        }

        info = mActivityMap.get(productId);
        if (info != null) {
            return info.getRawProductId();
        } else {
            return null;
        }
    }

	/**
	 * Rebuilds both maps on every call. Columns 0 to 4 are id, price text, title, description and
	 * price amount, and productIdPos picks the column used as the raw id. split(",") does no
	 * quoting, so a comma inside a field shifts every later column.
	 */
	public static void setInfodataFromAsset(Activity activity, int productIdPos) {
		// Because the maps are cleared first, a failed read leaves them holding only the rows
		// parsed before the error.
		mProductMap.clear();
		mActivityMap.clear();
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(activity.getResources().getAssets().open("res/CN/cn_pt2.csv"));
			BufferedReader bufReader = new BufferedReader(inputReader);
	        
	        // 跳过表头
	        String line = bufReader.readLine();
	        
	        // The first line is a header and is discarded. A file with no lines leaves both maps
	        // empty.
	        if (line == null) {
	        	return;
	        }
	        
	        
	        while ((line = bufReader.readLine()) != null) {
	        	Log.d("setInfodataFromAsset", line);
	        	// split drops trailing empty fields, so "a,b,c,d,e,,," yields five elements and
	        	// data[6] throws. The catch below then ends the whole load at that row.
	        	String[] data = line.split(","); 
	        	
	        	ProductInfo productInfo = new ProductInfo.Builder().
	        	setProductId(data[0]).
	        	setPriceInfo(data[1]).
	        	setTitle(data[2]).
	        	setDescription(data[3]).
	        	setPriceAmount(data[4]).
	        	setRawProductId(data[productIdPos]).
	        	build();
	        	
	        	if (data[0].equals(ACTIVITY_005)) {
					mActivityMap.put(data[0], productInfo);
				} else {
					mProductMap.put(data[0], productInfo);
				}
	        	
	        	Log.d("setInfodataFromAsset","mActivityMap size=" + mActivityMap.size() + "  mProductMap size=" +  mProductMap.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("setInfodataFromAsset", e.getMessage());
		} finally {
			// Runs after normal completion, after the early header return and after errors alike.
			IoUtils.close(inputReader);
		}
	}
}
