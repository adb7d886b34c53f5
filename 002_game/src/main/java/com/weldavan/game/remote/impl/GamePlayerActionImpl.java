/*
 * Forwards player data pushed by the cross server to GameUpdateManager. regist carries the full
 * record of server, name, icon, frame, level, power, guild, stage and practice, and loginSync
 * passes server and guild ids. Each remaining update method changes one field by player id, while
 * update takes a list of changes.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.obj.other.NoticeCrossItem;
import com.weldavan.game.server.GameUpdateManager;
import com.weldavan.remote.action.game.GamePlayerAction;

import java.util.List;

@SuppressWarnings("unchecked")
public class GamePlayerActionImpl implements GamePlayerAction {

	/**
	 * The arguments reach registUser in the order they arrive, so any change to the interface's
	 * parameter list must be mirrored in that call.
	 */
	@Override
	public void regist(int playerId, int serverId, String name, int useIcon, int useFrame, short level, long power, int guildId, int stageId, int practiceId) {
		GameUpdateManager.getDefault().registUser(playerId, serverId, name, useIcon, useFrame, level, power, guildId, stageId, practiceId);
	}

	@Override
	public void loginSync(int playerId, int serverId, int guildId) {
		GameUpdateManager.getDefault().loginUserSync(playerId, serverId, guildId);
	}

	@Override
	public void updateName(int playerId, String name) {
		GameUpdateManager.getDefault().updateUserName(playerId, name);
	}

	@Override
	public void updateIcon(int playerId, int useIcon) {
		GameUpdateManager.getDefault().updateUserIcon(playerId, useIcon);
	}

	@Override
	public void updateFrame(int playerId, int useFrame) {
		GameUpdateManager.getDefault().updateUserFrame(playerId, useFrame);
	}

	@Override
	public void updateLevel(int playerId, short level) {
		GameUpdateManager.getDefault().updateUserLevel(playerId, level);
	}

	/**
	 * The VIP level travels as a byte while the level above is a short, and both pass through
	 * without conversion.
	 */
	@Override
	public void updateVipLevel(int playerId, byte vipLevel) {
		GameUpdateManager.getDefault().updateUserVipLevel(playerId, vipLevel);
	}

	@Override
	public void updatePower(int playerId, long power) {
		GameUpdateManager.getDefault().updateUserPower(playerId, power);
	}

	@Override
	public void updateGuild(int playerId, int guildId) {
		GameUpdateManager.getDefault().updateUserGuild(playerId, guildId);
	}

	@Override
	public void updateStage(int playerId, int stageId) {
		GameUpdateManager.getDefault().updateUserStage(playerId, stageId);
	}
	
	/**
	 * The batch form carries a list of NoticeCrossItem changes for the player instead of calling
	 * the single-field methods one by one.
	 */
	@Override
	public void update(int playerId, List<NoticeCrossItem> list) {
		GameUpdateManager.getDefault().updateUser(playerId, list);
	}

	@Override
	public void updatePractice(int playerId, int practiceId) {
		GameUpdateManager.getDefault().updateUserPractice(playerId, practiceId);
	}

}
