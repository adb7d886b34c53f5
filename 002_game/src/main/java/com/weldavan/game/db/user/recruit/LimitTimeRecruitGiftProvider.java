package com.weldavan.game.db.user.recruit;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerLimitTimeRecruitHelper;

import java.util.List;

/**
 * Activity provider for the limit-time recruit gift configs. Inserts, updates and deletes go
 * through the LimitTimeRecruitGiftDBQueue singleton. Clearing the players' data of a finished
 * activity is handed to PlayerLimitTimeRecruitGiftProvider.
 */
public class LimitTimeRecruitGiftProvider extends CommActivityProvider<LimitTimeRecruitGift> {

	private static final LimitTimeRecruitGiftProvider DEFAULT = new LimitTimeRecruitGiftProvider();

	public static LimitTimeRecruitGiftProvider getDefault() {
		return DEFAULT;
	}

	private LimitTimeRecruitGiftDBQueue dbQueue = LimitTimeRecruitGiftDBQueue.getDefault();

	@Override
	public void insertDB(LimitTimeRecruitGift data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(LimitTimeRecruitGift data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(LimitTimeRecruitGift data) {
		dbQueue.delete(data);
	}

	@Override
	protected void clearAndRewards(LimitTimeRecruitGift data) {
		PlayerLimitTimeRecruitGiftProvider.getDefault().clear(data);
	}

	@Override
	protected List<LimitTimeRecruitGift> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	protected void sendMsg(IUser user, LimitTimeRecruitGift data) {
		PlayerLimitTimeRecruitHelper.getDefault().getLimitGiftMsg(user, data);
	}
}
