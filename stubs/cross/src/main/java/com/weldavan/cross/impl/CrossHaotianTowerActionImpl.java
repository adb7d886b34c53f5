/*
 * Stands in for the cross server (absent from this repository; it is not rebuilt): serves the
 * game server's CrossHaotianTowerAction calls, each answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossHaotianTowerAction;

import lombok.experimental.Delegate;

public class CrossHaotianTowerActionImpl implements CrossHaotianTowerAction {

	@Delegate
	private final CrossHaotianTowerAction plain = PlainAction.create(CrossHaotianTowerAction.class);
}
