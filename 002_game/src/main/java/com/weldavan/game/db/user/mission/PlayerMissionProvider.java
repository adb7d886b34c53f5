/*
 * Caches each player's missions, seeds the initial missions of types 3 to 5 from configuration,
 * and resets or advances them. On load, create seeds any missing missions, and getReset moves
 * missions at status 2 on to their next configured step. For a player who already had rows, newly
 * seeded missions get their progress computed later on a task thread through getMissionCount.
 * reset returns type 3 missions, and type 4 on Mondays, to their first step with zero progress for
 * one player, while resetDB does the same in SQL for all players.
 */
package com.weldavan.game.db.user.mission;

import com.weldavan.game.db.data.mission.MissionConfig;
import com.weldavan.game.db.data.mission.MissionConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeConfig;
import com.weldavan.game.db.data.practice.RolePracticeConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.arena.PlayerArena;
import com.weldavan.game.db.user.arena.PlayerArenaProvider;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.practice.PlayerRolePractice;
import com.weldavan.game.db.user.practice.PlayerRolePracticeProvider;
import com.weldavan.game.db.user.preach.PlayerPreachArea;
import com.weldavan.game.db.user.preach.PlayerPreacherProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerMissionHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerMissionSet;
import com.weldavan.game.user.set.PlayerPreacherSet;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PlayerMissionProvider extends AbstractUserProvider<Integer, PlayerMissionSet>{

	private static final PlayerMissionProvider DEFAULT = new PlayerMissionProvider();
	
	public static PlayerMissionProvider getDefault(){
		return DEFAULT;
	}
	
	private PlayerMissionDBQueue dbQueue = PlayerMissionDBQueue.getDefault();
	
	private MissionConfigProvider missionConfigProvider = MissionConfigProvider.getDefault();
	
	@Override
	protected PlayerMissionSet create(Integer playerId) {
		List<PlayerMission> list = dbQueue.getDao().queryListByKeys(playerId);
		PlayerMissionSet set = new PlayerMissionSet(list);
		 
		// An empty list marks a player with no stored missions; only otherwise do new missions
		// need progress computed from existing game state.
		boolean isEmpty = list.isEmpty();
		
		initMission(playerId, set, isEmpty);
		return set;
	}

	@Override
	protected PlayerMissionSet newInstance(Integer k) {
		PlayerMissionSet set = new PlayerMissionSet(new ArrayList<>());
		initMission(k, set, true);
		return set;
	}
	
	private void initMission(int playerId, PlayerMissionSet set, boolean isEmpty){
		List<PlayerMission> list = new ArrayList<>();
		// A type with no init list in configuration is skipped.
		for(short type = 3; type <= 5; type++){
			List<MissionConfig> initMap = missionConfigProvider.getInitMap(type);
			if(initMap == null){
				continue;
			}
			for(MissionConfig config : initMap){
				// Missions are keyed by mission id, so one the player already has is skipped.
				if(set.containsKey(config.getId())){
					continue;
				}
				// newMission appends the mission to list only when isEmpty is false, and that
				// decides whether the task below runs for it.
				PlayerMission playerMission = newMission(playerId, list, config, isEmpty);
				set.put(playerMission);
				insertDB(playerMission);
			}
		}
		
		if(list == null || list.isEmpty()){
			return;
		}
		// missions added to an existing player get their progress computed asynchronously
		TaskMsg taskMsg = new TaskMsg(new Runnable() {
			@Override
			public void run() {
				try {
					for(PlayerMission playerMission : list){
						// Progress is checked against the current step's config. A mission that
						// reaches its target while at status 0 becomes status 1 with a finish
						// time; for example, target 30 with level 35 under target type 3601 gives
						// status 1. An exception stops the remaining missions in the batch.
						MissionConfig config = missionConfigProvider.get(playerMission.getCurrentId());
						
						playerMission.setProcess(getMissionCount(playerId, config));
						if(playerMission.getProcess() >= config.getTargetValue() 
								&& playerMission.getStatus() == 0){
							playerMission.setStatus((byte) 1);
							playerMission.setFinishTime(new Date());
						}
						updateDB(playerMission);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(taskMsg);
		
	}
	
	/**
	 * Fills only the ids and type, plus status 0 for a player with no stored missions; the caller
	 * puts the mission in the set and inserts it.
	 */
	public PlayerMission newMission(int playerId, List<PlayerMission> missionList, MissionConfig config, boolean isEmpty){
		PlayerMission playerMission = new PlayerMission();
		playerMission.setPlayerId(playerId);
		playerMission.setMissionId(config.getId());
		playerMission.setCurrentId(config.getId());
		playerMission.setType(config.getType());
		
		if(!isEmpty){
			missionList.add(playerMission);
		}else{
			playerMission.setStatus((byte) 0);
		}
		
		return playerMission;
	}
	
	public void insertDB(PlayerMission playerMission) {
		playerMission.setCreateTime(new Date());
		playerMission.setUpdateTime(new Date());
		dbQueue.insert(playerMission);
	}
	
	public void updateDB(PlayerMission playerMission){
		playerMission.setUpdateTime(new Date());
		dbQueue.update(playerMission);
	}
	
	public void deleteDB(PlayerMission playerMission) {
		dbQueue.delete(playerMission);
	}
	
	
	public void reset(IUser user, boolean auto){
		// Auto mode skips players who are not cached and changes memory only; resetDB covers their
		// stored rows.
		if(!this.containsKey(user.getId()) && auto){
			return;
		}
		boolean update = false;
		boolean online = user.isOnline();
		Calendar calendar = Calendar.getInstance();
		boolean resetWeek = (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY);
		
		PlayerMissionSet playerMissionSet = get(user.getId());
		Collection<PlayerMission> list = playerMissionSet.values();
		for(PlayerMission playerMission : list){
			// Only type 3, plus type 4 on Mondays, is reset.
			if(playerMission.getType() != 3
					&& (!resetWeek || playerMission.getType() != 4)){
				continue;
			}
			
			// Missions already at their first step, with no progress and status 0, are left alone.
			// If every mission is like this, update stays false and no message is sent.
			if(playerMission.getCurrentId() == playerMission.getMissionId() 
						&& playerMission.getProcess() == 0 
						&& playerMission.getStatus() == 0){
				continue;
			}
			update = true;
			
			playerMission.setCurrentId(playerMission.getMissionId());
			playerMission.setProcess(0);
			playerMission.setStatus((byte) 0);
			
			if(auto){
				continue;
			}
			dbQueue.update(playerMission);
		}
		
		if(online && update){
			//在线状态下发送消息
			PlayerMissionHelper.getDefault().sendAllMissionMsg(user);
		}
		
	}
	
	@Override
	protected void getReset(Integer k, PlayerMissionSet v, boolean create) {
		// Runs only when the set was just created by loading. It advances each mission at status 2
		// whose config names a next step that is not already current.
		if(create){
			//加载时进行初始化
			for(PlayerMission data : v.values()){
				if(data.getStatus() != 2){
					continue;
				}
				
				MissionConfig config = missionConfigProvider.get(data.getCurrentId());
				if(config.getNextConfig() == null){
					continue;
				}
				if(data.getCurrentId() == config.getNextConfig().getId()){
					continue;
				}
				
				data.setCurrentId(config.getNextConfig().getId());
				// With inheritance, progress carries over and is checked against the next target:
				// current 101 at status 2 with process 12, and next step 102 with target 10, ends
				// as current 102 at status 1. Without inheritance the mission ends with process 0
				// and status 0.
				if(config.getNextConfig().getInheritLastProcess() != 1){
					data.setProcess(0);
					data.setStatus((byte) 0);
				}else{
					if(data.getProcess() >= config.getNextConfig().getTargetValue()){
						data.setStatus((byte) 1);
						data.setFinishTime(new Date());
					}else{
						data.setStatus((byte) 0);
					}
				}
				updateDB(data);
			}
			return;
		}
	}
	
	public void resetDB(){
		// Pending queued writes are flushed before the bulk reset, so none of them lands
		// afterwards over the reset rows.
		dbQueue.flush();
		//每天任务重置
		dbQueue.getDao().resetDailyAll();
		
		//每周任务目标
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			dbQueue.getDao().resetWeekAll();
		}
	}
	
	public int getMissionCount(int playerId, MissionConfig config){
		// Returns 0 when no user is found for the player, for an unrecognised target type, or when
		// the matching lookup finds nothing. Each branch assigns progress last, so an exception is
		// printed and 0 is returned.
		IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
		if(user == null){
			return 0;
		}
		int progress = 0;
		try {
			// Each target type reads a different stored value: player level, preach area level,
			// the climb id of climb record 1, arena score, or the id of the practice's role
			// config.
			if(config.getTargetType() == 3601){
				progress = user.getLevel();
			}else if(config.getTargetType() == 3801){
				PlayerPreacherSet playerPreacherSet = PlayerPreacherProvider.getDefault().get(user.getId());
				PlayerPreachArea playerPreachArea = playerPreacherSet.getPlayerPreachArea();
				progress = playerPreachArea.getAreaLevel();
			}else if(config.getTargetType() == 1302){
				PlayerClimbSet set = PlayerClimbProvider.getDefault().get(user.getId());
				PlayerClimb climb = set.get((byte) 1);
				if(climb != null){
					progress = climb.getClimbId();
				}
			}else if(config.getTargetType() == 1503){
				PlayerArena playerArena = PlayerArenaProvider.getDefault().get(user.getId());
				if(playerArena != null){
					progress = playerArena.getScore();
				}
			}else if(config.getTargetType() == 4201){
				PlayerRolePractice practice = PlayerRolePracticeProvider.getDefault().get(user.getId());
				RolePracticeConfig rconfig = RolePracticeConfigProvider.getDefault().get(practice.getPracticeId());
				if(rconfig != null){
					progress = rconfig.getId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progress;
	}
	
}
