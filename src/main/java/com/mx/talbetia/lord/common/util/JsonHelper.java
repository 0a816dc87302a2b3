/*
 * Converts between JSON text and plain Java containers: toJson serialises through one shared Gson,
 * while fromJson parses the text into a tree and hands the root to convert, which recurses into
 * object members and array items so callers need no typed classes.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class JsonHelper {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Objects become LinkedHashTreeMap, arrays ArrayList, at every depth; any other value becomes
	 * its text ("12.9", "1000"), null stays null.
	 */
	public static Object fromJson(String json) {
		return convert(JsonParser.parseString(json));
	}

	private static Object convert(JsonElement element) {
		if (element.isJsonObject()) {
			LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(convert(item));
			}
			return list;
		}
		// Primitives keep their JSON text, so a number such as 1000 arrives as the string "1000"
		// and callers must convert it themselves.
		return element.isJsonNull() ? null : element.getAsString();
	}
}
