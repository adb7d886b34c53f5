/*
 * Caches one PlayerArena per player id and sends its writes through the shared PlayerArenaDBQueue.
 * create loads the stored row by player id, and when there is none, newInstance builds one at
 * ArenaConstants.INIT_SCORE and queues its insert at once. reset zeroes a player's number in
 * memory and queues the update only for a manual reset. resetDB and resetSerson flush the queue
 * before running bulk DAO resets, and the season reset also empties the cache so cached copies do
 * not keep pre-reset values.
 */
package com.weldavan.game.db.user.arena;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.ArenaConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerArenaHelper;

import java.util.Date;

public class PlayerArenaProvider extends AbstractUserProvider<Integer, PlayerArena>{
	
	private static final PlayerArenaProvider DEFAULT = new PlayerArenaProvider();
	/**
	 * @return the default
	 */
	public static PlayerArenaProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerArenaDBQueue dbQueue = PlayerArenaDBQueue.getDefault();

	@Override
	protected PlayerArena create(Integer playerId) {
		
		// A stored row wins; the fallback below both creates and persists a default.
		PlayerArena playerArena = dbQueue.getDao().queryByKey(playerId);
		if (playerArena == null) {
			// Besides building the object, newInstance queues an insert, so a first load also adds
			// the player's row.
			playerArena = newInstance(playerId);
		}
		return playerArena;
	}

	@Override
	protected PlayerArena newInstance(Integer playerId) {
		
		PlayerArena playerArena = new PlayerArena();
		playerArena.setPlayerId(playerId);
		// 初始化积分
		playerArena.setScore(ArenaConstants.INIT_SCORE);
		// 入库
		insertDB(playerArena);
		return playerArena;
	}
	
	/**
	 * 插入数据库
	 * 
	 * @param playerArena
	 */
	public void insertDB(PlayerArena playerArena) {
		dbQueue.insert(playerArena);
	}

	/**
	 * 修改数据库
	 * 
	 * @param playerArena
	 */
	public void updateDB(PlayerArena playerArena) {
		// Stamps the modification time on the object before queueing, so the queued write carries
		// it.
		playerArena.setUpdateTime(new Date());
		dbQueue.update(playerArena);
	}

	/**
	 * 删除数据库
	 * 
	 * @param playerArena
	 */
	public void deleteDB(PlayerArena playerArena) {
		dbQueue.delete(playerArena);
	}
	
	/**
	 * 重置竞技场
	 * 
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {
		// 不存在并且自动刷新则不用执行了
		if (!containsKey(user.getId()) && auto) {
			// An automatic reset does not go on to get() for a player who is not already cached.
			return ;
		}
		
		PlayerArena playerArena = get(user.getId());
		// Nothing is written when the number is already zero or below.
		if (playerArena.getNumber() > 0) {
			playerArena.setNumber(0);
			// 有修改过才放到队列里面
			if (!auto) {
				// Only a manual reset queues the write; an automatic one changes the cached object
				// alone.
				dbQueue.update(playerArena);
			}
		}
	}
	
	/**
	 * 重置数据库
	 */
	public void resetDB(){
		// 先同步数据库
		dbQueue.flush();
		// 执行修改
		dbQueue.getDao().resetDaily();
		
		// 清空排行榜次数
		PlayerArenaHelper.getDefault().getArenaRankList().clearNumber();
	}
	
	//赛季重置
	public void resetSerson(){
		// 先同步数据库
		dbQueue.flush();
		// 执行修改
		dbQueue.getDao().resetSeason();
		// 清空数据
		this.dataMap.clear();
	}

	
}
