/*
 * Loads, creates and caches each player's single practice record, and persists changes through the
 * practice DB queue. create reads the stored record and calls init on it, or builds a new one
 * through newInstance. newInstance seeds the initial practice id plus the reiki and absorb values
 * of base config 1, calls init, and queues an insert. reset clears the drug counters for one
 * player, and resetDB clears them for everyone after flushing the queue.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;

import java.util.Date;

public class PlayerRolePracticeProvider extends AbstractUserProvider<Integer, PlayerRolePractice> {

	/**修炼缓存*/
	private static final PlayerRolePracticeProvider DEFAULT = new PlayerRolePracticeProvider();
	
	public static PlayerRolePracticeProvider getDefault() {
		return PlayerRolePracticeProvider.DEFAULT;
	}
	/**数据库缓存队列*/
	private PlayerRolePracticeDBQueue dbQueue = PlayerRolePracticeDBQueue.getDefault();

	@Override
	protected PlayerRolePractice create(Integer playerId) {
		PlayerRolePractice data = dbQueue.getDao().queryByKey(playerId);
		if(data == null) {
			data = this.newInstance(playerId);
		}else {
			data.init(); // 开启修行处理
		}
		return data;
	}

	@Override
	protected PlayerRolePractice newInstance(Integer k) {
		PlayerRolePractice practice  = new PlayerRolePractice();
		
		RolePracticeBaseConfig config = RolePracticeBaseConfigProvider.getDefault().get(1);
		practice.setPlayerId(k);
		practice.setPracticeId(RolePracticeConfigProvider.getDefault().getInitId()); // 设置第一阶
		practice.setReiki(config.getReiki());
		practice.setAbsorb(config.getAbsorb());
		practice.init(); // 开启修行处理
		// insertDB stamps the update time and queues the insert, so a brand-new record is
		// persisted as soon as it is created.
		this.insertDB(practice);
		return practice;
	}
	
	/**
	 * 玩家角色修炼数据入库
	 */
	public void insertDB(PlayerRolePractice data) {
		// 修改修改时间
		data.setUpdateTime(new Date());
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerRolePractice data) {
		// 修改修改时间
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerRolePractice data) {
		dbQueue.delete(data);
	}
	
	/**
	 * 重置丹药数据
	 * @param user
	 * @param auto
	 */
	public void reset(IUser user, boolean auto) {
		// With auto set, players not already cached are skipped, so an automatic reset leaves
		// uncached players alone; a manual reset fetches the record through get.
		if (!this.containsKey(user.getId()) && auto) {
			return;
		}
		PlayerRolePractice playerRolePractice = this.get(user.getId());
		// Nothing changes when drugNum and tonerNum are both 0.
		if (playerRolePractice.getDrugNum() == 0 && playerRolePractice.getTonerNum() == 0) {
			return;
		}
		// 重置丹药数
		playerRolePractice.setDrugNum(0);
		// 可获得修为值
		playerRolePractice.setTonerTotal(0);

		// Only a manual reset queues the update here; an auto reset changes only the cached
		// object.
		if (!auto) {
			dbQueue.update(playerRolePractice);;
		}
		boolean online = user.isOnline();
		// The practice message is sent only for an auto reset of an online user.
		if (!auto || !online) {
			return;
		}

		// 发送修炼信息
		PlayerRolePracticeHelper.getDefault().sendPracticeMsg(user, false);
	}
	
	/**
	 * 数据库重置
	 */
	public void resetDB() {
		// Flushing first writes any queued updates before the table-wide reset, so they cannot
		// land on top of the zeroed values afterwards.
		dbQueue.flush();
		dbQueue.getDao().resetAll();
	}
}
