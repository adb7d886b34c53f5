/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossWorldBossAction calls. Its boss is boss 1 of the first season until the game
 * names another (updateBoss); the hurt the game reports is kept in memory, each player's highest,
 * and ranked; the calls whose answer the game does not read are answered plainly by PlainAction.
 * Grades are not counted here (0).
 */
package com.weldavan.cross.impl;

import java.util.List;

import com.weldavan.cross.Hurts;
import com.weldavan.cross.PlainAction;
import com.weldavan.game.protobuf.s2c.S2CWorldBossMsg;
import com.weldavan.remote.action.cross.CrossWorldBossAction;

import lombok.experimental.Delegate;

public class CrossWorldBossActionImpl implements CrossWorldBossAction {

	@Delegate
	private final CrossWorldBossAction plain = PlainAction.create(CrossWorldBossAction.class);

	private volatile int bossId = 1;

	/** Each player's highest hurt. */
	private final Hurts hurts = new Hurts();

	/** The game sends the player and its guild's members: its standing (highest hurt, grade, rank). */
	@Override
	public byte[] getAllMsg(int playerId, List<Integer> members) {
		plain.getAllMsg(playerId, members);
		return S2CWorldBossMsg.WorldBossUpdateMsg.newBuilder().setHurt(hurts.get(playerId)).setGrade(0)
				.setRank(hurts.rank(playerId)).build().toByteArray();
	}

	/** The game sends the player: {boss, season, grade, end time (none)}. */
	@Override
	public Object[] getWorldBossMsg(int playerId) {
		plain.getWorldBossMsg(playerId);
		return new Object[] { bossId, 1, 0, Long.MAX_VALUE };
	}

	/** The game sends the player, the fight's hurt and its record: {highest hurt, grade, rank, season, new highest}. */
	@Override
	public Object[] updateBattleHurt(int playerId, long hurt, int recordId) {
		plain.updateBattleHurt(playerId, hurt, recordId);
		boolean newRecord = hurts.update(playerId, hurt);
		return new Object[] { hurts.get(playerId), 0, hurts.rank(playerId), 1, newRecord };
	}

	/** The game sends the player and the boss it names. */
	@Override
	public void updateBoss(int playerId, int bossId) {
		plain.updateBoss(playerId, bossId);
		this.bossId = bossId;
	}
}
