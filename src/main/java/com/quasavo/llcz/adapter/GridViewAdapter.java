/*
 * Feeds a GridView with each string shown in the grid_item_tv label of a pop_list_item cell. The
 * item id is simply the position.
 */
package com.quasavo.llcz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quasavo.llcz.activity.R;

import java.util.ArrayList;

/** One grid cell per string. */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so changes to the caller's list appear once the adapter is notified.
	 */
	private ArrayList<String> list;

	public GridViewAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is and only its text is replaced. New cells are inflated
		// without attaching to parent, as AdapterView requires.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pop_list_item, parent, false);
		((TextView) convertView.findViewById(R.id.grid_item_tv)).setText(list
				.get(position));
		return convertView;
	}
}
