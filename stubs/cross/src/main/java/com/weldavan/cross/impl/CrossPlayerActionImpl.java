/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossPlayerAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossPlayerAction;

import lombok.experimental.Delegate;

public class CrossPlayerActionImpl implements CrossPlayerAction {

	@Delegate
	private final CrossPlayerAction plain = PlainAction.create(CrossPlayerAction.class);
}
