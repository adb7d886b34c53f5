/*
 * Supplies the roulette activity's hooks to CommActivityProvider. When an activity starts it
 * resets the player ranking, and when one ends it clears the players' data for it and the shared
 * draw records. It sends activity state to a user through the helper. Writes go through the shared
 * TianJiRouletteDBQueue, and queryAll reads straight from that queue's DAO.
 */
package com.weldavan.game.db.user.activity.tianji;

import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerTianJiRouletteHelper;

import java.util.List;

/**
 * 天机神卜活动
 */
public class TianJiRouletteProvider extends CommActivityProvider<TianJiRoulette> {

	private static final TianJiRouletteProvider DEFAULT = new TianJiRouletteProvider();

	public static TianJiRouletteProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * Same shared queue instance that getDefault() hands to every caller.
	 */
	private TianJiRouletteDBQueue dbQueue = TianJiRouletteDBQueue.getDefault();

	/**
	 * A new activity ranks its own players.
	 */
	@Override
	protected void execByStartAfter(TianJiRoulette data) {
		PlayerTianJiRouletteProvider.getDefault().resetRankList();
	}

	/**
	 * The players' draws and the draw records of the ended activity are dropped.
	 */
	@Override
	protected void clearAndRewards(TianJiRoulette data) {
		PlayerTianJiRouletteProvider.getDefault().clear(data);
		TianJiRouletteRecordProvider.getDefault().clearRecords();
	}

	@Override
	protected void sendMsg(IUser user, TianJiRoulette data) {
		PlayerTianJiRouletteHelper.getDefault().sendMsg(user, data);
	}

	@Override
	protected List<TianJiRoulette> queryAll() {
		return dbQueue.getDao().queryAll();
	}

	@Override
	public void insertDB(TianJiRoulette data) {
		dbQueue.insert(data);
	}

	@Override
	public void updateDB(TianJiRoulette data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(TianJiRoulette data) {
		dbQueue.delete(data);
	}
}
