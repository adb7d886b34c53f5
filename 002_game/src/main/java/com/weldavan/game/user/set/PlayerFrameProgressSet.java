/*
 * Holds a player's avatar-frame progress records keyed by integer, with storage and lookup
 * inherited from AbstractConcurrentSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.PlayerFrameProgress;

import java.util.List;

/**
 * 玩家头像框进度管理器
 */
public class PlayerFrameProgressSet extends AbstractConcurrentSet<Integer, PlayerFrameProgress> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public PlayerFrameProgressSet(List<PlayerFrameProgress> list) {
		super(list);
	}

}
