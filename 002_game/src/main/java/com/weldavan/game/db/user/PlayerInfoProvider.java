/*
 * Supplies PlayerInfo records by player id to the base user provider. create loads the stored row
 * through the DB queue's DAO, fills in defaults that are missing and queues one update if anything
 * changed. newInstance returns null, so no record is built from scratch here. insertDB and
 * updateDB stamp updateTime before handing the record to the queue.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.util.ResetTimeUtil;

import java.util.Date;

/**
 * [玩家信息提供器 ]
 */
public class PlayerInfoProvider extends AbstractUserProvider<Integer, PlayerInfo> {

	/**
	 * Shared instance returned by getDefault.
	 */
	private static PlayerInfoProvider DEFAULT = new PlayerInfoProvider();

	public static PlayerInfoProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * 玩家信息数据库操作类
	 */
	private PlayerInfoDBQueue dbQueue = PlayerInfoDBQueue.getDefault();

	@Override
	protected PlayerInfo create(Integer playerId) {
		PlayerInfo playerInfo = dbQueue.getDao().queryByKey(playerId);
		boolean change = false;
		// A non-positive role pack count marks a row that has not been set up yet. It gets the
		// initial pack size, the reset time from ResetTimeUtil and the current time as its
		// data-reset time.
		if (playerInfo.getRolePackNum() <= 0) {
			playerInfo.setRolePackNum(RoleConstants.ROLE_PACK_INIT_NUM);
			playerInfo.setResetTime(new Date(ResetTimeUtil.getResetTime()));
			playerInfo.setResetDataTime(new Date());
			change = true;
		}
		
		// Only when no relic-brawn time is stored and the value is below the maximum is it raised
		// to the maximum.
		if (playerInfo.getRelicBrawnTime() == null && playerInfo.getRelicBrawn() < GuildRelicConstants.GUILD_RELIC_BRAWN_MAX) {
			
			playerInfo.setRelicBrawn(GuildRelicConstants.GUILD_RELIC_BRAWN_MAX);
			change = true;
		}
		
		// Both kinds of change are saved in one queued update. This path goes directly to the
		// queue, so updateTime is not stamped here as it is in updateDB.
		if (change) {
			dbQueue.update(playerInfo);
		}
		return playerInfo;
	}

	@Override
	protected PlayerInfo newInstance(Integer key) {
		// playerInfo不能自动创建
		return null;
	}
	
	/**
	 * 存入数据库
	 * 
	 * @param playerInfo
	 */
	public void insertDB(final PlayerInfo playerInfo) {
		// 保存最后修改时间
		playerInfo.setUpdateTime(new Date());
		// 插入缓冲池
		dbQueue.insert(playerInfo);
	}

	/**
	 * 更新数据库
	 * 
	 * @param playerInfo
	 */
	public void updateDB(final PlayerInfo playerInfo) {
		// 保存最后修改时间
		playerInfo.setUpdateTime(new Date());
		dbQueue.update(playerInfo);
	}

	/**
	 * 删除数据库
	 * 
	 * @param playerInfo
	 */
	@Deprecated
	public void deleteDB(final PlayerInfo playerInfo) {
		dbQueue.delete(playerInfo);
	}
}
