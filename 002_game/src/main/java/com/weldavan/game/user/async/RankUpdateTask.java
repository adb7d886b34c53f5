/*
 * Builds leaderboard update tasks and hands them to AsyncManager.updateRank. flushRank reads the
 * user's current value for a type code and wraps it in a task; run later switches on the same code
 * and calls RankHelper, OpenRankHelper or both. The params array is positional, and the element
 * types it must hold depend on the code, so callers who build tasks directly must match the casts
 * in run. The time passed to the helpers is taken when the task is built.
 */
package com.weldavan.game.user.async;

import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.PlayerClimb;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.helper.OpenRankHelper;
import com.weldavan.game.user.helper.RankHelper;
import com.weldavan.game.user.ranks.ClimbRankList;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.Date;

public class RankUpdateTask implements Runnable{
	
	private int rankType;
	
	private Object[] params;
	
	/**
	 * This is set at construction, so a task that is queued now and runs later still reports the
	 * moment the value was read.
	 */
	private Date updateTime = new Date();
	
	public RankUpdateTask(int rankType, Object... params){
		this.rankType = rankType;
		this.params = params;
	}

	@Override
	public void run() {
		if(1 == this.rankType){
			RankHelper.getDefault().updateLevel((IUser)params[0], updateTime, (Short)params[1], (Integer)params[2]);
		}else if(2 == this.rankType){
			// For codes 2 and 3 the user argument is optional; with a single param the helper gets
			// null.
			RankHelper.getDefault().updateRoleQuality((PlayerRoleUnit )params[0], params.length > 1 ? (IUser)params[1] : null);
		}else if(3 == this.rankType){
			RankHelper.getDefault().updateRolePower((PlayerRoleUnit)params[0], params.length > 1 ? (IUser)params[1] : null);
		}else if (4 == this.rankType) {
			RankHelper.getDefault().updateRoleNum((IUser) params[0], updateTime, (Integer)params[1]);
			
			OpenRankHelper.getDefault().updateRoleNum((IUser) params[0], updateTime, (Integer)params[1]);
		} else if (5 == this.rankType) {
			RankHelper.getDefault().updatePractice((IUser) params[0], updateTime, (Integer)params[1]);
		} else if (6 == this.rankType) {
			RankHelper.getDefault().updateStage((IUser) params[0], updateTime, (Integer)params[1]);
			
			OpenRankHelper.getDefault().updateStage((IUser) params[0], updateTime, (Integer)params[1]);
		} else if(7 == this.rankType){
			OpenRankHelper.getDefault().updateClimb((IUser) params[0], updateTime, (Integer)params[1]);
		} else if(8 == this.rankType){
			OpenRankHelper.getDefault().updateRoleQuality((IUser) params[0]);
		} else if(9 == this.rankType){
			OpenRankHelper.getDefault().updateRolePower((IUser) params[0]);
		} else if(10 == this.rankType){
			OpenRankHelper.getDefault().updateRoleQuality((IUser) params[0]);
			OpenRankHelper.getDefault().updateRolePower((IUser) params[0]);
		}
	}

	/**
	 * Codes 2, 3 and 10 have no branch here, and an unmatched code queues nothing, so those tasks
	 * come only from calling the constructor directly.
	 */
	public static void flushRank(IUser user, int taskType){
    	if (1 == taskType) {
			AsyncManager.updateRank(new RankUpdateTask(1, user, user.getLevel(), ((PlayerInfo)user.getPlayerInfo()).getExp()));
    	} else if (4 == taskType) {
    		AsyncManager.updateRank(new RankUpdateTask(4, user, ((PlayerInfo)user.getPlayerInfo()).getRoleNum()));
    	} else if (5 == taskType) {
    		AsyncManager.updateRank(new RankUpdateTask(5, user, user.getPracticeId()));
    	} else if (6 == taskType) {
    		AsyncManager.updateRank(new RankUpdateTask(6, user, user.getStageId()));
    	} else if (7 == taskType) {
    		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
			// Only the climb entry keyed by byte 1 is ranked; a player without it, or with a climb
			// id of 0 or less, is skipped.
			PlayerClimb playerClimb = playerClimbSet.get((byte) 1);
			
			if (null != playerClimb && playerClimb.getClimbId() > 0) {
				ClimbConfig climbConfig = ClimbConfigProvider.getDefault().get(playerClimb.getClimbId());
				
				if (null != climbConfig) {
					AsyncManager.updateRank(new RankUpdateTask(7, user, climbConfig.getLayer()));
					
					// Besides the queued task, the list for the climb's type is updated at once on
					// the calling thread with the layer; the cast throws if that list is some
					// other kind.
					ClimbRankList climbRankList = (ClimbRankList) RankHelper.getDefault().getRankList(climbConfig.getType());
					
					if (null != climbRankList) {
						climbRankList.update(user.getId(), new Date(), new Object[]{ climbConfig.getLayer() });
					}
				}
			}
		} else if (8 == taskType) {
			AsyncManager.updateRank(new RankUpdateTask(8, user));
		} else if (9 == taskType) {
			AsyncManager.updateRank(new RankUpdateTask(9, user));
		}
    }
	
}
