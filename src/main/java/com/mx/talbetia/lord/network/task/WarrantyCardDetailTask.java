/*
 * Sends one JSON body by POST to a path under Constant.SERVER_URL and reports the parsed answer
 * through a TaskCallback. execute starts a worker thread that calls post, parses the reply with
 * JsonHelper and takes out "code" and "data". It then posts back to the main looper, where the
 * public fields are set just before onSucceed runs, so they should be read from the callback.
 */
package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts a warranty card request to the store server off the main thread. The answer is
 * {"code":1000,"data":[card,...]} or {"code":1001} when the user has no card.
 */
public class WarrantyCardDetailTask {
	public int code;
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;
	private String url;
	private Context context;
	private ViewGroup container;
	private String json;

	public WarrantyCardDetailTask(String url, Context context, ViewGroup container, String json) {
		this.url = url;
		this.context = context;
		this.container = container;
		this.json = json;
	}

	/** Calls back on the main thread: onSucceed with code and WARRANTY_CARD set, or onFailed when no answer could be read. */
	public void execute(final TaskCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					LinkedHashTreeMap<String, Object> answer = (LinkedHashTreeMap<String, Object>) JsonHelper
							.fromJson(post());
					// The code arrives as text, so "1001" becomes 1001; if "code" is missing,
					// String.valueOf gives "null" and Integer.valueOf throws, which ends in
					// onFailed.
					final int answerCode = Integer.valueOf(String.valueOf(answer.get("code")));
					// A 1001 answer carries no "data", so cards is then null.
					final ArrayList<LinkedHashTreeMap<String, Object>> cards = (ArrayList<LinkedHashTreeMap<String, Object>>) answer
							.get("data");
					handler.post(new Runnable() {
						@Override
						public void run() {
							code = answerCode;
							WARRANTY_CARD = cards;
							callback.onSucceed();
						}
					});
				} catch (Exception e) {
					// Any failure lands here: a refused connection, an error status from
					// getInputStream, a reply that is not a JSON object, or a bad cast.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailed();
						}
					});
				}
			}
		}).start();
	}

	private String post() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL + url).openConnection();
		// 10 s for connecting and 10 s for reading, so a dead server ends in failure instead of
		// blocking the worker indefinitely.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(json.getBytes("UTF-8"));
		out.close();
		Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
		try {
			// The "\\A" delimiter makes next() return the whole body as one token; an empty body
			// makes next() throw, which execute reports as a failure.
			return scanner.useDelimiter("\\A").next();
		} finally {
			scanner.close();
			connection.disconnect();
		}
	}
}
