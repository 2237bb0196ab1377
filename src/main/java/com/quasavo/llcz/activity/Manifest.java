/*
 * Holds the JPush message permission name as a string constant.
 */
package com.quasavo.llcz.activity;

public final class Manifest {
	  public static final class permission {
	    public static final String JPUSH_MESSAGE = "com.quasavo.llcz.activity.permission.JPUSH_MESSAGE";
	  }
	}
