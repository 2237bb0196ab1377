/*
 * Builds the order list from the JSON string passed as the "json" argument. Each element of the
 * reply's "orders" array becomes one two-line row, with the name on top and the money plus time
 * below. An empty argument skips parsing, but the adapter is still set, so the list shows no rows.
 */
package com.quasavo.llcz.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Order list; the argument "json" is the getOrder reply, or "" before it arrives. */
public class All_Order_Activity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_all__order_, container, false);
		ListView alllv = (ListView) view.findViewById(R.id.alllv);
		String json = getArguments().getString("json");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (!json.equals("")) {
			try {
				JSONArray orders = new JSONObject(json).getJSONArray("orders");
				for (int i = 0; i < orders.length(); i++) {
					JSONObject o = orders.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", o.getString("name"));
					// For money "10" and time "t", the second line reads "10元  t", with two spaces
					// before the time.
					map.put("info", o.getString("money") + "元  " + o.getString("time"));
					list.add(map);
				}
			} catch (JSONException e) {
				// A malformed element stops the loop, but rows added before it stay in the list
				// and are still shown.
				e.printStackTrace();
			}
		}
		alllv.setAdapter(new SimpleAdapter(getActivity(), list,
				android.R.layout.simple_list_item_2, new String[] { "name", "info" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		return view;
	}
}
