/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossWorldBossAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossWorldBossAction;

import lombok.experimental.Delegate;

public class CrossWorldBossActionImpl implements CrossWorldBossAction {

	@Delegate
	private final CrossWorldBossAction plain = PlainAction.create(CrossWorldBossAction.class);
}
