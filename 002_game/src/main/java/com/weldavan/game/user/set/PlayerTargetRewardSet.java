/*
 * A player's target rewards keyed by Integer; the class only passes the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.target.reward.PlayerTargetReward;

import java.util.List;

/**
 * 目标奖励
 */
public class PlayerTargetRewardSet extends AbstractSet<Integer, PlayerTargetReward> {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 * 
	 * @param list
	 */
	public PlayerTargetRewardSet(List<PlayerTargetReward> list) {
		super(list);
	}

}
