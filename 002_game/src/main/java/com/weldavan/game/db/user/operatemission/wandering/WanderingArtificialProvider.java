/*
 * Manages custom wandering activities on top of CommActivityProvider, which supplies curActivity
 * and dataMap. This class provides the storage hooks through its queue, loads all rows with
 * queryAll, and sends player messages through the helper. Item lookups try the current activity
 * first and then every loaded activity, so goods from earlier activities can still be found.
 */
package com.weldavan.game.db.user.operatemission.wandering;

import com.weldavan.game.obj.other.WanderingItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.game.user.helper.PlayerWanderingMissionHelper;

import java.util.List;

/**
 * 奇珍异宝自定义活动 管理
 */
public class WanderingArtificialProvider extends CommActivityProvider<WanderingArtificial> {
	private static final WanderingArtificialProvider DEFAULT = new WanderingArtificialProvider();
	
	public static WanderingArtificialProvider getDefault() {
		return DEFAULT;
	}
	
	private WanderingArtificialBQueue dbQueue;
	
	public WanderingArtificialProvider() {
		super();
		this.dbQueue = WanderingArtificialBQueue.getDefault();
	}
	
	@Override
	public void insertDB(WanderingArtificial data) {
		dbQueue.insert(data);
	}
	
	@Override
	public void updateDB(WanderingArtificial data) {
		dbQueue.update(data);
	}

	@Override
	public void deleteDB(WanderingArtificial data) {
		dbQueue.delete(data);
	}

	@Override
	public WanderingArtificial getCurActivity() {
		return curActivity;
	}
	
	/**
	 * The current activity is checked first, then dataMap in iteration order. The first match is
	 * returned, or null if none has the id.
	 */
	public WanderingItem getItem(int id){
		WanderingItem item = null;
		
		if(curActivity != null){
			item = curActivity.getItem(id);
			if(item != null){
				return item;
			}
		}
		//可能购买历史活动道具
		if( !dataMap.isEmpty() ){
			for( WanderingArtificial data : dataMap.values() ){
				item = data.getItem(id);
				if( item != null ){
					return item;
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the same search order as getItem but returns the activity that holds the item.
	 */
	public WanderingArtificial getActivityByItemId(int id) {
		if(curActivity != null && curActivity.getItem(id) != null){
			return curActivity;
		}
		//可能购买历史活动道具
		if( !dataMap.isEmpty() ){
			for( WanderingArtificial data : dataMap.values() ){
				if( data.getItem(id) != null ){
					return data;
				}
			}
		}
		return null;
	}

	@Override
	protected void clearAndRewards(WanderingArtificial data) {
	}

	@Override
	protected void sendMsg(IUser user, WanderingArtificial data) {
		PlayerWanderingMissionHelper.getDefault().sendWanderingMsg(user, data, true);
	}

	@Override
	protected List<WanderingArtificial> queryAll() {
		// Reads every row directly through the DAO rather than through the write queue.
		return dbQueue.getDao().queryAll();
	}

}
