/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossGuildAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossGuildAction;

import lombok.experimental.Delegate;

public class CrossGuildActionImpl implements CrossGuildAction {

	@Delegate
	private final CrossGuildAction plain = PlainAction.create(CrossGuildAction.class);
}
