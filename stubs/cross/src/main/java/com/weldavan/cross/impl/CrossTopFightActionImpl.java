/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossTopFightAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossTopFightAction;

import lombok.experimental.Delegate;

public class CrossTopFightActionImpl implements CrossTopFightAction {

	@Delegate
	private final CrossTopFightAction plain = PlainAction.create(CrossTopFightAction.class);
}
