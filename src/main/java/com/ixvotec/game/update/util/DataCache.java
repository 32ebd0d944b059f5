package com.ixvotec.game.update.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixvotec.cache.KeyValueStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The update module's view of the app cache {@link KeyValueStore}. Objects are kept as Base64 of
 * their serialized form.
 */
public class DataCache {
	private final KeyValueStore store;

	private DataCache(KeyValueStore store) {
		this.store = store;
	}

	/**
	 * @return null when the cache cannot be opened.
	 */
	public static DataCache get(Context context) {
		KeyValueStore store = context == null ? null : KeyValueStore.get(context);
		return store == null ? null : new DataCache(store);
	}

	public String getAsString(String key) {
		return store.getAsString(key);
	}

	public void put(String key, String value) {
		store.put(key, value);
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			store.put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	/**
	 * @return null when nothing is stored under the key or it cannot be read back.
	 */
	public Object getAsObject(String key) {
		String value = store.getAsString(key);
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}
}
