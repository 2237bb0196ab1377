/*
 * Holds at most one progress dialog in a static field. ShowDia closes any open dialog before
 * showing a new non-cancelable one. closeDialog dismisses it and clears the field, so a second
 * call does nothing.
 */
package com.quasavo.llcz.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/** Loading dialog and message box. */
public class Animations {
	private static ProgressDialog dialog;

	public static void ShowDia(Context context, String text) {
		closeDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(text);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void closeDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
	}

	public static void MessageBox(Context context, String text) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(text)
				.setPositiveButton("确定", null).show();
	}
}
