/*
 * Stands in for the cross server (absent from this repository): serves the
 * game server's CrossPlayerAction calls. What the game sends of its players is kept in Players;
 * each call is answered plainly by PlainAction.
 */
package com.weldavan.cross.impl;

import java.util.List;

import com.weldavan.cross.PlainAction;
import com.weldavan.cross.Players;
import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.remote.action.cross.CrossPlayerAction;

import lombok.experimental.Delegate;

public class CrossPlayerActionImpl implements CrossPlayerAction {

	@Delegate
	private final CrossPlayerAction plain = PlainAction.create(CrossPlayerAction.class);

	/**
	 * The game (GameUpdateManager.loginCheck) sends playerId, serverId, name, icon, frame, level,
	 * power, guildId, stage and practice in the order of the declared parameters.
	 */
	@Override
	public void regist(int playerId, int serverId, String name, int icon, int frame, short level, long power, int guildId,
			int stage, int practice) {
		plain.regist(playerId, serverId, name, icon, frame, level, power, guildId, stage, practice);
		Players.Player player = Players.get(playerId);
		player.serverId = serverId;
		player.name = name == null ? "" : name;
		player.icon = icon;
		player.frame = frame;
		player.level = level;
		player.power = power;
		player.guildId = guildId;
	}

	/** The game sends playerId, serverId and guildId. */
	@Override
	public void loginSync(int playerId, int serverId, int guildId) {
		plain.loginSync(playerId, serverId, guildId);
		Players.get(playerId).serverId = serverId;
		Players.get(playerId).guildId = guildId;
	}

	@Override
	public void updateName(int playerId, String name) {
		plain.updateName(playerId, name);
		Players.get(playerId).name = name == null ? "" : name;
	}

	@Override
	public void updateIcon(int playerId, int icon) {
		plain.updateIcon(playerId, icon);
		Players.get(playerId).icon = icon;
	}

	@Override
	public void updateFrame(int playerId, int frame) {
		plain.updateFrame(playerId, frame);
		Players.get(playerId).frame = frame;
	}

	@Override
	public void updateLevel(int playerId, short level) {
		plain.updateLevel(playerId, level);
		Players.get(playerId).level = level;
	}

	@Override
	public void updatePower(int playerId, long power) {
		plain.updatePower(playerId, power);
		Players.get(playerId).power = power;
	}

	@Override
	public void updateGuild(int playerId, int guildId) {
		plain.updateGuild(playerId, guildId);
		Players.get(playerId).guildId = guildId;
	}

	/** The keys AsyncManager.updateCrossPlayer sends: 1 name, 2 icon, 3 frame, 4 power, 5 level, 7 guild. */
	@Override
	public void update(int playerId, List<NoticeCrossItem> items) {
		plain.update(playerId, items);
		Players.Player player = Players.get(playerId);
		for (NoticeCrossItem item : items) {
			switch (item.getKey()) {
			case 1:
				player.name = item.getStringValue();
				break;
			case 2:
				player.icon = item.getIntValue();
				break;
			case 3:
				player.frame = item.getIntValue();
				break;
			case 4:
				player.power = item.getLongValue();
				break;
			case 5:
				player.level = item.getShortValue();
				break;
			case 7:
				player.guildId = item.getIntValue();
				break;
			default:
				break;
			}
		}
	}
}
