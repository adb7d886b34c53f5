/*
 * Completion records for a player's time-limited dungeons, keyed by Integer, passed to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.timelimit.PlayerTimeLimitFinish;

import java.util.List;

/**
 * 限时副本完成记录
 */
public class PlayerTimeLimitFinishSet extends AbstractSet<Integer, PlayerTimeLimitFinish> {
	private static final long serialVersionUID = 1L;

	public PlayerTimeLimitFinishSet(List<PlayerTimeLimitFinish> list) {
		super(list);
	}
}
