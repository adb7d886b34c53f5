/*
 * Stages of a player's time-limited dungeons, keyed by Integer, passed straight to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitAppear;

import java.util.List;

/**
 * 限时副本关卡
 */
public class PlayerTimeLimitAppearSet extends AbstractSet<Integer, PlayerTimeLimitAppear> {

	private static final long serialVersionUID = 1L;

	public PlayerTimeLimitAppearSet(List<PlayerTimeLimitAppear> list) {
		super(list);
	}
}
