/*
 * Shows five tappable amount labels. A tap repaints all five, so only the tapped one has the
 * money_xz background. It then passes the view and its text to the host through OnButtonClick,
 * with gos set to true.
 */
package com.quasavo.llcz.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

/** Recharge amounts; a tap marks one and reports it to the host activity. */
public class Pay_xz1Activity extends Fragment implements OnClickListener {
	/**
	 * Filled in onCreateView in the order of the ids array, so index 0 holds ms1 and index 4 holds
	 * ms5.
	 */
	private TextView[] ms = new TextView[5];

	/**
	 * The host activity must implement this, because onClick casts getActivity() to it; any other
	 * host causes a ClassCastException on the first tap.
	 */
	public interface OnButtonClick {
		void onButtonClick(View v, Object obj, boolean gos);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pay_xz1, container, false);
		int[] ids = { R.id.ms1, R.id.ms2, R.id.ms3, R.id.ms4, R.id.ms5 };
		for (int i = 0; i < ids.length; i++) {
			ms[i] = (TextView) view.findViewById(ids[i]);
			ms[i].setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		for (TextView t : ms) {
			t.setBackgroundResource(t == v ? R.drawable.money_xz : R.drawable.money1);
		}
		// The host (SelectActivity) implements OnButtonClick.
		((OnButtonClick) getActivity()).onButtonClick(v,
				((TextView) v).getText().toString(), true);
	}
}
