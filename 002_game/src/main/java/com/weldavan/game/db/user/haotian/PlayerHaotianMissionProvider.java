/*
 * Manages each player's Haotian tower mission row: it loads or creates the row, stamps the update
 * time on every queued write, and resets rows to the configured start mission. Before a daily
 * reset, `resetBefore` flushes the queue, reads every mission in state 1 and mails each of those
 * players the rewards that the player's progress has reached. `resetDB` then rewrites the whole
 * table, and `reset` resets one player and pushes a mission message to that player if they are
 * online.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.game.db.data.haotian.HaotianTowerMissionConfig;
import com.weldavan.game.db.data.haotian.HaotianTowerMissionConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.HaoTianMission;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerHaotianMissionProvider extends AbstractUserProvider<Integer, PlayerHaotianMission> {

	private static final PlayerHaotianMissionProvider DEFAULT = new PlayerHaotianMissionProvider();

	public static PlayerHaotianMissionProvider getDefault() {
		return DEFAULT;
	}

	private PlayerHaotianMissionDBQueue dbQueue;

	private HaotianTowerMissionConfigProvider configProvider;

	public PlayerHaotianMissionProvider() {
		dbQueue = PlayerHaotianMissionDBQueue.getDefault();
		configProvider = HaotianTowerMissionConfigProvider.getDefault();
	}

	@Override
	protected PlayerHaotianMission create(Integer key) {
		PlayerHaotianMission data = dbQueue.getDao().queryByKey(key);
		if (data == null) {
			data = newInstance(key);
		} else {
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerHaotianMission newInstance(Integer key) {
		PlayerHaotianMission data = new PlayerHaotianMission();

		// If there is no config for the start mission, the returned object has no player id or
		// mission id and is not inserted.
		int initId = configProvider.getInitId();

		HaotianTowerMissionConfig rconfig = configProvider.get(initId);
		if (rconfig == null) {
			return data;
		}

		data.setMissionId(initId);
		data.setPlayerId(key);
		data.setState((byte) 0);

		dbQueue.insert(data);

		data.init();

		return data;
	}

	/**
	 * The update time is set on the object before it is queued, so the queued write carries the
	 * current time.
	 */
	public void insertDB(PlayerHaotianMission mission) {
		mission.setUpdateTime(new Date());
		dbQueue.insert(mission);
	}

	public void updateDB(PlayerHaotianMission mission) {
		mission.setUpdateTime(new Date());
		dbQueue.update(mission);
	}

	public void deleteDB(PlayerHaotianMission mission) {
		mission.setUpdateTime(new Date());
		dbQueue.delete(mission);
	}

	/**
	 * 重置前结算
	 */
	public void resetBefore() {
		// The flush comes before the query so that missions still waiting in the queue show up in
		// the table read.
		dbQueue.flush();
		// 获取状态为1的任务
		List<HaoTianMission> missions = dbQueue.getDao().getAllMission();
		// 给这些玩家邮件发送奖励
		for (HaoTianMission mission : missions) {
			List<DropItem> items = new ArrayList<>();
			// 查找进度内的奖励
			HaotianTowerMissionConfig config = configProvider.get(mission.getMissionId());
			// Walks the mission chain from the player's current mission and merges each step's
			// resources while progress reaches its mark. With progress 7 and marks 3, 5, 8, the
			// first two steps are merged and the walk stops at 8.
			while (config != null && config.getResources() != null && mission.getProgress() >= config.getMark()) {
				ItemUtil.mergeResToItem(items, config.getResources());
				config = config.getNextMissionConfig();
			}
			// One mail per listed mission, with the merged items formatted as the attachment.
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 36, mission.getPlayerId(),
					2901, ItemUtil.formatItems(items));
		}
	}

	public void reset(IUser player, boolean isTimer) {
		// A timer reset skips players not held by the provider, while a direct reset loads or
		// creates the record.
		if (!this.containsKey(player.getId()) && isTimer) {
			return;
		}

		PlayerHaotianMission mission = get(player.getId());
		int initId = configProvider.getInitId();

		// The fields are reset only when one of mission id, progress or state differs from the
		// start values, and only the non-timer path queues the write.
		if (mission.getMissionId() != initId || mission.getProgress() != 0 || mission.getState() != 0) {
			mission.setMissionId(initId);
			mission.setProgress(0);
			mission.setState((byte) 0);

			if (!isTimer) {
				updateDB(mission);
			}
		}

		boolean online = player.isOnline();

		// The message with argument 0 goes only to online players on the timer path.
		if (isTimer && online) {
			HaotianTowerHelper.getDefault().sendMissionMsg(player, 0);
		}
	}

	public void resetDB() {
		dbQueue.flush();
		// The flush runs first so that queued rows are written before the bulk reset overwrites
		// them.
		dbQueue.getDao().resetAll(configProvider.getInitId());
	}
}
