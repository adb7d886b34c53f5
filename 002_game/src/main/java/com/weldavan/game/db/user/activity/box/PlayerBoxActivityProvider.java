/*
 * Pays out and then deletes every player's progress on a box activity, and loads or creates one
 * player's progress row with the database writes stamped. clearAndRewards queues its work as a
 * TaskMsg. Under the inherited lock, that task empties the cache, flushes the write queue, reads
 * all rows for the activity and clears them. It then works out each player's rewards from
 * completed missions, from finished rows and columns (via finishBox) and from an extra all-done
 * reward, and mails them as one attachment.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerBoxActivityProvider extends AbstractUserProvider<Integer, PlayerBoxActivity> {

	private static final PlayerBoxActivityProvider DEFAULT = new PlayerBoxActivityProvider();

	public static PlayerBoxActivityProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());
	private PlayerBoxActivityDBQueue dbQueue = PlayerBoxActivityDBQueue.getDefault();

	/**
	 * Loads the player's row from the DAO and runs init on it; if there is no row, newInstance
	 * builds one and queues its insert.
	 */
	@Override
	protected PlayerBoxActivity create(Integer playerId) {
		PlayerBoxActivity data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		return data;
	}

	@Override
	protected PlayerBoxActivity newInstance(Integer playerId) {
		PlayerBoxActivity data = new PlayerBoxActivity();
		data.setPlayerId(playerId);
		data.init();

		insertDB(data);

		return data;
	}

	/**
	 * Stamps updateTime before queueing; updateDB does the same, deleteDB does not.
	 */
	public void insertDB(PlayerBoxActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerBoxActivity data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerBoxActivity data) {
		dbQueue.delete(data);
	}

	/**
	 * Returns at once; the reading, clearing and mailing happen later on the task queue thread.
	 */
	public void clearAndRewards(final BoxActivity data) {
		logger.info("clear and rewards : {}", data.getId());

		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				try {
					logger.info("run box clearAndRewards {}", data.getId());

					List<PlayerBoxActivity> list = null;

					lock.lock();
					try {
						// Emptying the cache and flushing queued writes before the query means the
						// rows read back include pending changes, and no cached object survives
						// for rows about to be cleared.
						dataMap.clear();

						// 刷新数据库队列
						dbQueue.flush();

						// 获取该活动的所有数据,然后清空
						list = dbQueue.getDao().queryActDatas(data.getId());
						// Rows are cleared only after being read into list, so the rewards below
						// work from that snapshot.
						dbQueue.getDao().clear(data.getId());

					} finally {
						lock.unlock();
					}

					// No stored progress for this activity means nothing to pay out.
					if (list == null || list.isEmpty()) {
						return;
					}

					// 开始领奖
					List<DropItem> items = null;
					List<Integer> finishs = null;
					BoxMission missionData = null;
					Map<Integer, BoxMissionStatus> statusMap = null;

					final int[][] rowIndexs = SysActConstants.BOX_ROW_INDEX;
					final int[][] columnIndexs = SysActConstants.BOX_COLUMN_INDEX;

					Map<Integer, BoxMission> missionMap = data.toMissionMap();
					Map<Integer, BoxRewards> rowRewardMap = data.toRowMap();
					Map<Integer, BoxRewards> columnRewardMap = data.toColumnMap();

					for (PlayerBoxActivity playerData : list) {
						playerData.init();

						statusMap = playerData.getMissionMap();
						if (statusMap.isEmpty()) {
							continue;
						}

						// An empty list from the previous player is reused; a non-empty one is
						// replaced so its items are not mailed again.
						if (items == null || !items.isEmpty()) {
							items = new ArrayList<>();
						}
						if (finishs == null || !finishs.isEmpty()) {
							finishs = new ArrayList<>();
						}

						for (BoxMissionStatus statusData : statusMap.values()) {
							// Status 1 earns the mission's resources and becomes 2. Status 2
							// counts toward finishs with no new reward. Other statuses are
							// ignored.
							if (statusData.getStatus() == 1) {// 已完成
								statusData.setStatus((byte) 2);// 修改状态为已领取

								missionData = missionMap.get(statusData.getMissionId());
								if (missionData != null && missionData.getResources() != null) {
									finishs.add(statusData.getMissionId());
									ItemUtil.mergeResToItem(items, missionData.getResources());
								}
							} else if (statusData.getStatus() == 2) {// 已领取
								finishs.add(statusData.getMissionId());
							}
						}

						// Rows and columns share finishs and items, so one mission can complete
						// both a row and a column.
						finishBox(playerData.getRowList(), rowIndexs, rowRewardMap, finishs, items);
						finishBox(playerData.getColumnList(), columnIndexs, columnRewardMap, finishs, items);

						// 领取额外奖励
						if (playerData.getStatus() <= 0 && finishs.size() >= missionMap.size()) {
							// Needs the player's own status at zero or below and at least as many
							// finished missions as the activity defines.
							ItemUtil.mergeResToItem(items, data.getResources());
						}

						// Players who earned nothing get no mail.
						if (!items.isEmpty()) {
							// 发送邮件
							PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38,
									playerData.getPlayerId(), 3801,
									ItemUtil.formatItems(items));
						}
					}

				} catch (Throwable e) {
					// Any failure stops the remaining players. The rows were already cleared by
					// then.
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});

		// 加入任务队列
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	/**
	 * Awards each row or column reward whose mission group is fully finished and not yet in
	 * records, and appends its number to records. It returns early once records has as many
	 * entries as indexsArray has groups.
	 */
	private void finishBox(List<Integer> records, int[][] indexsArray, Map<Integer, BoxRewards> rewardMap,
			List<Integer> finishs, List<DropItem> items) {
		if (records.size() >= indexsArray.length) {
			return;
		}

		boolean ok = false;
		int[] indexs = null;
		for (BoxRewards rewards : rewardMap.values()) {
			if (!records.contains(rewards.getNum()) && rewards.getResources() != null) {
				// Reward numbers are 1-based: num 2 checks indexsArray[1], and every id in it must
				// appear in finishs.
				indexs = rewards.getNum() > indexsArray.length ? null : indexsArray[rewards.getNum() - 1];
				if (indexs != null) {
					ok = true;

					for (int index : indexs) {
						if (!finishs.contains(index)) {
							ok = false;
							break;
						}
					}

					if (ok) {
						records.add(rewards.getNum());
						ItemUtil.mergeResToItem(items, rewards.getResources());
					}
				}
			}
		}
	}

}
