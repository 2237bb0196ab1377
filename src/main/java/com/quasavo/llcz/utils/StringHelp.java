/*
 * Returns today's date as yyyy-MM-dd in the device's default time zone.
 */
package com.quasavo.llcz.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringHelp {

	public static String getNowDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
