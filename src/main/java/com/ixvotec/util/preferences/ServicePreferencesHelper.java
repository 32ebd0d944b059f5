/*
 * Provides a typed key-value store over a named preferences file, readable and writable from any
 * process. Each call checks RuntimeCheck.IsServiceProcess(): in the service process it uses
 * SharedPreferences directly, and elsewhere it goes through the nested invoker. The invoker packs
 * the file name, action, type, key and value into ContentValues and hands them to
 * IpcProvider.invoke. On the service side, ServiceIpcHandler unpacks them, reuses or creates a
 * helper for that file name, runs the same get or set locally, and returns any read value as text
 * for the invoker to parse.
 */
package com.ixvotec.util.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.ixvotec.ipc.BaseIpcHandler;
import com.ixvotec.ipc.IpcRequest;
import com.ixvotec.ipc.IpcProvider;
import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.util.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves both sides of the IPC: it is the local store inside the service process and
 * the entry point that forwards calls from any other process.
 */
public class ServicePreferencesHelper implements KeyValueStore {
	// IPC EXTRAS DEFINITION
	private static String EXTRA_PREF_NAME = "pref_name";
	/**
	 * Keys of the ContentValues entries exchanged between ServiceIpcInvoker and ServiceIpcHandler;
	 * both sides read these same fields, so renaming a value here changes both ends together.
	 */
	private static String EXTRA_ACTION = "action";
	private static String EXTRA_TYPE = "type";
	private static String EXTRA_KEY = "key";
	private static String EXTRA_VALUE = "value";
	
	
	/**
	 * Action codes sent under EXTRA_ACTION; the handler ignores any other code and replies null.
	 */
	private static final int ACTION_GET = 1;
	private static final int ACTION_SET = 2;
	
	/**
	 * Type codes sent under EXTRA_TYPE; each picks which typed ContentValues getter and which
	 * KeyValueStore method the handler uses, so sender and receiver must agree on them.
	 */
	private static final int TYPE_BOOLEAN = 1;
	private static final int TYPE_INT = 2;
	private static final int TYPE_LONG = 3;
	private static final int TYPE_STRING = 4;
	private static final int TYPE_FLOAT = 5;
	
	/**
	 * The application context, so that holding it does not keep the caller's shorter-lived context
	 * alive.
	 */
	private Context mContext;
	private String mSharedPreferenceName;
	/**
	 * Created in every process, though only calls made outside the service process use it.
	 */
	private ServiceIpcInvoker mIpcInvoker = null;
	/**
	 * Opened at once in the service process; otherwise left null until getSharedPreferences opens
	 * it.
	 */
	private SharedPreferences mSharedPreferences;
	/**
	 * Rejects a null or empty preferences name with IllegalArgumentException before anything is
	 * opened.
	 */
	public ServicePreferencesHelper(Context context, String prefName) {
		if(TextUtils.isEmpty(prefName)){
			throw new IllegalArgumentException();
		}
		mContext = context.getApplicationContext();
		mSharedPreferenceName = prefName;
		mIpcInvoker = new ServiceIpcInvoker(mSharedPreferenceName);
		if(RuntimeCheck.IsServiceProcess()){
			mSharedPreferences = mContext.getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Runs the service-process check before opening the file, then opens it once and caches it.
	 * Only the service-process branches of the public methods call it.
	 */
	private SharedPreferences getSharedPreferences(){
		RuntimeCheck.CheckServiceProcess();
		if(mSharedPreferences == null){
			mSharedPreferences = mContext.getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);
		}
		
		return mSharedPreferences;
	}
	
	@Override
	public long getLongValue(String key, long defaultValue) {
		// The process is tested on every call rather than once in the constructor. A null store
		// falls back to defaultValue, as in every getter.
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreference = getSharedPreferences();
			return sharedPreference != null ? sharedPreference.getLong(key, defaultValue):defaultValue; 
		}else{
			return mIpcInvoker.getLongValue(key, defaultValue);
		}
	}

	@Override
	public boolean getBooleanValue(String key, boolean defaultValue) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreference = getSharedPreferences();
			return sharedPreference != null ? sharedPreference.getBoolean(key, defaultValue):defaultValue;
		}else{
			return mIpcInvoker.getBooleanValue(key, defaultValue);
		}
	}

	@Override
	public int getIntValue(String key, int defaultValue) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreference = getSharedPreferences();
			return sharedPreference != null ? sharedPreference.getInt(key, defaultValue):defaultValue;
		}else{
			return mIpcInvoker.getIntValue(key, defaultValue);
		}
	}

	@Override
	public String getStringValue(String key, String defaultValue) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreference = getSharedPreferences();
			return sharedPreference != null ? sharedPreference.getString(key, defaultValue):defaultValue;
		}else{
			return mIpcInvoker.getStringValue(key, defaultValue);
		}
	}

	@Override
	public float getFloatValue(String key, float defaultValue) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreference = getSharedPreferences();
			return sharedPreference != null ? sharedPreference.getFloat(key, defaultValue):defaultValue;
		}else{
			return mIpcInvoker.getFloatValue(key, defaultValue);
		}
	}

	/**
	 * Every setter follows this pattern: return silently if no store is available, stage the
	 * single value in a fresh Editor, then persist it through applyToEditor.
	 */
	@Override
	public void setBooleanValue(String key, boolean value) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreferences = getSharedPreferences();
			if(sharedPreferences == null){
				return;
			}
			Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			applyToEditor(editor);
		}else{
			mIpcInvoker.setBooleanValue(key, value);
		}
	}

	@Override
	public void setLongValue(String key, long value) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreferences = getSharedPreferences();
			if(sharedPreferences == null){
				return;
			}
			Editor editor = sharedPreferences.edit();
			editor.putLong(key, value);
			applyToEditor(editor);
		}else{
			mIpcInvoker.setLongValue(key, value);
		}
	}

	@Override
	public void setIntValue(String key, int value) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreferences = getSharedPreferences();
			if(sharedPreferences == null){
				return;
			}
			Editor editor = sharedPreferences.edit();
			editor.putInt(key, value);
			applyToEditor(editor);
		}else{
			mIpcInvoker.setIntValue(key, value);
		}

	}

	@Override
	public void setStringValue(String key, String value) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreferences = getSharedPreferences();
			if(sharedPreferences == null){
				return;
			}
			Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			applyToEditor(editor);
		}else{
			mIpcInvoker.setStringValue(key, value);
		}
	}

	@Override
	public void setFloatValue(String key, float value) {
		if(RuntimeCheck.IsServiceProcess()){
			SharedPreferences sharedPreferences = getSharedPreferences();
			if(sharedPreferences == null){
				return;
			}
			Editor editor = sharedPreferences.edit();
			editor.putFloat(key, value);
			applyToEditor(editor);
		}else{
			mIpcInvoker.setFloatValue(key, value);
		}
	}
	
	/**
	 * On Gingerbread (API 9) and later, apply() updates the in-memory values at once and writes to
	 * disk in the background. Earlier releases only have commit(), which writes synchronously.
	 */
	private void applyToEditor(Editor editor){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
			  editor.apply();
		 }else{
			 editor.commit();
		 }
	}
	
	 /**
	  * Client side of the IPC. Each call builds a fresh ContentValues with five entries and passes
	  * itself to IpcProvider.invoke as the request.
	  */
	 private static class ServiceIpcInvoker implements KeyValueStore, IpcRequest{
		 private String mSharedPreferencesName = null;
		 /**
		  * Only null is rejected here; the outer constructor has already rejected an empty name.
		  */
		 public ServiceIpcInvoker(String sharedPreferencesName){
			 if(sharedPreferencesName == null){
				 throw new IllegalArgumentException();
			 }
			 
			 mSharedPreferencesName = sharedPreferencesName;
		 }
		@Override
		public long getLongValue(String key, long defaultValue) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_GET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_LONG);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			// The default travels with a get so that the handler can hand it to SharedPreferences
			// for an absent key.
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, defaultValue);
			
			try{
				// The reply is parsed as text. For example, "42" becomes 42L. A null or
				// non-numeric reply makes Long.valueOf throw, and the catch returns defaultValue,
				// as it also does when invoke itself throws.
				return Long.valueOf(IpcProvider.invoke(contentValues, this));
			}catch(Exception e){
				return defaultValue;
			}
		}

		@Override
		public boolean getBooleanValue(String key, boolean defaultValue) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_GET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_BOOLEAN);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, defaultValue);
			
			try{
				// Boolean.valueOf(String) never throws. It yields true only for "true" in any
				// letter case, so a null reply gives false here, not defaultValue.
				return Boolean.valueOf(IpcProvider.invoke(contentValues, this));
			}catch(Exception e){
				return defaultValue;
			}
		}

		@Override
		public int getIntValue(String key, int defaultValue) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_GET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_INT);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, defaultValue);
			
			try{
				// A reply such as "7" parses to 7. Parse failures fall back to defaultValue
				// through the catch.
				return Integer.valueOf(IpcProvider.invoke(contentValues, this));
			}catch(Exception e){
				return defaultValue;
			}
		}

		@Override
		public String getStringValue(String key, String defaultValue) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_GET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_STRING);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, defaultValue);
			
			try{
				// The reply is returned unparsed, so whatever string the handler sent, including
				// null, reaches the caller.
				return IpcProvider.invoke(contentValues, this);
			}catch(Exception e){
				return defaultValue;
			}
		}

		@Override
		public float getFloatValue(String key, float defaultValue) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_GET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_FLOAT);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, defaultValue);
			
			try{
				// The handler sends floats as "" + value, for example "1.5", which Float.valueOf
				// reads back exactly.
				return Float.valueOf(IpcProvider.invoke(contentValues, this));
			}catch(Exception e){
				return defaultValue;
			}
		}

		@Override
		public void setBooleanValue(String key, boolean value) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_SET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_BOOLEAN);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, value);
			
			// The reply to a set is discarded. Unlike the getters, no catch is present, so an
			// exception from invoke reaches the caller.
			IpcProvider.invoke(contentValues, this);
		}

		@Override
		public void setLongValue(String key, long value) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_SET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_LONG);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, value);
			
			IpcProvider.invoke(contentValues, this);
		}

		@Override
		public void setIntValue(String key, int value) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_SET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_INT);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, value);
			
			IpcProvider.invoke(contentValues, this);
		}

		@Override
		public void setStringValue(String key, String value) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_SET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_STRING);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, value);
			
			IpcProvider.invoke(contentValues, this);
		}

		@Override
		public void setFloatValue(String key, float value) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ServicePreferencesHelper.EXTRA_PREF_NAME, mSharedPreferencesName);
			contentValues.put(ServicePreferencesHelper.EXTRA_ACTION, ACTION_SET);
			contentValues.put(ServicePreferencesHelper.EXTRA_TYPE, TYPE_FLOAT);
			contentValues.put(ServicePreferencesHelper.EXTRA_KEY, key);
			contentValues.put(ServicePreferencesHelper.EXTRA_VALUE, value);
			
			IpcProvider.invoke(contentValues, this); 
		}
		@Override
		public int getIPDId() {
			return 5;
		}
	 }

	 /**
	  * Service side of the IPC. It turns each received ContentValues back into a call on a local
	  * KeyValueStore.
	  */
	 public static class ServiceIpcHandler extends BaseIpcHandler{

		@Override
		public String handleRequest(ContentValues contentValues) {
			// The process check runs before any entry is read or any store is created.
			RuntimeCheck.CheckServiceProcess();
			String sharedPreferenceName = contentValues.getAsString(EXTRA_PREF_NAME);			
			// A missing or empty name makes the lookup return null, and the request is answered
			// with null without reading the other entries.
			KeyValueStore preferencesImpl = getSharedPreferencesImpl(getContext(), sharedPreferenceName);
			if(preferencesImpl == null){
				return null;
			}
			
			// Both codes are unboxed from Integer, so a request lacking either entry throws
			// NullPointerException here.
			int action = contentValues.getAsInteger(EXTRA_ACTION);
			int type = contentValues.getAsInteger(EXTRA_TYPE);
			// A get returns the value as text built with "" + value (a string is returned as it
			// is), which the invoker parses back. A set, or an unknown action or type, returns null.
			if(action == ACTION_GET){
				if(type == TYPE_BOOLEAN){
					// The default is unboxed from the request's boolean entry. The result goes
					// back as "true" or "false", which the invoker's Boolean.valueOf reads.
					return "" + preferencesImpl.getBooleanValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsBoolean(EXTRA_VALUE));
				}else if(type == TYPE_INT){
					return "" + preferencesImpl.getIntValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsInteger(EXTRA_VALUE));
				}else if(type == TYPE_LONG){
					// For example, a stored 42L returns "42", and Long.valueOf on the other side
					// gives 42 again.
					return "" + preferencesImpl.getLongValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsLong(EXTRA_VALUE));
				}else if(type == TYPE_STRING){
					return preferencesImpl.getStringValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsString(EXTRA_VALUE));
				}else if(type == TYPE_FLOAT){
					return "" + preferencesImpl.getFloatValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsFloat(EXTRA_VALUE));
				}
			}else if(action == ACTION_SET){
				if(type == TYPE_BOOLEAN){
					// Each set branch unboxes the value for its declared type and falls through to
					// the null reply at the end.
					preferencesImpl.setBooleanValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsBoolean(EXTRA_VALUE));
				}else if(type == TYPE_INT){
					preferencesImpl.setIntValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsInteger(EXTRA_VALUE));
				}else if(type == TYPE_LONG){
					preferencesImpl.setLongValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsLong(EXTRA_VALUE));
				}else if(type == TYPE_STRING){
					preferencesImpl.setStringValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsString(EXTRA_VALUE));
				}else if(type == TYPE_FLOAT){
					preferencesImpl.setFloatValue(contentValues.getAsString(EXTRA_KEY), contentValues.getAsFloat(EXTRA_VALUE));
				}
			}
			return null;
		}
		
		/**
		 * One helper is kept per preferences name for the life of this handler instance, so
		 * repeated requests for a name reuse the same store and its cached SharedPreferences.
		 */
		private Map<String, KeyValueStore> mPreferencesImpls = new HashMap<String, KeyValueStore>();
		 /**
		  * Helpers created here live in the process running handleRequest, where the
		  * service-process check has just run, so their methods take the local SharedPreferences
		  * branch rather than calling back over IPC.
		  */
		 private KeyValueStore getSharedPreferencesImpl(Context context, String sharedPreferenceName){
			 // Guards the cache and the helper constructor, which would throw
			 // IllegalArgumentException for an empty name.
			 if(TextUtils.isEmpty(sharedPreferenceName)){
				 return null;
			 }
			 KeyValueStore sharedPrefImpl = mPreferencesImpls.get(sharedPreferenceName);
			 if(sharedPrefImpl == null){
				 // Created on the first request for a name and stored before returning, so later
				 // requests for the same name find it in the map.
				 sharedPrefImpl = new ServicePreferencesHelper(context, sharedPreferenceName);
				 mPreferencesImpls.put(sharedPreferenceName, sharedPrefImpl);
			 }
			 return sharedPrefImpl;
		 }
	 }
}
