/*
 * Runs the role fight activity's lifecycle on the shared activity provider base. It keeps the
 * per-role fight data in step with the activity, and sends clear, reward and client messages
 * through the player helper. Writes go through the write queue, while the full load reads the DAO
 * directly.
 */
package com.weldavan.game.db.user.activity.rolefight;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerRoleFightActivityHelper;

import java.util.List;

/**
 * 角色战活动
 */
public class RoleFightActivityProvider extends CommActivityProvider<RoleFightActivity> {

	private static final RoleFightActivityProvider DEFAULT = new RoleFightActivityProvider();

	public static RoleFightActivityProvider getDefault() {
		return DEFAULT;
	}

	private RoleFightActivityDBQueue dbQueue = RoleFightActivityDBQueue.getDefault();

	/**
	 * The roles of an activity already running at start-up get their fight data too.
	 */
	@Override
	public void init() {
		super.init();
		// super.init runs first, so the check sees curActivity as super.init leaves it; with no
		// activity running, no fight data is built.
		if (curActivity != null) {
			RoleFightDataProvider.getDefault().checkRoleAttr(curActivity);
		}
	}

	@Override
	protected void execByStartAfter(RoleFightActivity data) {
		// The rebuild swaps in a new map, so a newly started activity replaces the fight data of
		// the previous one.
		RoleFightDataProvider.getDefault().checkRoleAttr(data);
	}

	@Override
	protected void clearAndRewards(RoleFightActivity data) {
		PlayerRoleFightActivityHelper.getDefault().clearAndRewards(data);
	}

	@Override
	protected void sendMsg(IUser user, RoleFightActivity data) {
		PlayerRoleFightActivityHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected List<RoleFightActivity> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(RoleFightActivity data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(RoleFightActivity data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(RoleFightActivity data) {
		dbQueue.delete(data);
	}
}
