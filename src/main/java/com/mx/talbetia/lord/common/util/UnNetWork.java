package com.mx.talbetia.lord.common.util;

import android.content.Context;

import java.util.ArrayList;

/**
 * Keeps the parameters of a screen's last request: the container it filled, what came back and
 * its kind.
 */
public class UnNetWork {
	private Context context;
	private int containerId;
	private ArrayList<?> list;
	private int type;

	public void setNetWorkParameter(Context context, int containerId, ArrayList<?> list, int type) {
		this.context = context;
		this.containerId = containerId;
		this.list = list;
		this.type = type;
	}
}
