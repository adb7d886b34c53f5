/*
 * Keyed set of a player's guild boss box records, built by the AbstractSet base with Integer keys;
 * adds no members.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossBox;

import java.util.List;

/**
 * 宝箱
 */
public class PlayerGuildBossBoxSet extends AbstractSet<Integer, PlayerGuildBossBox> {

	private static final long serialVersionUID = 1L;

	public PlayerGuildBossBoxSet(List<PlayerGuildBossBox> list) {
		super(list);
	}

	
}
