package com.mx.talbetia.lord.interfaces;

/** Told on the main thread how a network task ended. */
public interface TaskCallback {
	void onSucceed();

	void onFailed();
}
