/*
 * Caches one PlayerDivideInfo per player id and keeps it in step with the database through the
 * shared divide info queue. create reads the row by key and falls back to newInstance, which
 * builds a record and queues its insert. A player's first lookup therefore also creates the row.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.game.db.manager.AbstractUserProvider;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PlayerDivideInfo对象提供者
 * 
 *
 */
public class PlayerDivideInfoProvider extends AbstractUserProvider<Integer, PlayerDivideInfo> {

	private static final PlayerDivideInfoProvider DEFAULT = new PlayerDivideInfoProvider();

	/**
	 * 获取默认对象
	 */
	public static PlayerDivideInfoProvider getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	
	private PlayerDivideInfoDBQueue dbQueue = PlayerDivideInfoDBQueue.getDefault();

	/**
	 * 重写父类创建对象方法，根据查询条件创建对象
	 */
	@Override
	protected PlayerDivideInfo create(Integer playerId) {
		PlayerDivideInfo data = dbQueue.getDao().queryByKey(playerId);
		if (data == null) {
			data = newInstance(playerId);
		}

		return data;
	}

	/**
	 * 重写父类创建对象方法，创建新对象
	 */
	@Override
	protected PlayerDivideInfo newInstance(Integer playerId) {
		// Only the player id is set, so ready keeps its false default until updateDB writes a
		// change.
		PlayerDivideInfo data = new PlayerDivideInfo();
		data.setPlayerId(playerId);
		insertDB(data);
		return data;
	}
	
	/**
	 * 插入
	 * 
	 * @param data
	 */
	public void insertDB(PlayerDivideInfo data) {
		// Each write stamps the current time before queueing, so the stored update time reflects
		// the latest insert or update.
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}

	/**
	 * 更新
	 * 
	 * @param data
	 */
	public void updateDB(PlayerDivideInfo data) {
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

}
