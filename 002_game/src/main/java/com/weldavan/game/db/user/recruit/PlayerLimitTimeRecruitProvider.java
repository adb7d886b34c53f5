/*
 * Loads, creates and persists each player's limited-time recruit record, keyed by player id, and
 * at the end of an event clears every record and mails threshold rewards. create reads the row
 * through the DB queue's DAO and falls back to newInstance, which inserts a fresh row, so both
 * paths return an initialised record. clearAndRewards queues a task that first works under the
 * inherited lock: it empties the cache, flushes pending writes, then reads and deletes the event's
 * rows. After releasing the lock it works out each player's rewards from the rows it read.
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

public class PlayerLimitTimeRecruitProvider extends AbstractUserProvider<Integer, PlayerLimitTimeRecruit> {

	private final static PlayerLimitTimeRecruitProvider DEFAULT = new PlayerLimitTimeRecruitProvider();

	public static PlayerLimitTimeRecruitProvider getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	private PlayerLimitTimeRecruitDBQueue dbQueue = PlayerLimitTimeRecruitDBQueue.getDefault();
	
	@Override
	protected PlayerLimitTimeRecruit create(Integer playerId) {
		PlayerLimitTimeRecruit data = dbQueue.getDao().queryByKey(playerId);
		if(data == null) {
			data = newInstance(playerId);
		} else {
			data.init();
		}
		
		return data;
	}
	
	@Override
	protected PlayerLimitTimeRecruit newInstance(Integer playerId) {
		PlayerLimitTimeRecruit data = new PlayerLimitTimeRecruit();
		data.setPlayerId(playerId);
		data.init();
		insertDB(data);
		return data;
	}

	/**
	 * insertDB and updateDB stamp updateTime before queueing the write, so the stored time is that
	 * of the last queued change; deleteDB leaves it as it is.
	 */
	public void insertDB(PlayerLimitTimeRecruit data) {
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerLimitTimeRecruit data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerLimitTimeRecruit data) {
		dbQueue.delete(data);
	}


	/**
	 * The work is only wrapped in a TaskMsg and queued here, so the caller returns before anything
	 * is cleared or mailed.
	 */
	public void clearAndRewards(LimitTimeRecruit data) {
		logger.info("clear and rewards : {}", data.getId());

		TaskMsg msg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					logger.info("run limit recruit clearAndRewards {}", data.getId());
					List<PlayerLimitTimeRecruit> list = null;
					//清数据
					lock.lock();
					try {
						// The cache is cleared and pending writes flushed before the query, so the
						// rows read include every queued change and no cached record outlives the
						// delete; the lock keeps other lock users of this provider out during that
						// window.
						dataMap.clear();
						dbQueue.flush();
						
						list = dbQueue.getDao().queryNumDatas(data.getId());
						dbQueue.getDao().clear(data.getId());
					} finally {
						lock.unlock();
					}
					
					// No rows for this event means there is nothing to mail.
					if(list == null || list.isEmpty()) {
						return;
					}
					//发奖励
					List<DropItem> items = new ArrayList<>();
					DropItem item = null;
					Map<Integer, Integer> numMap = null;
					Map<Integer, Resource[]> numRewardMap = data.getNumRewardMap();					
					// The first configured role is the fallback for players with no current role;
					// an empty role list throws here and is caught below, so no mail is sent.
					LimitTimeRecruitRole defRole = data.getRoleRateList().get(0);
					for(PlayerLimitTimeRecruit playerData : list) {
						playerData.init();//json转数据
						
						numMap = playerData.getNumMap();
						
						// Each threshold pays at most once: only when totalNum is at least the
						// threshold and numMap has no entry for it. Example: thresholds 10 and 30,
						// totalNum 25 and an empty numMap pays only the 10 reward; with 10 already
						// in numMap it pays nothing.
						for(int num : numRewardMap.keySet()) {
							//大于等于才有奖励
							if(playerData.getTotalNum() >= num && !numMap.containsKey(num)) {
								//只有一个奖励
								Resource resource = numRewardMap.get(num)[0];
								// A type 2 reward with id 0 takes the player's current role as its
								// id, or the default role when curRoleId is not positive.
								if(resource.type == 2 && resource.id == 0) {
									item =  resource.toDropItem();
									if(playerData.getCurRoleId() > 0) {
										item.setId(playerData.getCurRoleId());
									} else {
										item.setId(defRole.getRoleId());
									}
									
									ItemUtil.merge(items, item);
								} else {
									ItemUtil.mergeResToItem(items, resource);
								}
								
							}
						}
						// Sends one mail per player who earned anything, then replaces items so
						// the next player's rewards start from an empty list.
						if(!items.isEmpty()) {
							PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 38, 
									playerData.getPlayerId(), 3401, ItemUtil.formatItems(items));
							items = new ArrayList<>();
						}
					}
				} catch (Throwable e) {
					// Any failure ends the whole task, so players after the failing one get no
					// mail.
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}
	
	
}
