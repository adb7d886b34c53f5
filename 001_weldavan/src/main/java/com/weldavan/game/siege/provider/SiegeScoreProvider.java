package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeScore;

import java.util.List;

/**
 * 军团攻坚战 : 积分排行
 */
public abstract class SiegeScoreProvider<T extends SiegeScore> {
	/***
	 * 加载
	 */
	public void init() {
		// Every stored score row is handed to the rank provider, which builds the season score
		// ranks from this one load.
		SiegeRankProvider.getDefault().initSeasonScoreRanks(getAll());
	}

	/***
	 * 获取DB
	 *
	 * @return 积分列表
	 */
	protected abstract List<T> getAll();

	public abstract void insertDB(T data);

	public abstract void updateDB(T data);

	public abstract void deleteDB(T data);

	/***
	 * 新建一个积分信息对象
	 */
	public abstract T newInstance();

	public abstract void clear(int groupId);

	public abstract void clearWeek(int groupId, int week);

}
