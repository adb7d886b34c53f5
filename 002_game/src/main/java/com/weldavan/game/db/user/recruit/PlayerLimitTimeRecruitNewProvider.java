/*
 * Caches PlayerLimitTimeRecruitNew records per player id, loading them through the DB queue's DAO
 * or creating and queuing an insert when none exists. clearAndRewards ends an activity on the task
 * queue. Under the inherited lock it empties the cache, flushes queued writes, and reads the
 * activity's rows with draws before deleting all of them. Then, outside the lock, it mails each
 * player the count rewards they reached but never claimed.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.recruit.LimitTimeRecruitRole;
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

public class PlayerLimitTimeRecruitNewProvider extends AbstractUserProvider<Integer, PlayerLimitTimeRecruitNew> {

	/** 默认实例 **/
	private static final PlayerLimitTimeRecruitNewProvider DEFAULT = new PlayerLimitTimeRecruitNewProvider();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerLimitTimeRecruitNewProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	private PlayerLimitTimeRecruitNewDBQueue dbQueue;

	public PlayerLimitTimeRecruitNewProvider() {

		dbQueue = PlayerLimitTimeRecruitNewDBQueue.getDefault();
	}

	@Override
	protected PlayerLimitTimeRecruitNew create(Integer playerId) {
		PlayerLimitTimeRecruitNew data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		} else {
			// Loaded rows carry numMap only as a string, so init() rebuilds it before the record
			// enters the cache.
			data.init();
		}

		return data;
	}

	@Override
	protected PlayerLimitTimeRecruitNew newInstance(Integer playerId) {
		PlayerLimitTimeRecruitNew data = new PlayerLimitTimeRecruitNew();
		data.setPlayerId(playerId);
		data.init();
		// The record is queued for insert at creation, so it is stored even if it is never
		// updated.
		insertDB(data);
		return data;
	}

	public void insertDB(PlayerLimitTimeRecruitNew data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	public void updateDB(PlayerLimitTimeRecruitNew data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerLimitTimeRecruitNew data) {
		dbQueue.delete(data);
	}

	public void clearAndRewards(LimitTimeRecruitNew data) {
		logger.info("clear and rewards : {}", data.getId());
		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				try {
					logger.info("run limit recruit clearAndRewards {}", data.getId());
					List<PlayerLimitTimeRecruitNew> list = null;
					// Emptying the cache and flushing come before the query, so the query sees the
					// latest totals and claims, and no cached record is written back after the
					// delete.
					lock.lock();
					try {
						dataMap.clear();
						dbQueue.flush();
						list = dbQueue.getDao().queryNumDatas(data.getId());
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}
	
					// Rows are already deleted here; with no players who drew, there is nothing to
					// mail.
					if (list == null || list.isEmpty()) {
						return;
					}
	
					List<DropItem> items = new ArrayList<>();
					DropItem item = null;
					Map<Integer, Integer> numMap = null;
					Map<Integer, Resource[]> numRewardMap = data.getNumRewardMap();
					// The first role in roleRateList is the fallback for players who never picked
					// a current role.
					LimitTimeRecruitRole defRole = data.getRoleRateList().get(0);
					for (PlayerLimitTimeRecruitNew playerData : list) {
						// Rows from queryNumDatas come from the row mapper without numMap, so
						// init() must run before the claim check.
						playerData.init();
						numMap = playerData.getNumMap();
						for (Integer num : numRewardMap.keySet()) {
							// A threshold is paid when it is reached and not yet a key in numMap;
							// for example, totalNum 55 with thresholds 10, 30 and 60 and key 10
							// present pays only 30.
							if (playerData.getTotalNum() >= num && !numMap.containsKey(num)) {
								// Only the first resource listed for a threshold is paid.
								Resource res = numRewardMap.get(num)[0];
								// A type 2 resource with id 0 stands for a role to be filled in;
								// the player's current role is used when its id is above 0,
								// otherwise the default role.
								if (res.type == 2 && res.id == 0) {
									// 角色
									item = res.toDropItem();
	
									if (playerData.getCurRoleId() > 0) {
										item.setId(playerData.getCurRoleId());
									} else {
										item.setId(defRole.getRoleId());
									}
									ItemUtil.merge(items, item);
								} else {
									ItemUtil.mergeResToItem(items, res);
								}
							}
						}
	
						if (!items.isEmpty()) {
							PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38, playerData.getPlayerId()
									, 3401, ItemUtil.formatItems(items));
	
							// A new list per player keeps one player's items out of the next
							// player's mail.
							items = new ArrayList<>();
						}
					}
				} catch (Throwable e) {
					// Any failure stops the rest of the loop, so later players in the list get no
					// mail, and the error is logged with the activity id.
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});

		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
}
