/*
 * Supplies the limited-time recruit activity to the shared activity framework by filling in its
 * hooks. Inserts, updates and deletes of LimitTimeRecruit records go through the singleton
 * LimitTimeRecruitDBQueue, and loading reads every row through that queue's DAO. Settlement is
 * passed to PlayerLimitTimeRecruitProvider, and client messages are built by
 * PlayerLimitTimeRecruitHelper.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;
import com.weldavan.game.user.helper.UserHelper;

import java.util.List;

public class LimitTimeRecruitProvider extends CommActivityProvider<LimitTimeRecruit> {

	private static final LimitTimeRecruitProvider DEFAULT = new LimitTimeRecruitProvider();

	public static LimitTimeRecruitProvider getDefault() {
		return DEFAULT;
	}

	private LimitTimeRecruitDBQueue dbQueue = LimitTimeRecruitDBQueue.getDefault();

	@Override
	public void insertDB(LimitTimeRecruit data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(LimitTimeRecruit data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(LimitTimeRecruit data) {
		dbQueue.delete(data);
	}

	@Override
	protected void clearAndRewards(LimitTimeRecruit data) {
		PlayerLimitTimeRecruitProvider.getDefault().clearAndRewards(data);
	}

	@Override
	protected List<LimitTimeRecruit> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, LimitTimeRecruit data) {
		PlayerLimitTimeRecruitHelper.getDefault().sendLimitTimeMsg(user, data);
	}

	/**
	 * A null record sends nothing. With reset set, each online player gets the full activity
	 * message if notice is on or the activity is running for them. Without reset, only players
	 * whose activity is running get the daily reward message.
	 */
	@Override
	protected void flushMsg(LimitTimeRecruit data, boolean reset, boolean notice) {
		if (data == null) {
			return;
		}

		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (reset) {
			for (IUser user : onlines) {
				if (notice || data.isStart(user)) { // 通知或者活动开着就发
					sendMsg(user, data);
				}
			}
		} else {
			for (IUser user : onlines) {
				if (!data.isStart(user)) { // 活动结束了就不推送了
					continue;
				}
				PlayerLimitTimeRecruitHelper.getDefault().sendDailyRewardMsg(user, false);
			}
		}
	}
}
