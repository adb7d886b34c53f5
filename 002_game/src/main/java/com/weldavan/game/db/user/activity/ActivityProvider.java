/*
 * Thin pass-through to the activity database queue: insert, update and delete are handed to the
 * queue, and getAllActivity reads every row directly through the queue's DAO without keeping a
 * cache.
 */
package com.weldavan.game.db.user.activity;

import java.util.List;

/**
 * 活动管理
 * 
 */
public class ActivityProvider {

	private final static ActivityProvider DEFAULT = new ActivityProvider();

	public static ActivityProvider getDefault() {
		return DEFAULT;
	}

	private ActivityDBQueue dbQueue = ActivityDBQueue.getDefault();

	public void insertDB(Activity act) {
		dbQueue.insert(act);
	}

	public void updateDB(Activity act) {
		dbQueue.update(act);
	}

	public void deleteDB(Activity act) {
		dbQueue.delete(act);
	}
	
	public List<Activity> getAllActivity(){
		ActivityDaoImpl daoImpl=dbQueue.getDao();
		return daoImpl.queryAll();
	}

}
