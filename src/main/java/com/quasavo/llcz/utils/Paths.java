/*
 * Endpoint addresses for the server. Each one is the shared BASE followed by an action name, and
 * they are read by the activities and utilities that post to the server.
 */
package com.quasavo.llcz.utils;

/** App server URLs. */
public class Paths {
	public static final String BASE = "http://www.host.example/AppServer/user/";
	public static final String UserloginUrl = BASE + "login.action";
	public static final String usergetyzm = BASE + "getyzm.action";
	public static final String useruppwd = BASE + "uppwd.action";
	public static final String usergetOrder = BASE + "getOrder.action";
	public static final String checkUserTelUrl = BASE + "checkUserTel.action";
	public static final String checkUserBalance = BASE + "checkBalance.action";
	public static final String buyflowUrl = BASE + "buyflow.action";
	public static final String regUserUrl = BASE + "reg.action";
	public static final String zfbOrderUrl = BASE + "zfbOrder.action";
	public static final String lotteryUrl = BASE + "lottery.action";
	/**
	 * Unlike the constants, this is a public static field with no initializer, so it stays null
	 * until some code assigns it.
	 */
	public static String banlance1;
}
