/*
 * Keeps one set of activity progress records per player and sends their persistence through the
 * activity-progress database queue. create builds a player's set from the rows the queue's DAO
 * returns for that player id, and newInstance gives an empty set. getActivityProgress adds a
 * missing record to both the queue and the cached set, so later lookups for the same activity find
 * it.
 */
package com.weldavan.game.db.user.activity;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.ActivityProgressSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 活动进度缓存
 */
public class ActivityProgressProvider extends AbstractUserProvider<Integer, ActivityProgressSet> {

	private final static ActivityProgressProvider DEFAULT = new ActivityProgressProvider();

	public static ActivityProgressProvider getDefault() {
		return DEFAULT;
	}

	private ActivityProgressDBQueue dbQueue = ActivityProgressDBQueue.getDefault();

	@Override
	protected ActivityProgressSet create(Integer playerId) {
		List<ActivityProgress> list = dbQueue.getDao().queryListByKeys(playerId);
		return new ActivityProgressSet(list);
	}

	@Override
	protected ActivityProgressSet newInstance(Integer key) {
		return new ActivityProgressSet(new ArrayList<ActivityProgress>());
	}

	/**
	 * 
	 * 获取活动进度，不存在时创建并入库
	 * 
	 * @param playerId
	 * @param activityId
	 * @return
	 */
	public ActivityProgress getActivityProgress(int playerId, int activityId) {
		ActivityProgressSet activityProgressSet = get(playerId);
		ActivityProgress activityProgress = activityProgressSet.get(activityId);
		if (activityProgress == null) {
			activityProgress = new ActivityProgress();
			activityProgress.setPlayerId(playerId);
			activityProgress.setActivityId(activityId);
			// The insert is queued only when the record is first created here; a second call for
			// the same activity finds it in the set and queues nothing.
			insertDB(activityProgress);
			activityProgressSet.put(activityProgress);
		}
		return activityProgress;
	}

	public void insertDB(ActivityProgress activityProgress) {
		dbQueue.insert(activityProgress);
	}

	public void updateDB(ActivityProgress activityProgress) {
		dbQueue.update(activityProgress);
	}

	public void deleteDB(ActivityProgress activityProgress) {
		dbQueue.delete(activityProgress);
	}
}
