package com.hg.android.cocos2dx.hgext;

import com.facebook.Response;

import org.json.JSONObject;

/**
 * Holds the JSON of a graph response for native code, which reads the result through it.
 */
public class JsonStepper {
	private final JSONObject json;

	public JsonStepper(Response response) {
		json = response.getGraphObject().getInnerJSONObject();
	}

	/** The JSON text. */
	@Override
	public String toString() {
		return json.toString();
	}
}
