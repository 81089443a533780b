package com.lorbeto.share.utils;

import android.content.Context;
import android.util.Xml;

import com.lorbeto.share.android.utils.YLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a raw XML resource into JSON: the root element's children become the keys. A child that
 * holds elements becomes a nested object, any other child its trimmed text.
 */
public class Xml2Json {
	private static final String TAG = "Xml2Json";

	/**
	 * Returns null when the resource is missing or is not well-formed XML.
	 */
	public static JSONObject getJsonFromXml(Context context, int rawId) {
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(rawId);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			parser.nextTag();
			Object root = readValue(parser);
			return (root instanceof JSONObject) ? (JSONObject) root : new JSONObject();
		} catch (Exception e) {
			YLog.e(TAG, "getJsonFromXml(" + rawId + ") failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads the element the parser stands on, up to its end tag: an object of its children, or
	 * its text when it has none.
	 */
	private static Object readValue(XmlPullParser parser)
			throws XmlPullParserException, IOException, JSONException {
		JSONObject children = null;
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				if (children == null) {
					children = new JSONObject();
				}
				String name = parser.getName();
				children.put(name, readValue(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return (children != null) ? children : text.toString().trim();
	}
}
