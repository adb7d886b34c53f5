/*
 * Holds a player's formation cooldown records keyed by integer; storage and lookup come from the
 * AbstractSet base class.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.boss.PlayerFormationCd;

import java.util.List;

/**
 * 阵容 冷却时间 
 */
public class PlayerFormationBattleCdSet extends AbstractSet<Integer, PlayerFormationCd> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public PlayerFormationBattleCdSet(List<PlayerFormationCd> list) {
		super(list);
	}

}
