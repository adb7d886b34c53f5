package com.weldavan.game.db.user.recruit;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitNewHelper;

import java.util.List;

/**
 * Activity provider for the gift configs of the new limit-time recruit. Inserts, updates and
 * deletes go through the LimitTimeRecruitGiftNewDBQueue singleton. Clearing the players' data of a finished
 * activity is handed to PlayerLimitTimeRecruitGiftNewProvider.
 */
public class LimitTimeRecruitGiftNewProvider extends CommActivityProvider<LimitTimeRecruitGiftNew> {

	private static final LimitTimeRecruitGiftNewProvider DEFAULT = new LimitTimeRecruitGiftNewProvider();

	public static LimitTimeRecruitGiftNewProvider getDefault() {
		return DEFAULT;
	}

	private LimitTimeRecruitGiftNewDBQueue dbQueue = LimitTimeRecruitGiftNewDBQueue.getDefault();

	@Override
	public void insertDB(LimitTimeRecruitGiftNew data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(LimitTimeRecruitGiftNew data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(LimitTimeRecruitGiftNew data) {
		dbQueue.delete(data);
	}

	@Override
	protected void clearAndRewards(LimitTimeRecruitGiftNew data) {
		PlayerLimitTimeRecruitGiftNewProvider.getDefault().clear(data);
	}

	@Override
	protected List<LimitTimeRecruitGiftNew> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, LimitTimeRecruitGiftNew data) {
		PlayerLimitTimeRecruitNewHelper.getDefault().getLimitGiftMsg(user, data);
	}
}
