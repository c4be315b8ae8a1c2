/*
 * Pairs an event code with string parameters and can flatten them into one alternating key/value
 * array. Two constructors create the map, and put and putAll create it when it is null.
 */
package com.raldanor.bs.entity;

import android.support.v4.media.e;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ReporterEntity implements Serializable {

	private String         mEventCode;
	private HashMap<String, String> mParams;

	public ReporterEntity() {
		mParams = new HashMap<>();
	}

	public ReporterEntity(String key) {
		this.mEventCode = key;
		mParams = new HashMap<>();
	}

	public ReporterEntity(String key, HashMap<String, String> params) {
		this.mEventCode = key;
		// Stores the given map itself, which may be null; later puts write into the caller's map.
		this.mParams = params;
	}

	public String getActionCode() {
		return mEventCode;
	}

	public HashMap<String, String> getParams() {
		return mParams;
	}

	public String put(String key, String value) {
		if (mParams == null) {
			mParams = new HashMap<>();
		}
		return mParams.put(key, value);
	}

	public void putAll(HashMap<String, String> params) {
		if (mParams == null) {
			mParams = new HashMap<>();
		}
		// A null params argument makes HashMap.putAll throw NullPointerException.
		mParams.putAll(params);
	}

	public void setEventCode(String code) {
		this.mEventCode = code;
	}

	public String[] toArray() {
		if (mParams != null) {
			int    index = 0;
			// Each entry takes two slots, key then value: {a=1, b=2} gives length 4 in HashMap
			// iteration order, and a null map gives an empty array.
			String[] keyValues = new String[mParams.size() * 2];
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				keyValues[index] = entry.getKey();
				keyValues[index + 1] = entry.getValue();
				index += 2;
			}
			return keyValues;
		}

		return new String[0];
	}

	@Override
	public String toString() {
		return e.a("ReporterEntity{mEventCode='").append(mEventCode).append('\'').append(", mParams=")
				.append(mParams).append('}').toString();
	}
}
