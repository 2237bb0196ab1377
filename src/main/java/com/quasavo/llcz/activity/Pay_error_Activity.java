/*
 * A fragment with no logic: onCreateView only inflates activity_pay_error, leaving it unattached
 * so the fragment manager adds it to the container.
 */
package com.quasavo.llcz.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Says the Tenpay tab is not supported. */
public class Pay_error_Activity extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pay_error, container, false);
	}
}
