package com.quasavo.llcz.adapter;

/** TestxActivity only declares a field of this type. */
public class StatusExpandAdapter {
}
