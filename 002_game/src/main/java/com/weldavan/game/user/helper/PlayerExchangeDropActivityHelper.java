/*
 * Runs a drop activity of type 7 that adds configured bonus drops, keeping per-detail drop counts
 * and per-type settlement timestamps in seconds in a ValueIntMapArrayItem. The getActivityDrop
 * variants roll drops from the config, add one to each rolled detail's count and persist the
 * record. calculateActivityDrop turns the seconds elapsed since a type's last settlement into one
 * roll, keeps the leftover remainder and appends the drops to the hang-up record. On a new day,
 * dailyAction settles unclaimed daily drops for hang-up types 1 and 3 into the hang-up lists, then
 * clears the counts.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;
import com.weldavan.game.db.user.activity.drop.DropActivity;
import com.weldavan.game.db.user.activity.drop.DropActivityProvider;
import com.weldavan.game.db.user.activity.drop.DropDetail;
import com.weldavan.game.db.user.battle.PlayerHangUp;
import com.weldavan.game.db.user.battle.PlayerHangUpProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.keyvalue.ValueIntMapArrayItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.set.PlayerActivitytSet;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 窃取掉落活动
 */
public class PlayerExchangeDropActivityHelper extends IActivityAction {

	private static final PlayerExchangeDropActivityHelper DEFAULT = new PlayerExchangeDropActivityHelper();

	public static PlayerExchangeDropActivityHelper getDefault() {
		return DEFAULT;
	}

	private DropActivityProvider activityProvider = DropActivityProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	//窃取掉落
	public List<DropItem> getActivityDrop(IUser user, int type){
		// Returns null, not an empty list, when no activity is configured or nothing drops, so
		// callers must check for null.
		DropActivity config = activityProvider.getActivity();
		if (config == null) {
			return null;
		}
		
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.getActivity(user.getId(), this.getActType());
		ValueIntMapArrayItem item = (ValueIntMapArrayItem) activity.getItem();
		
		List<DropDetail> list = config.radomDropItems(type, item);
		if(list == null || list.isEmpty()){
			return null;
		}
		
		List<DropItem> dropList = new ArrayList<DropItem>();
		for(DropDetail detail: list){
			dropList.addAll(ItemUtil.toItems(detail.getReward()));
			// Each rolled detail adds one to its count (for example 2 becomes 3); the record is
			// persisted once, after the loop.
			item.putDetail(detail.getId(), item.getNumber(detail.getId()) +1);
		}
		
		PlayerActivityProvider.getDefault().updateDB(activity);
		
		return dropList;
		
	}
	
	//是物品立即生效
	public List<DropItem> getActivityDrop(IUser user, int type, int dropTime){
		DropActivity config = activityProvider.getActivity();
		if (config == null) {
			return null;
		}
		
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.getActivity(user.getId(), this.getActType());
		ValueIntMapArrayItem item = (ValueIntMapArrayItem) activity.getItem();
		
		List<DropDetail> list = config.radomDropItems(type, item, dropTime);
		if(list == null || list.isEmpty()){
			return null;
		}
		
		// In this variant, each reward resource becomes its own DropItem flagged with
		// setNotAdd(true).
		List<DropItem> dropList = new ArrayList<DropItem>();
		for(DropDetail detail: list){
			
			for(Resource res : detail.getReward()){
				DropItem itm = res.toDropItem();
				itm.setNotAdd(true);
				dropList.add(itm);
			}
			item.putDetail(detail.getId(), item.getNumber(detail.getId()) +1);
		}
		
		PlayerActivityProvider.getDefault().updateDB(activity);
		//合并掉落
		ItemUtil.merge(dropList);
		return dropList;
		
	}
	
	//计算类型
	public List<DropItem> calculateActivityDrop(IUser user, PlayerHangUp playerHangUp, int type){
		DropActivity config = activityProvider.getActivity();
		if (config == null) {
			return null;
		}
		
		// Current time in epoch seconds, which is the same unit stored in the per-type timestamp.
		int now = (int)(System.currentTimeMillis()/1000);
		
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.getActivity(user.getId(), this.getActType());
		ValueIntMapArrayItem item = (ValueIntMapArrayItem) activity.getItem();
		
		int value = item.getOtherVal(type);
		// On the first call for a type, the timer starts at now and is persisted; elapsed time is
		// then 0, so the call returns null whenever parma is positive.
		if(value == 0){
			value = now;
			//保存
			item.setOtherVal(type, value);
			PlayerActivityProvider.getDefault().updateDB(activity);
		}
		
		int time = now - value;
		
		int parma = config.getParma(type);
		
		if(time < parma){
			return null;
		}

		// The leftover part of an interval is carried forward: with parma 600 and 1500 seconds
		// elapsed, reduce is 300 and the stored time becomes now-300. The full 1500 is still
		// passed as dropTime.
		int reduce = time % parma;
		//算出剩下多少时间
		if(reduce >0){
			item.setOtherVal(type, now-reduce);
		} else {
			item.setOtherVal(type, now);
		}
		PlayerActivityProvider.getDefault().updateDB(activity);
		List<DropItem> activityList = getActivityDrop(user, type, time);
		if(activityList == null || activityList.isEmpty()){
			return activityList;
		}
		// The hang-up drop list is created if absent, receives the activity drops and is
		// persisted; the activity drops are also returned to the caller.
		List<DropItem> alist = playerHangUp.getDropList();
		if(alist == null){
			alist = new ArrayList<DropItem>();
			playerHangUp.setDropList(alist);
		}
		alist.addAll(activityList);
		//合并
		ItemUtil.merge(alist);
		PlayerHangUpProvider.getDefault().updateDB(playerHangUp);
		
		return activityList;
	}
	
	public void sendAllMsg(IUser user) {

	}

	@Override
	public Object checkNew() {
		return activityProvider.checkNew();
	}

	@Override
	public Object checkTimeOut() {
		return activityProvider.checkTimeOut();
	}
	
	@Override
	public int getOpenId() {
		return 0;
	}
	@Override
	public int getSWeight() {
		return 4001802;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	@Override
	public void timeOutAction(Object obj) {
		logger.info("drop time out action!");
	}
	
	@Override
	public void timeStartAction(Object obj) {
		logger.info("drop time start action!");
		// Runs the daily reset with one shared timestamp for every online player, then broadcasts
		// the start.
		long now = System.currentTimeMillis();
		//所有在线的玩家
		for(IUser user : UserHelper.getDefault().getOnlines()){
			dailyAction(user, now);
		}
		
		sendOnlineMsg();
	}
	@Override
	public void notifyDelete() {

	}

	@Override
	public short getActType() {
		return 7;
	}

	@Override
	public void dailyAction(IUser user, long now) {
		DropActivity config = activityProvider.getActivity();
		if (config == null) {
			return;
		}
		PlayerActivitytSet set = PlayerActivityProvider.getDefault().get(user.getId());
		PlayerActivity activity = set.get(this.getActType());
		// Players with no record for this activity, or no reset time, are left untouched.
		if (activity == null || activity.getResetTime() == null) {
			return;
		}
		long day = TimeUtil.betweenDay4Clock(new Date(now), activity.getResetTime());
		if (day > 0) {
			ValueIntMapArrayItem item = (ValueIntMapArrayItem) activity.getItem();
			// Both hang-up types are settled before item.clear(), so resetHangup still sees
			// today's per-detail counts.
			resetHangup(user, config, item, 1, activity.getResetTime());
			resetHangup(user, config, item, 3, activity.getResetTime());
			//清空次数
			item.clear();
			activity.setValue(0);
			activity.setResetTime(new Date(now));
			PlayerActivityProvider.getDefault().updateDB(activity);
		}
	
		
	}
	
	/**
	 * Settles drops missed since the type's last timestamp into the hang-up record: type 1 uses
	 * hang-up kind 1 and any other type uses kind 2. Settlement is skipped when the activity began
	 * after resetTime.
	 */
	public void resetHangup(IUser user, DropActivity config, ValueIntMapArrayItem item,int type,Date resetTime){
		
		if(config.getBeginTime().getTime() > resetTime.getTime()){
			return;
		}

		PlayerHangUp playerHangUp = null;
		if(type == 1){
			playerHangUp =  PlayerHangUpHelper.getDefault().getPlayerHangUp(user.getId(), (byte)1);
		} else {
			playerHangUp =  PlayerHangUpHelper.getDefault().getPlayerHangUp(user.getId(), (byte)2);
			
		}
		// A hang-up that has not started is skipped, and its timestamp is then not rewritten.
		if (playerHangUp.getBeginTime() == null)
			return;

		int time = item.getOtherVal(type);
		if(time != 0){
			// The day difference is measured against the real current time, not the now passed to
			// dailyAction.
			long t = TimeUtil.betweenDay4Clock(new Date(time * 1000L), new Date());
			if(t > 0){
				List<DropDetail> dlist = config.getItemList(type); 
				if(dlist != null){
					List<DropItem> list = new ArrayList<>();
					for(DropDetail detail: dlist){
						// On the last day, a detail pays its daily allowance minus what already
						// dropped: daily 5 with 2 dropped gives 3.
						int number = detail.getDailyDropNum() - item.getNotInit(detail.getId());
						if(number > 0 && detail.getReward() != null){
							list.addAll(ItemUtil.toItems(detail.getReward(), number));
						}
					}
					
					
					//差的天数-1
					int dd = (int)(t - 1);
					if(dd > 0){
						for(DropDetail detial : dlist){
							if(detial.getReward() != null){
								list.addAll(ItemUtil.toItems(detial.getReward(), dd * detial.getDailyDropNum()));
							}
						}
						
					}
					if(!list.isEmpty()){
						List<DropItem> uplist = playerHangUp.getDropList();
						// When the hang-up has no drop list yet, one is created for the settled
						// items. The list is set after merging so the stored text holds them.
						if(uplist == null) {
							uplist = new ArrayList<DropItem>();
						}
						uplist.addAll(list);
						//合并道具
						ItemUtil.merge(uplist);
						playerHangUp.setDropList(uplist);
						PlayerHangUpProvider.getDefault().updateDB(playerHangUp);
						
					}
				}
			}
		}
		//重置时间
		//设置时间
		item.setOtherVal(type, (int)(TimeUtil.getDate(4, 0, 0).getTime()/1000L));
		
	}

}
