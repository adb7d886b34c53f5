/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossDragonCaveAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossDragonCaveAction;

import lombok.experimental.Delegate;

public class CrossDragonCaveActionImpl implements CrossDragonCaveAction {

	@Delegate
	private final CrossDragonCaveAction plain = PlainAction.create(CrossDragonCaveAction.class);
}
