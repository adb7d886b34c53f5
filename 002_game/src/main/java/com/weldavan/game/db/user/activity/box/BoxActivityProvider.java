/*
 * Fills the CommActivityProvider hooks for box activities. Loading reads the DAO directly, while
 * insert, update and delete go through the shared write queue. Ending an activity is handed to the
 * player box provider, and sending a player its state is handed to the helper.
 */
package com.weldavan.game.db.user.activity.box;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerBoxActivityHepler;

import java.util.List;

/**
 * 宝箱活动
 */
public class BoxActivityProvider extends CommActivityProvider<BoxActivity> {

	private static final BoxActivityProvider DEFAULT = new BoxActivityProvider();

	public static BoxActivityProvider getDefault() {
		return DEFAULT;
	}

	private BoxActivityDBQueue dbQueue = BoxActivityDBQueue.getDefault();

	@Override
	protected void clearAndRewards(BoxActivity data) {
		// Unclaimed rewards of the ended activity are mailed to its players.
		PlayerBoxActivityProvider.getDefault().clearAndRewards(data);
	}

	@Override
	protected void sendMsg(IUser user, BoxActivity data) {
		PlayerBoxActivityHepler.getDefault().sendMsg(user, data);
	}

	@Override
	protected List<BoxActivity> queryAll() {
		// Reads every stored box activity in one query, without passing through the queue.
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(BoxActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(BoxActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(BoxActivity data) {
		dbQueue.delete(data);
	}
}
