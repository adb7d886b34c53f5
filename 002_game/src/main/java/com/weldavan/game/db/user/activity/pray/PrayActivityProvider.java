/*
 * Fills in the pray activity hooks of the common activity provider: it loads the stored activity
 * rows, sends writes to the pray activity queue, and passes per-user messages and the
 * end-of-activity notice to the pray helper. Ending an activity gives no rewards and clears no
 * rows here.
 */
package com.weldavan.game.db.user.activity.pray;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerPrayHelper;

import java.util.List;

/**
 * 祈福活动
 */
public class PrayActivityProvider extends CommActivityProvider<PrayActivity> {

	private static final PrayActivityProvider DEFAULT = new PrayActivityProvider();

	public static PrayActivityProvider getDefault() {
		return DEFAULT;
	}

	private PrayActivityDBQueue dbQueue = PrayActivityDBQueue.getDefault();

	/**
	 * Player data is kept and reset when the player meets the next activity; online players are
	 * told this one is off.
	 */
	@Override
	protected void clearAndRewards(PrayActivity data) {
		PlayerPrayHelper.getDefault().notifyActivityOff();
	}

	@Override
	protected void sendMsg(IUser user, PrayActivity data) {
		// Sends this user the given activity's state through the pray helper.
		PlayerPrayHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected List<PrayActivity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(PrayActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(PrayActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(PrayActivity data) {
		dbQueue.delete(data);
	}
}
