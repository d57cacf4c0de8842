/*
 * Holds two static string keys, a developer key and an ads key.
 */
package com.app.constant;

public class AppConstant {
	public static final String DEVELOPER_KEY = "STARTAPP_DEVELOPER_ID_PLACEHOLDER";
	public static final String ADS_KEY = "STARTAPP_APP_ID_PLACEHOLDER";
}
