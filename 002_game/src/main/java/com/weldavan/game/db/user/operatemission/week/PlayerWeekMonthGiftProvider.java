/*
 * Keeps one PlayerWeekMonthGiftSet per player id, with at most one record per gift type. create
 * loads the player's rows, and newInstance starts from an empty set. Both then call
 * initWeekMonthGifts, which inserts a record for each missing type 1 to 5 with a type-specific end
 * time. getReset renews expired records and clears their counts; when type 4 renews, it also
 * prunes type 5 through resetType. Every database write goes through the shared
 * PlayerWeekMonthGiftDBQueue.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.game.db.data.temp.WeekMonthGiftActItem;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.GiftConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerWeekMonthGiftHelper;
import com.weldavan.game.user.set.PlayerWeekMonthGiftSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerWeekMonthGiftProvider extends
		AbstractUserProvider<Integer, PlayerWeekMonthGiftSet> {

	private static final PlayerWeekMonthGiftProvider DEFAULT = new PlayerWeekMonthGiftProvider();

	public static PlayerWeekMonthGiftProvider getDefault() {
		return DEFAULT;
	}

	private PlayerWeekMonthGiftDBQueue dbQueue = PlayerWeekMonthGiftDBQueue.getDefault();

	/** 创建数据时加载 */
	@Override
	protected PlayerWeekMonthGiftSet create(Integer playerId) {

		// 当前周月神礼包表
		List<PlayerWeekMonthGift> list = dbQueue.getDao().queryListByKeys(
				new Object[] { playerId });

		PlayerWeekMonthGiftSet set = new PlayerWeekMonthGiftSet(list);

		List<Integer> types = GiftConstants.WeekType.TOTAL;

		// 数据库只有0条或部分类型数据
		if (list == null || list.isEmpty()
				|| list.size() != GiftConstants.WeekType.TOTAL.size()) {
			// A partial row count also triggers the fill. initWeekMonthGifts skips types already
			// in the set, so stored rows are never inserted twice.
			initWeekMonthGifts(playerId,set,types);
		}
		return set;
	}

	@Override
	protected PlayerWeekMonthGiftSet newInstance(Integer k) {
		PlayerWeekMonthGiftSet set = new PlayerWeekMonthGiftSet(new ArrayList<PlayerWeekMonthGift>());
		initWeekMonthGifts(k,set,GiftConstants.WeekType.TOTAL);
		return set;
	}
	
	/**
	 * Loops over the given types. Types 1 and 5 end at getNextWeek1, type 2 at getNextMonth1, type
	 * 3 after GiftConstants.MAX_DAY_NEW_POP days and type 4 after one day. Each new record is
	 * inserted and then added to the set.
	 */
	private void initWeekMonthGifts(int playerId,PlayerWeekMonthGiftSet set,List<Integer> types){
		Date nowDate = new Date();
		for (Integer key : types) {
			
			if (set.containsKey(key)) {
				continue;
			}
			
			PlayerWeekMonthGift gift = new PlayerWeekMonthGift();
			gift.setPlayerId(playerId);

			gift.setType(key);
			
			if (key.intValue() == 1
					|| key.intValue() == 5) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextWeek1(nowDate));
			} else if (key.intValue() == 2) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextMonth1(nowDate));
			} else if (key.intValue() == 3) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextDay(GiftConstants.MAX_DAY_NEW_POP));
			} else if (key.intValue() == 4) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextDay(1));
			} else {
				// Types outside 1 to 5 are neither inserted nor added to the set.
				continue;
			}
			// A fresh record starts with no purchase counts.
			gift.setNumMap(new HashMap<Integer, Byte>());

			insertDB(gift);

			set.put(gift);
		}
	}
	
	/**
	 * insert DB.
	 * 
	 */
	public void insertDB(PlayerWeekMonthGift data) {
		dbQueue.insert(data);
	}

	/**
	 * update DB.
	 * 
	 * @param data
	 * 
	 */
	public void updateDB(PlayerWeekMonthGift data) {
		dbQueue.update(data);
	}

	/**
	 * delete DB.
	 * 
	 * @param data
	 */
	public void deleteDB(PlayerWeekMonthGift data) {
		dbQueue.delete(data);
	}

	/**
	 * Skips type 5 and any record whose end time is null or still in the future. An expired type 3
	 * record falls through to the else branch and is left unchanged. Example: a type 4 record that
	 * ended yesterday gets an end time one day ahead, its numMap is emptied and the row is
	 * updated.
	 */
	@Override
	protected void getReset(Integer userId, PlayerWeekMonthGiftSet v,
			boolean create) {

		// 当前（系统）时间
		Date nowDate = new Date();
		long time = nowDate.getTime();

		for (PlayerWeekMonthGift gift : v.values()) {
			
			// 类型5不参与刷新时间
			if(gift.getType() == 5){
				continue;
			}
			
			// 未到期的不用处理
			if (gift.getEndTime() == null || gift.getEndTime().getTime() > time) {
				continue;
			}

			if (gift.getType() == 1
					|| gift.getType() == 5) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextWeek1(nowDate));
			} else if (gift.getType() == 2) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextMonth1(nowDate));
			} else if (gift.getType() == 4) {
				gift.setEndTime(PlayerWeekMonthGiftHelper.getDefault()
						.getNextDay(1));

				// The player may have no type 5 record; resetType ignores null.
				PlayerWeekMonthGift gift1 = v.get(5);
				resetType(gift1);

			} else {
				continue;
			}
			// Counts are cleared only for records whose end time was just renewed.
			gift.setNumMap(new HashMap<Integer, Byte>());
			updateDB(gift);
		}
	}

	/**
	 * With auto set, a player whose data is not cached is skipped. Otherwise the gift message is
	 * sent only when the player is online.
	 */
	public void reset(IUser user, boolean auto) {

		if (!containsKey(user.getId()) && auto) {
			return;
		}
		boolean online = user.isOnline();

		if (online) {
			PlayerWeekMonthGiftHelper.getDefault().sendGiftMsg(user);
			
		}
	}
	
	/**
	 * Keeps only the count entries whose item id resolves through the helper with a non-zero
	 * rechargeId. Example: {101:2, 102:1} where 102 has no config gives {101:2}. The sizes 2 and 1
	 * differ, so the map is replaced and saved. When nothing is dropped, no write happens.
	 */
	public void resetType(PlayerWeekMonthGift gift){
		if(gift != null){
			Map<Integer,Byte> maps =  gift.getNumMap();
			
			Map<Integer,Byte> newMap = new HashMap<Integer,Byte>();
			
			WeekMonthGiftActItem item =null;
			
			for(Map.Entry<Integer,Byte> map : maps.entrySet()){
				
				 item= PlayerWeekMonthGiftHelper.getDefault().getItem(map.getKey());
				 
				 // 移除配置不存在或非充值购买的道具
				 if(item == null || item.getRechargeId() == 0){
					 continue;
				 }
				 
				 newMap.put(map.getKey(), map.getValue());
			}
			if(maps.size() != newMap.size()){
				gift.setNumMap(newMap);
				updateDB(gift);
			}
		}
	}
}
