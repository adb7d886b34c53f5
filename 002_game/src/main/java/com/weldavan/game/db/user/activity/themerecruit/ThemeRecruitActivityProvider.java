/*
 * Runs the theme recruit activity's lifecycle on the shared activity provider base. Activity info
 * and the off notice go to players through the recruit helper. Writes go through the write queue,
 * while the full load reads the DAO directly.
 */
package com.weldavan.game.db.user.activity.themerecruit;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerThemeRecruitHelper;

import java.util.List;

/**
 * 主题限时招募活动
 */
public class ThemeRecruitActivityProvider extends CommActivityProvider<ThemeRecruitActivity> {

	private static final ThemeRecruitActivityProvider DEFAULT = new ThemeRecruitActivityProvider();

	public static ThemeRecruitActivityProvider getDefault() {
		return DEFAULT;
	}

	private ThemeRecruitActivityDBQueue dbQueue = ThemeRecruitActivityDBQueue.getDefault();

	/**
	 * Purchase counts are reset when the player meets the next activity; online players are told
	 * this one is off.
	 */
	@Override
	protected void clearAndRewards(ThemeRecruitActivity data) {
		PlayerThemeRecruitHelper.getDefault().notifyActivityOff();
	}

	@Override
	protected void sendMsg(IUser user, ThemeRecruitActivity data) {
		PlayerThemeRecruitHelper.getDefault().notifyActivityInfo(user, data);
	}

	@Override
	protected List<ThemeRecruitActivity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(ThemeRecruitActivity data) {
		// Insert, update and delete hand the row to the write queue rather than to the DAO.
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(ThemeRecruitActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(ThemeRecruitActivity data) {
		dbQueue.delete(data);
	}
}
