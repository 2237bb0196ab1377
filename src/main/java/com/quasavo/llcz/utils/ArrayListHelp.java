package com.quasavo.llcz.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers over the package lists from Parses. */
public class ArrayListHelp {

	public static ArrayList<String> getFlowName(List<Map<String, String>> list) {
		ArrayList<String> names = new ArrayList<String>();
		for (Map<String, String> m : list)
			names.add(m.get("flow"));
		return names;
	}

	// label is the size plus "MB", e.g. "100MB"
	public static String getFlowPrice(List<Map<String, String>> list, String label) {
		// The first match wins when sizes repeat.
		for (Map<String, String> m : list) {
			if ((m.get("flow") + "MB").equals(label))
				return m.get("price");
		}
		// "0" when no package matches the label.
		return "0";
	}
}
