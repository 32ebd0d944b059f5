/*
 * Gathers device, package and network facts for an update flow, caching several of them in public
 * static fields that later calls reuse. The channel id read by getChannelId picks which app-store
 * package and link openStoreUpdate uses, so it must be loaded before the channel checks mean
 * anything. If the store app is missing or cannot be started, the download link opens in a
 * browser. It also holds helpers for the disk cache, CPU detection, turning strings into
 * little-endian byte keys, and a table-driven 64-bit CRC built once at class load.
 */
package com.ixvotec.game.update.util;

import com.ixvotec.game.update.utils.LogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

public class DeviceUtils
{
	/**
	 * Lazily filled caches: -1 or null means not read yet, and each getter refills its value on
	 * the next call until one read succeeds.
	 */
	public static String sAndroidId = null;
	public static String sVerName = null;
	public static String sPkg = null;
	/**
	 * Stays -1 until getChannelId runs, so isMIChannel, isYYBChannel and openStoreUpdate all
	 * report no channel before then.
	 */
	public static int sChannelId = -1;
	public static int sVerCode = -1;
	
	public static int CHANNEL_MI = 100003;				// 小米
	public static int CHANNEL_YYB = 100002;				
	
    private static String MI_PKG = "com.xiaomi.market";
    private static String YYB_PKG = "com.tencent.android.qqdownloader";
    private static String YYB_ACTIVITY = "com.tencent.pangu.link.LinkProxyActivity";
	private static String PIANO_MI = "com.ixvotec.tiles2_cn.mi";
	private static String PIANO_YYB = "com.tencent.tmgp.tiles2";	
    private static String MI_APK_URL = "http://app.xiaomi.com/detail/YOUR_APP_ID";
    private static String YYB_APK_URL = "http://app.qq.com/#id=detail&appid=YOUR_APP_ID";
    /**
     * Computed once during class initialization, so a later change in online CPUs is not
     * reflected.
     */
    public  static boolean bIsMultiProc = IsMultiProcessor();
    
    private static boolean IsMultiProcessor()
    {
   	 // A second CPU entry under sysfs means at least two cores; only the directory's existence is
   	 // checked.
   	 File file = new File("/sys/devices/system/cpu/cpu1");
   	 if (file.isDirectory())
   	 {
   		 return true;
   	 }
   	 
   	 return false;
    }
    
    public static boolean isWifiAvailable(Context context)
    {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

            if (connectivityManager != null)
            {
                    try
                    {
                            NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            
                            if (netWorkInfo != null)
                            {
                                    NetworkInfo.State mobile = netWorkInfo.getState();
                                    // Both CONNECTED and CONNECTING count as available; any other
                                    // state, a null NetworkInfo or an exception gives false.
                                    if ((mobile != NetworkInfo.State.CONNECTED) && (mobile != NetworkInfo.State.CONNECTING))
                                    {
                                            return false;
                                    }
                            }
                            else
                            {
                                    return false;
                            }

                            return true;
                    }
                    catch (Exception e)
                    {
                	    LogUtil.e(e);
                    }
            }

            return false;
    }
    
    public static boolean isNetConnected(Context context) {
           
    	   ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
		   
    	   NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
		   if (activeNetInfo == null) {
			   return false;
		   }
		   
		   // As in isWifiAvailable, a network that is still connecting counts as connected.
		   boolean bConntected = activeNetInfo.isConnected() || (activeNetInfo.getState() == NetworkInfo.State.CONNECTING);
		   return bConntected;
    }
	 
	
    
    public static int getVersionCode(Context context)
    {
            try
            {
                    // Caches only a successful read; on an exception sVerCode stays -1 and the
                    // lookup is retried on the next call.
                    if (sVerCode == -1)
                    {
                            sVerCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    }   
                    return sVerCode;
            }
            catch (Exception e)
            {
                    return -1;
            }
    }
    
    public static String getVersionName(Context context)
    {
            try
            {
                    // An empty name is treated as not cached, so it is read again on the next
                    // call.
                    if (!TextUtils.isEmpty(sVerName))
                    {
                            return sVerName;
                    }
                    sVerName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    return sVerName;
            }
            catch (Exception e)
            {
            }

            return "";
    }
    
    public static String getPackageName(Context context)
    {
            try
            {
                    if (!TextUtils.isEmpty(sPkg))
                    {
                            return sPkg;
                    }
                    sPkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                    return sPkg;
            }
            catch (Exception e)
            {
            	LogUtil.e(e);
            }
            return "";
    }   
    
    public static int getSDKVersion()
    {
            int i = 0;
            try
            {
                    // Parses the string SDK field; if it cannot be parsed the method returns 0.
                    i = Integer.valueOf(Build.VERSION.SDK).intValue();

            }
            catch (Exception e)
            {
            	LogUtil.e(e);
            }
            return i;
    }   
    
    public static String getAndroidID(Context context)
    {
            try
            {
                    if (!TextUtils.isEmpty(sAndroidId))
                    {
                            return sAndroidId;
                    }

                    // Read through Settings.System with the key "android_id"; an empty result is
                    // not cached and failures return "".
                    sAndroidId = Settings.System.getString(context.getContentResolver(), "android_id");
                    return sAndroidId;
            }
            catch (Exception e)
            {
            }
            
            return "";
    }  
    
	public static boolean isMIChannel() {
		return sChannelId == CHANNEL_MI;
	}

	public static boolean isYYBChannel() {
		return sChannelId == CHANNEL_YYB;
	}   	
	
	public static void install(Context context, String filePath)
	{
		File file = new File(filePath);
		Intent intent = new Intent();
		// Both branches use this flag because the context passed in may not be an Activity.
		intent.addFlags(268435456);
		intent.setAction("android.intent.action.VIEW");
		// The MIME type comes from FileUtils.getMIMEType and the file URI is replaced below on
		// newer releases.
		String mimeType = FileUtils.getMIMEType(file);
		Uri uri = Uri.fromFile(file);
		if (Build.VERSION.SDK_INT >= 24) {
			// From Android 7 a file:// URI handed to the installer throws; it reads the package through the FileProvider.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, mimeType);
		context.startActivity(intent);
	}	
	
	public static boolean openStoreUpdate(Context context) {
		boolean result = false;
        // Two independent checks; a channel id matching neither leaves result false and opens
        // nothing.
        if (sChannelId == CHANNEL_MI)
        {
        	jumpStoreDownload(context, MI_APK_URL, MI_PKG, "");
        	result = true;
        }	
        
        if (sChannelId == CHANNEL_YYB)
        {
        	jumpStoreDownload(context, YYB_APK_URL, YYB_PKG, YYB_ACTIVITY);
        	result = true;
        }	
		
		return result;
	}
	   
    public static void jumpStoreDownload(Context context, String downloadUrl, String pkgMarket, String activity) {
        
		// flag stays true, meaning use the browser, unless the store app is installed and starting
		// it succeeds.
		boolean flag = true;

		// An empty downloadUrl skips both the store and the browser, so nothing is opened.
		if (isHasPackage(context, pkgMarket) && !TextUtils.isEmpty(downloadUrl)) {
			flag = !startStoreByUrl(context, downloadUrl, pkgMarket, activity);
		}

		// 无法通过应用市场打开时，改用浏览器打开下载地址
		if ((flag) && (!TextUtils.isEmpty(downloadUrl))) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(downloadUrl));
			intent.setFlags(268435456);
			startActivity(context, intent);
		}	

	}    
    
    public static boolean isHasPackage(Context context, String pkgName) {
		if ((context == null) || (pkgName == null)) {
			return false;
		}

		try {
			// Only whether the lookup throws matters; the returned info is discarded.
			context.getPackageManager().getPackageInfo(pkgName, 256);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
    
	public static boolean startStoreByUrl(Context context,
			String url, String pkgMarket, String activity) {
		try {
			Intent intent = new Intent("android.intent.action.VIEW");

			// With no activity name, setPackage limits resolution to the store app; otherwise the
			// intent names the exact component.
			if (TextUtils.isEmpty(activity))
				intent.setPackage(pkgMarket);
			else {
				intent.setClassName(pkgMarket, activity);
			}

			if (!(context instanceof Activity)) {
				intent.setFlags(268435456);
			}
			else {
				intent.addFlags(524288);
			}
            
			// The url argument is not used here: the market link is built from the channel's own
			// package, and an unknown channel leaves id empty.
			String pianoPkg = "";
    		if (sChannelId == CHANNEL_MI)
    		{
    			pianoPkg = PIANO_MI;
    		}
    		else if (sChannelId == CHANNEL_YYB)
    		{
    			pianoPkg = PIANO_YYB;
    		}    		
    		    		
			intent.setData(Uri.parse("market://details?id=" + pianoPkg));

			return startActivity(context, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}    
	
	/**
	 * Any exception from startActivity, such as no matching activity, is swallowed and reported as
	 * false.
	 */
	public static boolean startActivity(Context context, Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
		}
		return false;
	}	    
    
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Mounted external storage wins; otherwise the internal cache dir is used, and uniqueName
        // is appended either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes per row times height; e.g. 400 row bytes by 50 rows gives 20000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Get the external app cache directory.
     * @param context The context to use.
     * @return The external cache dir.
     */
    public static File getExternalCacheDir(Context context) {
            // Builds the app's cache path by hand under the external storage root rather than
            // asking the Context for it.
            String strCachPath = "/Android/data/" + context.getPackageName() + "/cache/";
            return new File(Environment.getExternalStorageDirectory().getPath() + strCachPath);
    }    
    
    public static long getUsableSpace(File path) {
        try
        {
        	final StatFs stats = new StatFs(path.getPath());
        	// Block size times free blocks, cast to long first so large volumes do not overflow
        	// int; e.g. 4096 × 1000 = 4096000. Returns -1 on failure.
        	return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
        }
        catch(Exception e)
        {
        	LogUtil.e(e);
        }
        
        return -1;
    }      
    
	/**
	 * 判断给定字符串是否为null、空字符串或字符串"null"（忽略大小写）。
	 * 
	 * @param input
	 * @return boolean -若输入字符串为null、空字符串或"null"，返回true
	 */
	public static boolean isEmpty(String input) {
		boolean blResult = true;

		// Besides null and "", the literal text "null" in any case, such as "NULL", counts as
		// empty.
		if (input == null || input.length() == 0 || input.equalsIgnoreCase("null")) {
			blResult = true;
		} else {
			blResult = false;
		}

		return blResult;
	} 
    
	public static int getChannelId(Context context)
	{
		// Only a positive id is reused, so a missing key that reads as 0, or a failed read that
		// leaves -1, is retried on later calls.
		if (sChannelId > 0)
		{
			return sChannelId;
		}
		try
		{
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			// If the manifest has no meta-data bundle the call throws, the catch swallows it, and
			// the old value is returned.
			sChannelId = appInfo.metaData.getInt("channel_id");
		}catch(Exception e){

		}
		return sChannelId;
	}    
	
	public static String getPhoneCpu(Context context)
	{
		// CPU names are cached under the key "cpu" in the store DataCache.get returns; a null
		// store yields "".
		DataCache cacheUtils = DataCache.get(context);
		if (cacheUtils == null)
		{
			return "";
		}
		
		String cpu = cacheUtils.getAsString("cpu");
		if (TextUtils.isEmpty(cpu))
		{
			cpu = getCpuName();
			if (TextUtils.isEmpty(cpu))
			{
				return "";
			}
			else if(cpu.toLowerCase().contains("armv7")) {
				cpu = "ARMv7";
				cacheUtils.put("cpu", cpu);
			}
			else if(cpu.toLowerCase().contains("x86")) {
				cpu = "x86";
				cacheUtils.put("cpu", cpu);
			}			
		}	
		
		return cpu;
	}  
	
	public static String getDayConcatYear()
	{
		Calendar ca = Calendar.getInstance();
		
		// Year and day of year are joined without zero padding, so day 7 adds "7" and day 123 adds
		// "123".
		String dayOfYear = String.valueOf(ca.get(Calendar.YEAR)) + ca.get(Calendar.DAY_OF_YEAR);
		
		return dayOfYear;
	}  	
	
	public static String getCpuName() {  
	     try {  
	          FileReader fr = new FileReader("/proc/cpuinfo");  
	          BufferedReader br = new BufferedReader(fr);  
	          String text;
	          try {
	               text = br.readLine();
	          } finally {
	               br.close();
	          }
	          // Splits the first line of /proc/cpuinfo at the first colon plus whitespace;
	          // "Processor\t: ARMv7 rev 1" yields "ARMv7 rev 1".
	          String[] array  = text.split(":\\s+", 2);  
	          return array[1];  
	     }catch(FileNotFoundException e)  {  
	          e.printStackTrace();
	     }  
	     catch(IOException e)  
	     {  
	          e.printStackTrace();
	     }  
	     return null;  
    }

    /**
     * 使用包含Unicode字符的字符串得到一个字节流（每个字符低字节在前）。
     */
    public static byte[] getBytes(String keyword) {
        // Two bytes per char, low byte first: "Ab" becomes 41 00 62 00 in hex.
        byte[] moreBytes = new byte[keyword.length()*2];

        int offset = 0;
        for(char c : keyword.toCharArray()){
        	moreBytes[offset++] = (byte)(c);  	    		 
        	moreBytes[offset++] = (byte)(c >> 8);
        }

        return moreBytes;
	}
    
    /**
     * 判断第二个字节流是否以第一个字节流的全部字节开头。
     * @return 如果相同返回真，否则返回假
     */
    public static boolean isSameKey(byte[] aValue, byte[] bValue) {
    	// A prefix test: true when bValue starts with every byte of aValue, so an empty aValue
    	// always matches.
    	final int aLen = aValue.length, bLen = bValue.length;
    	if (bLen < aLen) 
    		return false;

    	for (int i=0; i < aLen; i++) {
		  if (aValue[i] != bValue[i])
			  return false;
    	}

    	return true;
    }    
    
    /**
     * Returns a copy of the specified range of the array, padded with zeros (if necessary)
     * so the copy has the specified length.  For all indices that are valid in both the
     * original array and the copy, the two arrays will contain identical values.
     * For any indices that are valid in the copy but not the original, the copy will contain zero. 
     *   
     * @param original the array to be used as a base for the new array
     * @param from the initial index (inclusive) of the new array to be set 
     * @param to the final index (exclusive) of the new array to be set 
     */
    public static byte[] copyOfRange(byte[] original, int from, int to) {
    	final int newlen = to - from;
    	if (newlen < 0)
    		throw new IllegalArgumentException(from + " > " + to);
    	final byte[] result = new byte[newlen];
    	// Copies only the bytes that exist past from, and the rest of result stays zero; length 4
    	// with from 2 and to 6 copies 2 bytes and leaves 2 zeros.
    	System.arraycopy(original, from, result, 0, Math.min(original.length - from, newlen));
    	return result;
    }     
    
    /**
     * Keys use the same two-bytes-per-char layout as getBytes, so they can be compared with
     * isSameKey.
     */
    public static byte[] makeKey(String value) {
    	return getBytes(value); 
    }
	
	private static final long POLY64REV = 0x95AC9329AC4BC9B5L;
    private static final long INITIALCRC = 0xFFFFFFFFFFFFFFFFL;
    
	private static long[] sCrcTable = new long[256];
	/**
	 * Fills the 256-entry lookup table once: each byte value is shifted right eight times, XORing
	 * in POLY64REV whenever the bit shifted out is 1.
	 */
	static
    {
    	for (int i = 0; i <= 255; i++) {
    		long part = i;
    		for (int j = 0; j < 8; j++) {
    			long value = ((int) part & 1);
    			if (value != 0) {
    				part = (part >> 1) ^ POLY64REV;
    			} else {
    				part >>= 1;
    			}
    		}
    		sCrcTable[i] = part;
    	}
    }

	/**
	 * Returns the CRC-64 long value of a string value.
	 * @param strValue String to calculate the CRC value
	 */
	public static final long crc64Long(String strValue) {
		// Null or empty strings give 0, while an empty byte array gives INITIALCRC, so the two
		// overloads differ on empty input.
		if ((strValue == null) || (strValue.length() == 0)) {
			return 0;
		}

		// Hashes the two-bytes-per-char form, so "A" is hashed as the bytes 41 00.
		return crc64Long(getBytes(strValue));
	}

    /**
     * Returns the CRC-64 long value of an array of bytes.
     * @param buf the input data array
     */
    public static final long crc64Long(byte[] buf) {
        long crc = INITIALCRC, part = 0;
        
		for (int i = 0, cnt = buf.length; i < cnt; i++) {
			// Masking with 0xFF undoes the sign extension of negative bytes, keeping the table
			// index between 0 and 255.
			part = (crc ^ buf[i]) & 0xFF;
			crc = (crc >> 8) ^ sCrcTable[(int) part];
		}
		return crc;
    }
    
    public static int getNetworkType(Context context) {
		// 6 is the fallback for a null context, a missing service, no active network, an unlisted
		// radio type or any exception.
		if (context == null) {
			return 6;
		}

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService("connectivity");

			if (connectivityManager != null) {
				NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					// An active network of type 1 returns 1 before the telephony radio type is
					// looked at.
					if (activeNetworkInfo.getType() == 1) {
						return 1;
					}

					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService("phone");
					if (telephonyManager != null) {
						// Radio types are grouped into the codes 2 to 5; any type not listed falls
						// through to the final 6.
						switch (telephonyManager.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_CDMA:
							return 2;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							return 3;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							return 4;
						case TelephonyManager.NETWORK_TYPE_LTE:
							return 5;
						default:
							break;
						}
					}
				}
			}
		}
		catch (Exception ex) {
		}

		return 6;
	}
}
