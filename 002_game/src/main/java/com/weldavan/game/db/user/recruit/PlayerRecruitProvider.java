/*
 * Caches each player's set of recruit pool records and keeps one record per configured pool.
 * create loads the player's rows and, when their count differs from the config count, adds the
 * missing pools through initRecruits. newInstance starts from an empty set and fills every pool.
 * reset zeroes the today and exchange counters of one player, while resetDB does the same for all
 * rows in the database after flushing the queue.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.game.user.set.PlayerRecruitSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerRecruitProvider extends AbstractUserProvider<Integer, PlayerRecruitSet> {

	private final static PlayerRecruitProvider DEFAULT = new PlayerRecruitProvider();

	public static PlayerRecruitProvider getDefault() {
		return DEFAULT;
	}

	private PlayerRecruitDBQueue dbQueue = PlayerRecruitDBQueue.getDefault();
	private RecruitConfigProvider recruitProvider = RecruitConfigProvider.getDefault();
	
	@Override
	protected PlayerRecruitSet create(Integer playerId) {
		List<PlayerRecruit> list = dbQueue.getDao().queryListByKeys(playerId);
		
		PlayerRecruitSet recruitSet = new PlayerRecruitSet(list);
		
		// Only the counts are compared; when they match, the set is returned without checking
		// which pools it holds.
		if(list.size() == recruitProvider.size()) {
			return recruitSet;
		}
		
		//初始化
		initRecruits(playerId, recruitSet);
		return recruitSet;
	}

	@Override
	protected PlayerRecruitSet newInstance(Integer playerId) {
		PlayerRecruitSet recruitSet = new PlayerRecruitSet(new ArrayList<PlayerRecruit>());
		
		initRecruits(playerId, recruitSet);
		
		return recruitSet;
	}

	private void initRecruits(int playerId, PlayerRecruitSet recruitSet) {
		PlayerRecruit recruit = null;
		for(RecruitConfig config : recruitProvider.values()) {
			if(recruitSet.containsKey(config.getId())) {
				continue;
			}
			
			//新增 
			recruit = new PlayerRecruit();
			recruit.setPlayerId(playerId);
			recruit.setRid(config.getId());
			// Pool 13 starts with a default selection instead of 0.
			if(config.getId()  == 13) {
				recruit.setSelectId(RecruitConstants.TREEWISH_DEFAULT_SELECT_ID);
			}
			recruitSet.put(recruit);
			
			insertDB(recruit);
		}
	}

	public void insertDB(PlayerRecruit playerRecruit) {
		playerRecruit.setUpdateTime(new Date());
		dbQueue.insert(playerRecruit);
	}
	
	public void updateDB(PlayerRecruit playerRecruit) {
		playerRecruit.setUpdateTime(new Date());
		dbQueue.update(playerRecruit);
	}
	
	public void deleteDB(PlayerRecruit playerRecruit) {
		dbQueue.delete(playerRecruit);
	}
	
	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players not already cached, so it never reaches get for them; a
		// manual reset goes through get for any player.
		if (containsKey(user.getId()) == false && auto == true) {
			return;
		}
		
		boolean online = user.isOnline();
		PlayerRecruitSet recruitSet = get(user.getId());
		for(PlayerRecruit playerRecruit : recruitSet.values()) {
			if(playerRecruit.getTodayNum() <= 0 && playerRecruit.getExchangeNum() <= 0) {
				continue;
			}			
			playerRecruit.setTodayNum(0);
			playerRecruit.setExchangeNum(0);
			//更新DB
			if(!auto) {
				updateDB(playerRecruit);
			}
			
			if(online) {
				PlayerRecruitHelper.getDefault().sendRecruitMsg(user, playerRecruit);
			}
		}
	}
	
	@Override
	protected void getReset(Integer playerId, PlayerRecruitSet recruitSet, boolean create) {
		// Runs only for a set that was just created.
		if(!create) {
			return;
		}
		//时光召唤特殊处理
		PlayerRecruitHelper.getDefault().repiar(recruitSet.get(13));
	}

	//直接db
	public void resetDB() {
		// Flushing first makes queued updates land before the bulk reset, so an older queued value
		// cannot overwrite the zeroed counters afterwards.
		dbQueue.flush();
		
		dbQueue.getDao().resetAll();
	}
}
