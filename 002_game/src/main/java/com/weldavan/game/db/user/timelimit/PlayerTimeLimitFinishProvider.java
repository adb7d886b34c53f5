/*
 * Per-player cache provider for completion sets, keyed by player id. It loads rows through the
 * Finish DAO in create and starts empty in newInstance. Unlike the other two providers, insertDB
 * and updateDB queue records unchanged, since this entity has no update time. reset and resetDB
 * clear trigger types 6, 8, 16 and 19, for one player and for the whole table.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerTimeLimitFinishSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家限时活动 Provider
 * 
 *
 */
public class PlayerTimeLimitFinishProvider extends AbstractUserProvider<Integer, PlayerTimeLimitFinishSet> {

	private static final PlayerTimeLimitFinishProvider DEFAULT = new PlayerTimeLimitFinishProvider();
	
	public static PlayerTimeLimitFinishProvider getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 数据库队列
	 */
	private PlayerTimeLimitFinishDBQueue dbQueue = PlayerTimeLimitFinishDBQueue.getDefault();

	@Override
	protected PlayerTimeLimitFinishSet create(Integer playerId) {
		List<PlayerTimeLimitFinish> datas = dbQueue.getDao().queryListByKeys(new Object[]{playerId});
		return new PlayerTimeLimitFinishSet(datas);
	}

	@Override
	protected PlayerTimeLimitFinishSet newInstance(Integer key) {
		return new PlayerTimeLimitFinishSet(new ArrayList<PlayerTimeLimitFinish>());
	}
	
	/**
	 * 插入数据库
	 * @param data
	 */
	public void insertDB(PlayerTimeLimitFinish data) {
		this.dbQueue.insert(data);
	}

	/**
	 * 更新到数据库
	 * @param data
	 */
	public void updateDB(PlayerTimeLimitFinish data) {
		this.dbQueue.update(data);
	}
	
	/**
	 * 从数据库中删除
	 * @param data
	 */
	public void deleteDB(PlayerTimeLimitFinish data) {
		this.dbQueue.delete(data);
	}

	/**
	 * With auto set, an uncached player is skipped, and removed entries are only dropped from
	 * memory. Without it, each removed entry is also queued for delete.
	 */
	public void reset(IUser user, boolean auto) {
		if (!this.containsKey(user.getId())) {
			if (auto) {
				return;
			}
		}
		
		PlayerTimeLimitFinishSet finishSet = getDefault().get(user.getId());
		
		int[] types = { 6, 8, 16, 19 };
		
		for (int i = 0; i < types.length; i++) {
			PlayerTimeLimitFinish appear = finishSet.remove(Integer.valueOf(types[i]));
			if (appear != null && !auto) {
				this.dbQueue.delete(appear);
			}
		}
	}
	
	public void resetDB() {
		// Queued writes are flushed before the table-wide delete runs.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
}
