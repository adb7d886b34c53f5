/*
 * Stands in for the maker's framework (absent from this repository): the registry of SDK login
 * actions that ContextListener fills.
 */
package com.weldavan.sdk.login;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered SDK login actions.
 */
public class SDKLoginManager {

	private static final SDKLoginManager DEFAULT = new SDKLoginManager();

	private final List<BaseSDKLoginAction> actions = new CopyOnWriteArrayList<BaseSDKLoginAction>();

	public static SDKLoginManager getDefault() {
		return DEFAULT;
	}

	public void regist(BaseSDKLoginAction action) {
		actions.add(action);
	}
}
