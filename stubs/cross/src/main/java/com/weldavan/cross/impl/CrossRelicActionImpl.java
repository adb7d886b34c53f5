/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossRelicAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossRelicAction;

import lombok.experimental.Delegate;

public class CrossRelicActionImpl implements CrossRelicAction {

	@Delegate
	private final CrossRelicAction plain = PlainAction.create(CrossRelicAction.class);
}
