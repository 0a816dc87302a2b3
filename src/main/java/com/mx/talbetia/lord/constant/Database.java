package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data the screens share while the app runs.
 */
public class Database {
	/** The category tree, filled by HomeActivity: every entry holds "id", "name" and its "children". */
	public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST;
	/** The signed-in user ("token" among the rest); null until sign-in sets it. */
	public static HashMap<String, String> USER_MAP = null;
}
