/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossThemeRoleAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossThemeRoleAction;

import lombok.experimental.Delegate;

public class CrossThemeRoleActionImpl implements CrossThemeRoleAction {

	@Delegate
	private final CrossThemeRoleAction plain = PlainAction.create(CrossThemeRoleAction.class);
}
