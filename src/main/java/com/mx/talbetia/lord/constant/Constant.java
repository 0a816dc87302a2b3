package com.mx.talbetia.lord.constant;

public class Constant {
	/** The signed-in user's id; empty until sign-in sets it. */
	public static String UID = "";
	/** The store server's address, on this machine. Tests point it at the stand-in they start. */
	public static String SERVER_URL = "http://localhost:8080/";
}
