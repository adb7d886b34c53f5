/*
 * Keeps each player's hang-up records, loading them from the database on first access and routing
 * inserts, updates and deletes through a shared write queue that stamps the update time. Before
 * the climb reset, resetBefore flushes pending writes and then mails each player the resources of
 * every fast-hang-up config they have reached but not yet claimed. reset clears climb rewards on
 * one player's in-memory records, while resetDB clears them in bulk in the database.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.game.db.data.climb.ClimbFastHangupConfig;
import com.weldavan.game.db.data.climb.ClimbFastHangupConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.HangUpData;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.set.PlayerHangupSet;
import com.weldavan.game.user.set.PlayerRecoverySet;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 玩家挂机信息管理
 * 
 */
public class PlayerHangUpProvider extends AbstractUserProvider<Integer, PlayerHangupSet> {

	/** 单例 */
	private static final PlayerHangUpProvider DEFAULT = new PlayerHangUpProvider();

	public static PlayerHangUpProvider getDefault() {
		return DEFAULT;
	} 

	private PlayerHangUpDBQueue dbQueue = PlayerHangUpDBQueue.getDefault();

	@Override
	protected PlayerHangupSet create(Integer playerId) {
		// Loads all stored rows for the player, whereas newInstance below builds an empty set
		// without querying.
		List<PlayerHangUp> list = dbQueue.getDao().queryListByKeys(playerId);
		return new PlayerHangupSet(list);
	}

	@Override
	protected PlayerHangupSet newInstance(Integer k) {
		return new PlayerHangupSet(new ArrayList<PlayerHangUp>());
	}

	/**
	 * 插入数据库
	 * 
	 * @param playerHangUp
	 */ 
	public void insertDB(PlayerHangUp playerHangUp) {
		// The time is stamped before queuing, so the queued row carries the moment of the write.
		playerHangUp.setUpdateTime(new Date());
		dbQueue.insert(playerHangUp);
	}

	/**
	 * 更新队列
	 * 
	 * @param playerHangUp
	 */
	public void updateDB(PlayerHangUp playerHangUp) {
		playerHangUp.setUpdateTime(new Date());
		dbQueue.update(playerHangUp);
	}

	/**
	 * 删除数据库
	 * 
	 * @param playerHangUp
	 */
	public void deleteDB(PlayerHangUp playerHangUp) {
		dbQueue.delete(playerHangUp);
	}
	
	/** 重置爬塔前,邮件通知挂机信息*/
	public void resetBefore(){
		// Flushing first lets getData read rows that include writes still waiting in the queue, so
		// nothing recent is missed.
		dbQueue.flush();
		List<HangUpData> dataList = dbQueue.getDao().getData();
		for(HangUpData data : dataList){
			PlayerRecoverySet set = PlayerRecoveryProvider.getDefault().get(data.getPlayerId());
			// Players with no recovery entry under key 2 are skipped and get no mail.
			PlayerRecovery playerRecovery = set.get(2);
			if(playerRecovery == null){
				continue;
			}
			List<DropItem> Items = new ArrayList<DropItem>();
			// The data field is a comma-separated list of config ids, and ids in it are skipped.
			// For example, with todayNum 5, data "4,7" and configs 4 (number 3), 9 (number 4) and
			// 12 (number 6), only config 9 qualifies.
			List<Integer> datas = StringUtil.parseListByInt(data.getData(), "\\,");
			Collection<ClimbFastHangupConfig> configs = ClimbFastHangupConfigProvider.getDefault().values();
			for(ClimbFastHangupConfig config : configs){
				if(playerRecovery.getTodayNum() >= config.getNumber()){
					if(datas.contains(config.getId())){
						continue;
					}
					// Resources of every qualifying config are merged into one list, so a single
					// mail carries them all.
					ItemUtil.mergeResToItem(Items, config.getResources());
				}
			}
			if(!Items.isEmpty()){
				PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 30, data.getPlayerId(), 2605, ItemUtil.formatItems(Items));
			}
		}
	}
	
	/**
	 * 重置爬塔数据
	 */
	public void reset(IUser user,boolean auto){
		// For auto resets of players not already held here, this returns at once rather than
		// loading them through get.
		if(!containsKey(user.getId()) && auto){
			return;
		}
		PlayerHangupSet playerHangUpSet = get(user.getId());
		for	(PlayerHangUp playerHangUp : playerHangUpSet.values()){
			// Only records of type 2 with a non-empty rewards list are changed, and each gets a
			// fresh empty list.
			if(playerHangUp.getType() == 2){
				 List<Integer> records = playerHangUp.getClimbRewards();
				 if(records != null && !records.isEmpty()){
					 playerHangUp.setClimbRewards(new ArrayList<Integer>());
					 // For auto resets only the in-memory list is replaced, and no write is
					 // queued.
					 if(!auto){
						 dbQueue.update(playerHangUp);
					 }
				 }
			}
		}
	}
 	/** 爬塔类型自动重置*/
	public void resetDB(){
		dbQueue.getDao().resetAllByClimb();
	}
}
