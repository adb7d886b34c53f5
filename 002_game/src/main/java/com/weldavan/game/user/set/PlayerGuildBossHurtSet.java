/*
 * Keyed set of a player's guild boss damage records whose reset zeroes every value and queues each
 * record for saving.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossHurt;
import com.weldavan.game.db.user.guild.boss.PlayerGuildBossHurtDBQueue;

import java.util.List;

/**
 * 玩家帮派诅咒
 */
public class PlayerGuildBossHurtSet extends AbstractSet<Integer, PlayerGuildBossHurt> {

	private static final long serialVersionUID = 1L;

	public PlayerGuildBossHurtSet(List<PlayerGuildBossHurt> list) {
		super(list);
	}
	
	public void reset() {
		for (PlayerGuildBossHurt value : this.values()) {
			// The value is cleared before the record is queued, so the queued update carries the
			// zero.
			value.setValue(0L);
			PlayerGuildBossHurtDBQueue.getDefault().update(value);
		}
	}

}
