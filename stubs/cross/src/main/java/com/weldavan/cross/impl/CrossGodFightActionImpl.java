/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossGodFightAction calls. It runs no god fight, so it has no fight video (null);
 * every other call is answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossGodFightAction;

import lombok.experimental.Delegate;

public class CrossGodFightActionImpl implements CrossGodFightAction {

	@Delegate
	private final CrossGodFightAction plain = PlainAction.create(CrossGodFightAction.class);

	/** No fight is run here: no video. */
	@Override
	public Object[] getBattleVideo(int videoId) {
		plain.getBattleVideo(videoId);
		return null;
	}
}
