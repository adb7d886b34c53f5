/*
 * Per-player cache provider for limited-time appearance sets, keyed by player id. create loads a
 * player's rows through the DAO's select by player_id and wraps them in a set. newInstance builds
 * an empty set without touching the database. Writes go through the shared appearance queue, and
 * insert and update stamp updateTime with the current time before queuing.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerTimeLimitAppearSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 玩家限时活动 Provider
 * 
 *
 */
public class PlayerTimeLimitAppearProvider extends AbstractUserProvider<Integer, PlayerTimeLimitAppearSet> {

	private static final PlayerTimeLimitAppearProvider DEFAULT = new PlayerTimeLimitAppearProvider();
	
	public static PlayerTimeLimitAppearProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 数据库队列
	 */
	private PlayerTimeLimitAppearDBQueue dbQueue = PlayerTimeLimitAppearDBQueue.getDefault();

	@Override
	protected PlayerTimeLimitAppearSet create(Integer playerId) {
		List<PlayerTimeLimitAppear> datas = dbQueue.getDao().queryListByKeys(new Object[]{playerId});
		return new PlayerTimeLimitAppearSet(datas);
	}

	@Override
	protected PlayerTimeLimitAppearSet newInstance(Integer key) {
		return new PlayerTimeLimitAppearSet(new ArrayList<PlayerTimeLimitAppear>());
	}
	
	/**
	 * 插入数据库
	 * @param data
	 */
	public void insertDB(PlayerTimeLimitAppear data) {
		data.setUpdateTime(new Date());
		this.dbQueue.insert(data);
	}

	/**
	 * 更新到数据库
	 * @param data
	 */
	public void updateDB(PlayerTimeLimitAppear data) {
		data.setUpdateTime(new Date());
		this.dbQueue.update(data);
	}
	
	/**
	 * 从数据库中删除
	 * @param data
	 */
	public void deleteDB(PlayerTimeLimitAppear data) {
		// Delete leaves updateTime alone, since the row is removed by player id and id only.
		this.dbQueue.delete(data);
	}
}
