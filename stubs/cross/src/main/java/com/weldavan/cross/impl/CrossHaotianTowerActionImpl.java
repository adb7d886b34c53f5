/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossHaotianTowerAction calls. The floors the game's players take are kept in
 * memory, so that a player can leave the floor it holds; the tower's view, the player's score
 * (0: the stand-in counts none) and its empty messages are answered in the slots the game reads;
 * the calls whose answer the game does not read are answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.weldavan.cross.PlainAction;
import com.weldavan.remote.action.cross.CrossHaotianTowerAction;
import com.weldavan.remote.haotian.HandlerResult;
import com.weldavan.remote.haotian.HaotianTowerPojo;

import lombok.experimental.Delegate;

public class CrossHaotianTowerActionImpl implements CrossHaotianTowerAction {

	@Delegate
	private final CrossHaotianTowerAction plain = PlainAction.create(CrossHaotianTowerAction.class);

	/** "playerId_formationType" to the "layer_pos" the player holds with that formation. */
	private final Map<String, String> held = new ConcurrentHashMap<String, String>();

	/**
	 * The game sends the player's formation (player, server, guild, type, power), the holder it
	 * fought (0 for an empty place), the layer, the place, the fight's record and whether it won:
	 * the place is the player's when it was empty or won. Answered with code 0, an empty message
	 * and the score 0.
	 */
	@Override
	public HandlerResult occupied(HaotianTowerPojo pojo, int targetId, int layer, int pos, int recordId, boolean win) {
		plain.occupied(pojo, targetId, layer, pos, recordId, win);
		if (targetId == 0 || win) {
			held.values().remove(layer + "_" + pos);
			held.put(pojo.getPlayerId() + "_" + pojo.getType(), layer + "_" + pos);
		}
		return new HandlerResult((short) 0, new byte[0], 0);
	}

	/** The game sends the player, its server id and the formation type: {score 0, empty message}, empty when it holds nothing. */
	@Override
	public Object[] leave(int playerId, int serverId, int type) {
		plain.leave(playerId, serverId, type);
		if (held.remove(playerId + "_" + type) == null) {
			return new Object[0];
		}
		return new Object[] { 0, new byte[0] };
	}

	/** The game sends its server id, the player and its guild: {score 0, empty message}. */
	@Override
	public Object[] getHaotianTowerMsg(int serverId, int playerId, int guildId) {
		plain.getHaotianTowerMsg(serverId, playerId, guildId);
		return new Object[] { 0, new byte[0] };
	}

	/** No fight is run here: no record. */
	@Override
	public Object[] getHurtCount(int playerId, int recordId) {
		plain.getHurtCount(playerId, recordId);
		return null;
	}
}
