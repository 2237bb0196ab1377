/*
 * A static fragment: onCreateView inflates activity_zc__order_ and adds no data or listeners;
 * attaching the view is left to the fragment manager.
 */
package com.quasavo.llcz.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** "No orders found" state. */
public class Zc_Order_Activity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_zc__order_, container, false);
	}
}
