/*
 * Caches one PlayerCastor per user: create loads the row or builds and inserts a default one, and
 * updateDB stamps updateTime before queuing. reset clears the daily fields in memory, and resetDB
 * clears them in the table.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.game.db.data.castor.CastorAchievementConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerCastorHelper;

import java.util.Date;
import java.util.List;

/**
 *  玩家摩罗刹数据提供者
 */
public class PlayerCastorProvider extends AbstractUserProvider<Integer, PlayerCastor> {

	/** 默认 */
	private static final PlayerCastorProvider DEFAULT = new PlayerCastorProvider();

	public static PlayerCastorProvider getDefault() {
		return DEFAULT;
	}

	private PlayerCastorDBQueue dbQueue;

	public PlayerCastorProvider() {
		this.dbQueue = PlayerCastorDBQueue.getDefault();
	}

	/*
	 * 创建数据
	 * 
	 */
	@Override
	protected PlayerCastor create(Integer key) {
		// A loaded row still goes through init, as a new one does in newInstance.
		PlayerCastor data = dbQueue.getDao().queryByKey(key);
		if (data != null) {
			data.init();
		} else {
			data = this.newInstance(key);
		}
		return data;
	}

	@Override
	protected PlayerCastor newInstance(Integer key) {
		PlayerCastor data = new PlayerCastor();
		data.setPlayerId(key);

		// 设置新建时间
		data.setUpdateTime(new Date());
		// These defaults match what the daily reset restores, halfStatus 1 and free true;
		// achievementId takes the first configured id and stays 0 if the list is empty.
		data.setHalfStatus(1);
		data.setFree(true);
		List<Integer> list = CastorAchievementConfigProvider.getDefault().getAchievementIds();
		
		if(!list.isEmpty()){
			data.setAchievementId(list.get(0));
		}
				
		data.setHotspotStatus(1);
		// The new record is queued for insert right away.
		this.insertDB(data);

		data.init();

		return data;
	}

	/**
	 * 插入数据
	 * 
	 * @param data
	 */
	public void insertDB(PlayerCastor data) {
		dbQueue.insert(data);
	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 */
	public void updateDB(PlayerCastor data) {
		// 更新更新时间
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}

	public void deleteDB(PlayerCastor data) {
		dbQueue.delete(data);
	}

	/**
	 * With auto true, users who are not cached are skipped, changes stay in memory, and an online
	 * user is sent the castor message. With auto false, the row is written through dbQueue.update
	 * directly, so updateTime is not stamped.
	 */
	public void reset(IUser user,boolean auto) {
		if (!containsKey(user.getId()) && auto) {
			return;
		}
		PlayerCastor playerCastor = getDefault().get(user.getId());
		// Nothing to do when all four daily fields already hold their reset values.
		if (playerCastor.getTodayNum() == 0 && playerCastor.getHalfStatus() == 1 && playerCastor.isFree()&&playerCastor.getTodayBuyNum()==0) {
			return;
		}
		playerCastor.setTodayNum(0);
		playerCastor.setTodayBuyNum(0);
		playerCastor.setHalfStatus(1);
		playerCastor.setFree(true);
		if (!auto) {
			dbQueue.update(playerCastor);
		}
		boolean online = user.isOnline();
		if(auto && online){
			PlayerCastorHelper.getDefault().sendCastorMsg(user);
		}
	}

	/**
	 * 重置数据库
	 */
	public void resetDB() {
		dbQueue.getDao().resetAll();
	}

}
