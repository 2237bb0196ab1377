/*
 * Both public posts build a body and pass it to post. post sends it with 10-second connect and
 * read timeouts and returns the reply decoded as UTF-8. Failures come back as JSON text rather
 * than exceptions: a non-200 status becomes error(500) and an I/O failure becomes error(404).
 */
package com.quasavo.llcz.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** POSTs to the app server; network trouble comes back as {"code":404} or {"code":500}. */
public class HttpClientUtils {

	// form-encoded UTF-8 post
	public static String HttpPosts(Map<String, String> map, String url)
			throws JSONException {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				// Puts '&' before every pair except the first, so {a=1, b=2} gives a=1&b=2 in the
				// map's iteration order.
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException, so a failed encode returns the same
			// reply as a server error.
			return error(500);
		}
		return post(url, sb.toString(),
				"application/x-www-form-urlencoded; charset=UTF-8");
	}

	// the map as a JSON object body
	public static String HttpPostJson2(Map<String, String> map, String url)
			throws JSONException {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, String> e : map.entrySet()) {
			obj.put(e.getKey(), e.getValue());
		}
		return post(url, obj.toString(), "application/json; charset=UTF-8");
	}

	private static String post(String url, String body, String type) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", type);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Only status 200 counts as success; any other status returns error(500) without
			// reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return error(500);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (IOException e) {
			// Covers a malformed URL, connection failures, timeouts and read errors alike.
			return error(404);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	// the reply a failed call stands for, {"code":code}
	public static String error(int code) {
		return "{\"code\":" + code + "}";
	}
}
