/*
 * Builds one entry of a fortress capture ranking and clears a group's capture targets. Storage of
 * the per-player, per-fortress targets is left to the implementation. buildWinRankMsg reads the
 * player through CommService and copies the name, icon and server name into the message, returning
 * null for an unknown player. reset only forwards to resetDB, because this class keeps no cache of
 * its own.
 */
package com.weldavan.game.siege.provider;

import com.weldavan.game.db.manager.PlayWayManager;
import com.weldavan.game.obj.user.IUserBase;
import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg.GuildSiegeFightRankInfo;
import com.weldavan.game.service.CommService;
import com.weldavan.game.siege.info.SiegeUserTarget;

import java.util.List;

/**
 * 军团攻坚战 : 玩家攻取目标
 */
public abstract class SiegeUserTargetProvider<T extends SiegeUserTarget> {

	/**
	 * 要塞攻取排行信息
	 *
	 * @return null when the player is not found, so the entry is left out
	 */
	public GuildSiegeFightRankInfo buildWinRankMsg(int playerId, Integer winNum, int ranking) {
		CommService commService = PlayWayManager.getDefault().getCommService();
		IUserBase user = commService.getUser(playerId);
		if (user == null) {
			return null;
		}
		GuildSiegeFightRankInfo.Builder bl = GuildSiegeFightRankInfo.newBuilder();
		bl.setPlayerId(playerId);
		bl.setName(user.getName());
		bl.setUseIcon(user.getUseIcon());
		bl.setServerName(commService.getServerName(user.getServerId()));
		// A null win count, such as a missing map entry, is sent as 0.
		bl.setWinNum(winNum == null ? 0 : winNum);
		// The ranking is written as given, so the caller numbers the entries.
		bl.setRank(ranking);
		return bl.build();
	}

	/**
	 * Deletes the group's rows; nothing of it is cached here.
	 */
	public void reset(int groupId) {
		resetDB(groupId);
	}

	/*************************************************************************/
	public abstract T get(int playerId, int siegeId);

	/**
	 * 分组内获胜场次大于0的目标
	 */
	public abstract List<T> load(int groupId);

	public abstract void resetDB(int groupId);

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

}
