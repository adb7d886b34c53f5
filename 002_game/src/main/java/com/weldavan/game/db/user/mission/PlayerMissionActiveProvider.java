/*
 * Caches each player's activity records for types 3 and 4, creating and inserting any missing row
 * when the player loads. A per-player reset clears active and receives on the cached records, then
 * sends messages to an online player. Type 3 is cleared on every call, and type 4 only on Mondays.
 * resetDB applies the same reset in SQL to all players after flushing the queue.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerInfoHelper;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.game.user.set.PlayerMissionActiveSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PlayerMissionActiveProvider extends AbstractUserProvider<Integer, PlayerMissionActiveSet>{

	private static final PlayerMissionActiveProvider DEFAULT = new PlayerMissionActiveProvider();
	
	public static PlayerMissionActiveProvider getDefault(){
		return DEFAULT;
	}
	
	private PlayerMissionActiveDBQueue dbQueue = PlayerMissionActiveDBQueue.getDefault();
	
	@Override
	protected PlayerMissionActiveSet create(Integer playerId) {
		// Loads every stored row for the player; initMissionActions then adds whichever of types 3
		// and 4 was not found.
		List<PlayerMissionActive> list = dbQueue.getDao().queryListByKeys(playerId);
		PlayerMissionActiveSet activeSet = new PlayerMissionActiveSet(list);
		
		initMissionActions(playerId, activeSet);
		return activeSet;
	}

	@Override
	protected PlayerMissionActiveSet newInstance(Integer k) {
		// A player with no stored rows still gets both records, each queued for insert.
		PlayerMissionActiveSet activeSet = new PlayerMissionActiveSet(new ArrayList<>());
		initMissionActions(k, activeSet);
		return activeSet;
	}
	
	private void initMissionActions(int playerId, PlayerMissionActiveSet activeSet){
		for(short type = 3; type <= 4; type++){
			if(!activeSet.containsKey(type)){
				newMissionActive(activeSet, playerId, type);
			}
		}
	}
	
	
	/**
	 * When the type is absent, a new record is created, inserted and cached, so a cached player
	 * always gets a record back.
	 */
	public PlayerMissionActive getPlayerMissionActive(int playerId, short type){
		PlayerMissionActiveSet activeSet = this.get(playerId);
		PlayerMissionActive playerMissionActive = activeSet.get(type);
		
		if(playerMissionActive == null){
			playerMissionActive = newMissionActive(activeSet, playerId, type);
		}
		return playerMissionActive;
	}
	
	private PlayerMissionActive newMissionActive(PlayerMissionActiveSet activeSet, int playerId, short type){
		PlayerMissionActive playerMissionActive = new PlayerMissionActive();
		playerMissionActive.setPlayerId(playerId);
		playerMissionActive.setType(type);
		insertDB(playerMissionActive);
		activeSet.put(playerMissionActive);
		
		return playerMissionActive;
	}
	
	public void insertDB(PlayerMissionActive playerMissionActive) {
		playerMissionActive.setUpdateTime(new Date());
		dbQueue.insert(playerMissionActive);
	}
	
	public void updateDB(PlayerMissionActive playerMissionActive){
		playerMissionActive.setUpdateTime(new Date());
		dbQueue.update(playerMissionActive);
	}
	
	public void deleteDB(PlayerMissionActive playerMissionActive) {
		dbQueue.delete(playerMissionActive);
	}
	
	
	public void reset(IUser user, boolean auto){
		// With auto set, players who are not already cached are skipped rather than loaded.
		if(!this.containsKey(user.getId()) && auto){
			return;
		}
		
		Calendar calendar = Calendar.getInstance();
		boolean resetWeek = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY);
		PlayerMissionActiveSet playerMissionActiveSet = get(user.getId());
		Collection<PlayerMissionActive> list = playerMissionActiveSet.values();
		byte[] resourceTypes = null;
		for(PlayerMissionActive playerMissionActive : list){
			// Skips every type except 3, and skips type 4 as well unless today is Monday.
			if(playerMissionActive.getType() != 3
					&& (!resetWeek || playerMissionActive.getType() != 4)){
				continue;
			}
			
			// Records with nothing to clear are left untouched and are not rewritten.
			if(playerMissionActive.getActive() <= 0
					&& (playerMissionActive.getReceiveIds() == null || playerMissionActive.getReceiveIds().isEmpty())){
				continue;
			}
			
			// resourceTypes is created at the first record with active > 0. Slot 0 marks a type 3
			// reset and slot 1 a type 4 reset, and a zero slot is skipped when sending.
			if(playerMissionActive.getActive() > 0){
				if(resourceTypes == null){
					resourceTypes = new byte[2];
				}
				if(playerMissionActive.getType() == 3){
					resourceTypes[0] = 16;
				}else if(playerMissionActive.getType() == 4){
					resourceTypes[1] = 17;
				}
				playerMissionActive.setActive(0);
			}
			playerMissionActive.setReceiveIds(new ArrayList<>());
			// In auto mode the change stays in memory only; queued updates are issued only for a
			// manual reset.
			if(auto){
				continue;
			}
			dbQueue.update(playerMissionActive);
		}
		
		//在线状态下发送消息
		if(user.isOnline()){
			PlayerMissionHelper.getDefault().sendActiveMsg(user);
			
			if(resourceTypes != null){
				for(byte resourceType : resourceTypes){
					if(resourceType <= 0){
						continue;
					}
					PlayerInfoHelper.getDefault().sendResource(user, new byte[]{resourceType});
				}
			}
		}
	}
	
	public void resetDB(){
		// Flushing first lets queued writes reach the table before the bulk update, so they do not
		// land afterwards and undo it.
		dbQueue.flush();
		//每天任务重置
		dbQueue.getDao().resetDailyAll();
		
		//每周任务目标
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			dbQueue.getDao().resetWeekAll();
		}
	}
	
}
