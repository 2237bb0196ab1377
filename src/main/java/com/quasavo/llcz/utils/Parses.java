/*
 * Each reader parses the whole reply again. UtilsParse returns a top-level value as text, and
 * getCode parses that text as an int. The two list readers turn the "qg" or "bd" array into maps
 * with "flow" and "price" keys.
 */
package com.quasavo.llcz.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads fields out of the server's JSON replies. */
public class Parses {

	// top-level field as text, null when absent
	public static String UtilsParse(String key, String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// Non-string values are converted to text, so {"code":1} yields "1" and a nested
			// object yields its JSON text.
			return obj.has(key) ? obj.get(key).toString() : null;
		} catch (JSONException e) {
			return null;
		}
	}

	public static int getCode(String json) {
		return Integer.parseInt(UtilsParse("code", json));
	}

	public static List<Map<String, String>> ParseQgTel(String json) {
		return parseList("qg", json);
	}

	public static List<Map<String, String>> ParseBdTel(String json) {
		return parseList("bd", json);
	}

	private static List<Map<String, String>> parseList(String key, String json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			JSONArray arr = new JSONObject(json).optJSONArray(key);
			// A missing array gives an empty list, and a bad element stops the loop while keeping
			// the elements read before it.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("flow", o.getString("flow"));
				map.put("price", o.getString("price"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
