/*
 * Singleton that passes an activity type to CommActivityManager.get and discards the result.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.user.activity.action.CommActivityManager;

public class CommActivityHepler {

	private static final CommActivityHepler DEFAULT = new CommActivityHepler();

	public static CommActivityHepler getDefault() {
		return DEFAULT;
	}
	
	
	public void get(short actType){
		CommActivityManager.getDefault().get(actType);
	}
}
