/*
 * Per-player cache of arena missions, each player's rows wrapped in a PlayerArenaMissionSet.
 * Loading a player fills in any configured mission they lack and queues an insert for it. reset
 * handles type 1 missions for one user and resetSeason handles type 2 missions for every cached
 * player. Both zero progress and status, push the changed missions to online clients and mail the
 * rewards of missions left at status 1. The table side is cleared by the DAO's bulk SQL through
 * resetDB and resetSeason.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.game.db.data.arena.ArenaMissionConfig;
import com.weldavan.game.db.data.arena.ArenaMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerArenaHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerArenaMissionSet;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:竞技场任务
 */
public class PlayerArenaMissionProvider extends AbstractUserProvider<Integer, PlayerArenaMissionSet>{
	/**
	 * 单例
	 */
	private static final PlayerArenaMissionProvider DEFAULT = new PlayerArenaMissionProvider();
	public static PlayerArenaMissionProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerArenaMissionDBQueue dbQueue = PlayerArenaMissionDBQueue.getDefault();
	
	private ArenaMissionConfigProvider arenaMissionConfigProvider = ArenaMissionConfigProvider.getDefault();
	
	/**
	 * 从数据库加载数据，并补齐缺少的任务
	 */
	@Override
	protected PlayerArenaMissionSet create(Integer playerId) {
		// Missing missions are created when the stored count differs from the config count or a
		// configured id has no stored mission.
		List<PlayerArenaMission> list = dbQueue.getDao().queryListByKeys(playerId);
		// Example: config ids {1, 2, 3} and stored missions {1, 3}: the sizes differ, newMission
		// creates mission 2, and the new rows go in front of the stored ones.
		if (list.size() != arenaMissionConfigProvider.size() || !new PlayerArenaMissionSet(list).keys().containsAll(arenaMissionConfigProvider.keys())) {
			List<PlayerArenaMission> infos = newMission(playerId, list);
			if (!infos.isEmpty()) {
				infos.addAll(list);
				list = infos;
			}
		}
		return new PlayerArenaMissionSet(list);
	}
	
	/**
	 * 在内存中创建一个新的对象(初次创建，为玩家的初始化数据)。
	 */
	@Override
	protected PlayerArenaMissionSet newInstance(Integer playerId) {
		// A brand-new player gets one mission for every config entry, each queued for insert.
		return new PlayerArenaMissionSet(newMission(playerId, null));
	}

	/**
	 * 创建玩家缺少的任务
	 */
	private List<PlayerArenaMission> newMission(int playerId, List<PlayerArenaMission> olds) {
		List<ArenaMissionConfig> configs = null;
		// With no stored missions every config is used; otherwise a config is kept only if no
		// stored mission has its id, found by a nested scan.
		if (olds == null || olds.isEmpty()) {
			configs = new ArrayList<ArenaMissionConfig>(arenaMissionConfigProvider.values());
		} else {
			configs = new ArrayList<ArenaMissionConfig>();
			boolean add = true;
			for (ArenaMissionConfig config : arenaMissionConfigProvider.values()) {
				add = true;
				for (PlayerArenaMission mission : olds) {
					if (mission.getMissionId() == config.getId()) {
						add = false;
						break;
					}
				}
				if (add) {
					configs.add(config);
				}
			}
		}
		List<PlayerArenaMission> list = new ArrayList<PlayerArenaMission>();
		PlayerArenaMission mission = null;
		for (ArenaMissionConfig config : configs) {
			mission = new PlayerArenaMission();
			mission.setType(config.getType());
			mission.setPlayerId(playerId);
			mission.setMissionId(config.getId());
			mission.setStatus((byte) 0);
			list.add(mission);
			// Each created mission is queued for insert at once, so it reaches the table without a
			// later save.
			insertDB(mission);
		}
		return list;
	}

	
	public void insertDB(PlayerArenaMission playerArenaMission) {
		dbQueue.insert(playerArenaMission);
	}

	public void updateDB(PlayerArenaMission playerArenaMission) {
		dbQueue.update(playerArenaMission);
	}

	public void deleteDB(PlayerArenaMission playerArenaMission) {
		dbQueue.delete(playerArenaMission);
	}
	
	
	/**
	 * 每日重置
	 */
	public void reset(IUser user, boolean auto) {
		if (!containsKey(user.getId()) && auto) {
			// 不在缓存中，并且是自动重置的直接返回
			return ;
		}
		// For a manual reset (auto false) this runs even when the player was not cached.
		PlayerArenaMissionSet playerArenaMissionSet = this.get(user.getId());
		List<PlayerArenaMission> list = playerArenaMissionSet.getPlayerArenaMissions((byte) 1);
		if (list == null || list.isEmpty()) {
			return;
		}
		List<DropItem> items = new ArrayList<DropItem>();
		List<PlayerArenaMission> missions = null;
		for (PlayerArenaMission playerArenaMission : list) {
			// Missions already at zero progress and status 0 are left alone: they are neither sent
			// nor mailed.
			if (playerArenaMission.getProgress() > 0 || playerArenaMission.getStatus() != 0) {
				// 状态1为已完成未领取
				boolean mail = playerArenaMission.getStatus() == 1;
				//任务重置
				playerArenaMission.setProgress(0);
				playerArenaMission.setStatus((byte) 0);
				// An automatic reset changes only memory, and resetDB's bulk update clears the
				// same rows in the table; a manual reset queues an update for each mission.
				if (!auto) {
					updateDB(playerArenaMission);
				}
				if (missions == null) {
					missions = new ArrayList<PlayerArenaMission>();
				}
				missions.add(playerArenaMission);
				if (mail) {
					ArenaMissionConfig config = ArenaMissionConfigProvider.getDefault().get(playerArenaMission.getMissionId());
					if (config != null) {
						// The rewards of every unclaimed mission are merged into one list; the
						// result of ItemUtil.mergeResToItem replaces items, and the list goes out
						// as one mail.
						items = ItemUtil.mergeResToItem(items, config.getResources());
					}
				}
			}
		}
		// missions holds only the rows that were reset and is still null when none changed.
		if (user.isOnline()) {
			//发送每日任务信息到前端
			PlayerArenaHelper.getDefault().sendAreanMissions(user, missions);
		}
		if (!items.isEmpty()) {
			// 未领取发邮件
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 26, user.getId(), 2601, ItemUtil.formatItems(items));
		}
	}
	
	/**
	 * Flushes queued mission writes, then runs the bulk daily SQL on all type 1 rows.
	 */
	public void resetDB() {
		dbQueue.flush();
		dbQueue.getDao().resetDaily();
	}

	/**
	 * 赛季重置
	 */
	public void resetSeason() {
		// The bulk SQL clears type 2 rows in the table, so the loop below resets only the cached
		// copies and calls no updateDB.
		dbQueue.flush();
		dbQueue.getDao().resetSeason();
		List<PlayerArenaMission> list = null;
		PlayerArenaMissionSet playerArenaMissionSet = null;
		List<PlayerArenaMission> missions = null;
		List<DropItem> items  = null;
		boolean mail = false;
		IUser user = null;
		// Iterates over a copy of the cached player ids; players not in the cache are reset only
		// in the table and get no mail.
		for (int playerId : new ArrayList<Integer>(keys())) {
			try {
				playerArenaMissionSet = this.get(playerId);
				list = playerArenaMissionSet.getPlayerArenaMissions((byte) 2);
				if (list == null || list.isEmpty()) {
					continue;
				}
				missions = null;
				// items is rebuilt for each player, so one player's rewards never reach another
				// player's mail.
				items = new ArrayList<DropItem>();
				for (PlayerArenaMission playerArenaMission : list) {
					if (playerArenaMission.getProgress() > 0 || playerArenaMission.getStatus() != 0) {
						// 状态1为已完成未领取
						mail = playerArenaMission.getStatus() == 1;
						//任务重置
						playerArenaMission.setProgress(0);
						playerArenaMission.setStatus((byte) 0);
						if (missions == null) {
							missions = new ArrayList<PlayerArenaMission>();
						}
						missions.add(playerArenaMission);
						if (mail) {
							ArenaMissionConfig config = ArenaMissionConfigProvider.getDefault().get(playerArenaMission.getMissionId());
							if (config != null) {
								items = ItemUtil.mergeResToItem(items, config.getResources());
							}
						}
					}
				}
				user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
				if (user != null) {
					//发送赛季任务信息到前端
					PlayerArenaHelper.getDefault().sendAreanMissions(user, missions);
				}
				if (!items.isEmpty()) {
					// 未领取发邮件
					PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 27, playerId, 2602, ItemUtil.formatItems(items));
				}
			} catch (Exception e) {
				// A failure for one player is printed and the loop moves on to the next player.
				e.printStackTrace();
			}
		}
	}
}
