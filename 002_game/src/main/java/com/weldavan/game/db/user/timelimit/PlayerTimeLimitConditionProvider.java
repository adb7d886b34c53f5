/*
 * Per-player cache provider for trigger-condition sets, keyed by player id. It loads rows through
 * the condition DAO in create and starts empty in newInstance. Single writes pass through the
 * condition queue, and insert and update stamp updateTime first. reset clears types 6, 16 and 19
 * for one player, and resetDB clears them table-wide.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerTimeLimitConditionSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 玩家限时活动 Provider
 * 
 *
 */
public class PlayerTimeLimitConditionProvider extends AbstractUserProvider<Integer, PlayerTimeLimitConditionSet> {

	private static final PlayerTimeLimitConditionProvider DEFAULT = new PlayerTimeLimitConditionProvider();
	
	public static PlayerTimeLimitConditionProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 数据库队列
	 */
	private PlayerTimeLimitConditionDBQueue dbQueue = PlayerTimeLimitConditionDBQueue.getDefault();

	@Override
	protected PlayerTimeLimitConditionSet create(Integer playerId) {
		List<PlayerTimeLimitCondition> datas = dbQueue.getDao().queryListByKeys(new Object[]{playerId});
		return new PlayerTimeLimitConditionSet(datas);
	}

	@Override
	protected PlayerTimeLimitConditionSet newInstance(Integer key) {
		return new PlayerTimeLimitConditionSet(new ArrayList<PlayerTimeLimitCondition>());
	}
	
	/**
	 * 插入数据库
	 * @param data
	 */
	public void insertDB(PlayerTimeLimitCondition data) {
		data.setUpdateTime(new Date());
		this.dbQueue.insert(data);
	}

	/**
	 * 更新到数据库
	 * @param data
	 */
	public void updateDB(PlayerTimeLimitCondition data) {
		data.setUpdateTime(new Date());
		this.dbQueue.update(data);
	}
	
	/**
	 * 从数据库中删除
	 * @param data
	 */
	public void deleteDB(PlayerTimeLimitCondition data) {
		this.dbQueue.delete(data);
	}

	/**
	 * With auto true, an uncached player is skipped, and cached entries are removed from memory
	 * only, with no delete queued. With auto false, the set is fetched even when uncached, and
	 * each removed entry is also queued for delete.
	 */
	public void reset(IUser user, boolean auto) {
		if (!this.containsKey(user.getId())) {
			if (auto) {
				return;
			}
		}
		
		PlayerTimeLimitConditionSet set = getDefault().get(user.getId());
		
		int[] types = { 6, 16, 19 };
		
		for (int i = 0; i < types.length; i++) {
			PlayerTimeLimitCondition appear = set.remove(Integer.valueOf(types[i]));
			if (appear != null && !auto) {
				this.dbQueue.delete(appear);
			}
		}
	}
	
	public void resetDB() {
		// The queue is flushed before the table-wide delete, so writes already queued are applied
		// first rather than after it.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
}
