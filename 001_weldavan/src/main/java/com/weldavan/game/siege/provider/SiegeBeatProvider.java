package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.info.SiegeBeat;

import java.util.List;

/**
 * 军团攻坚战 : 战报
 */
public abstract class SiegeBeatProvider<T extends SiegeBeat> {
	/***
	 * 加载
	 */
	public void init() {
		// Every stored battle report is handed to the rank provider. Nothing is cached here, so
		// the season ranks are built from this one load.
		SiegeRankProvider.getDefault().initSeasonBeatRanks(getAll());
	}

	/***
	 * 获取DB
	 *
	 * @return 战报列表
	 */
	protected abstract List<T> getAll();

	/**
	 * 插入
	 * 
	 * @param data
	 */
	public abstract void insertDB(T data);

	/**
	 * 更新
	 * 
	 * @param data
	 */
	public abstract void updateDB(T data);

	/**
	 * 删除
	 * 
	 * @param data
	 */
	public abstract void deleteDB(T data);

	/***
	 * 新建一个战报信息对象
	 *
	 * @return 信息对象
	 */
	public abstract T newInstance();

	public abstract void clear(int season);

	public abstract void clearWeek(int season, int week);



}
