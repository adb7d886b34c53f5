/*
 * Keeps each player's recruit record, keyed by player id, built by create from the stored row or
 * by newInstance as a fresh inserted record, and written back through a shared database queue.
 * Loading runs a weekly wish check and a monthly blessing check, and fills in any achievement
 * kinds the record lacks. getReset and reset reroll the camp and clear the camp unlocks and the
 * half-price flag while holding the record's lock. Inserts and updates stamp the update time
 * before queueing.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.game.db.data.recruit.RecruitAchievementConfig;
import com.weldavan.game.db.data.recruit.RecruitAchievementConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.db.user.role.RecruitAchievement;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.PlayerRecruitHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 
 * @Description: 玩家招募信息
 */
public class PlayerRecruitRecordProvider extends AbstractUserProvider<Integer, PlayerRecruitRecord> {
	private static final PlayerRecruitRecordProvider DEFAULT = new PlayerRecruitRecordProvider();
	
	public static PlayerRecruitRecordProvider getDefault() {
		return DEFAULT;
	}

	/**
	 * 数据操作对列
	 */
	private PlayerRecruitRecordDBQueue dbQueue;
	/**
	 * Achievement config source, used to decide which achievement kinds a record must hold.
	 */
	private RecruitAchievementConfigProvider provider;
	
	public PlayerRecruitRecordProvider() {
		dbQueue = PlayerRecruitRecordDBQueue.getDefault();
		provider = RecruitAchievementConfigProvider.getDefault();
	}
	
	@Override
	protected PlayerRecruitRecord create(Integer k) {
		PlayerRecruitRecordDaoImpl dao = dbQueue.getDao();
		// A stored record has its wish and blessing windows checked right after init, and is saved
		// only if one of them rolled over. A missing row is built and inserted by newInstance
		// instead.
		PlayerRecruitRecord playerRecruitRecord = dao.queryByKey(k);
		if (playerRecruitRecord == null) {
			playerRecruitRecord = newInstance(k);
		} else {
			playerRecruitRecord.init();
			if (resetWishBlessing(playerRecruitRecord)) {
				updateDB(playerRecruitRecord);
			}
		}
		
		// A size mismatch with the configured default map, or a configured kind absent from the
		// map, means some achievement kinds are missing, so they are filled in.
		if (playerRecruitRecord.getAchievementMap().size() != provider.getDefaultMap().size()
				|| !playerRecruitRecord.getAchievementMap().keySet().containsAll(provider.getDefaultMap().keySet())) {
			initAchievements(playerRecruitRecord, false);
		}
		
		return playerRecruitRecord;
	}
	
	@Override
	protected PlayerRecruitRecord newInstance(Integer k) {
		PlayerRecruitRecord playerRecruitRecord = new PlayerRecruitRecord();
		playerRecruitRecord.setPlayerId(k);
		playerRecruitRecord.setDecompose((byte) 1);
		resetWishBlessing(playerRecruitRecord);
		
		playerRecruitRecord.init();
		
		// Achievements are filled before the insert so the first stored row already holds them,
		// which is why initAchievements is told not to issue its own update here.
		this.initAchievements(playerRecruitRecord, true);
		
		dbQueue.insert(playerRecruitRecord);
		
		return playerRecruitRecord;
	}

	/**
	 * 初始化成就
	 * @param playerRecruitRecord
	 * @param newInstance
	 */
	private void initAchievements(PlayerRecruitRecord playerRecruitRecord, boolean newInstance) {
		boolean update = false;
		// For each configured achievement kind, the record's achievements are scanned for that
		// kind. A kind that is absent gets a new entry from getRecruitAchievementConfig(kind, 0),
		// with the last two constructor values at zero. A kind whose lookup returns null stays
		// missing.
		for (RecruitAchievementConfig config : provider.values()) {
			boolean add = true;
			for (RecruitAchievement achievement : playerRecruitRecord.getAchievementMap().values()) {
				if (achievement.getKind() == config.getKind()) {
					add = false;
					break;
				}
			}
			if (add) {
				RecruitAchievementConfig cc = provider.getRecruitAchievementConfig(config.getKind(), 0);
				if (cc != null) {
					RecruitAchievement m = new RecruitAchievement(cc.getKind(), cc.getId(), 0, 0);
					playerRecruitRecord.getAchievementMap().put(cc.getKind(), m);
					update = true;
				}
			}
		}
		
		// A new record is inserted by its caller afterwards, so only an existing record needs an
		// update here.
		if (update && !newInstance) {
			updateDB(playerRecruitRecord);
		}
	}
	
	/**
	 * 重置心愿武将,祝福
	 * @param data
	 */
	private boolean resetWishBlessing(PlayerRecruitRecord data) {
		// A missing or passed wish reset time pads the wish list to three entries, sets the next
		// weekly reset and empties the realized list. The same test on the blessing time zeroes
		// both blessing counts and sets the next monthly reset. Returns true if either window
		// rolled over, and callers use that to decide whether to save.
		boolean update = false;
		//心愿武将
		if (data.getResetWishRoleTime() == null || data.getResetWishRoleTime().getTime() <= System.currentTimeMillis()) {
			//3个心愿武将
			if (data.getWishRoleIdList() != null && data.getWishRoleIdList().size() != 3) {
				List<Integer> list  = data.getWishRoleIdList();
				// Example: a list holding one id gets two zeros appended. A null list is left
				// alone, and a list longer than three keeps its length because this loop adds
				// nothing.
				for (int i = list.size(); i < 3; i++) {
					list.add(Integer.valueOf(0));
				}
				
				data.setWishRoleIdList(list);
			}
			
			data.setResetWishRoleTime(new Date(ResetTimeUtil.getNextResetWeekTime()));
			//已完成
			data.setRealizeWishRoleIdList(new ArrayList<Integer>());
			update = true;
		}
		
		//本月祝福
		if (data.getResetBlessingTime() == null || data.getResetBlessingTime().getTime() <= System.currentTimeMillis()) {
			data.setResetBlessingTime(new Date(ResetTimeUtil.getNextResetMonthTime()));
			data.setBlessingRoleNum(0);
			data.setBlessingSeniorRoleNum(0);
			update = true;
		}
		
		return update;
	}

	public void insertDB(PlayerRecruitRecord playerRecruitRecord) {
		playerRecruitRecord.setUpdateTime(new Date());
		dbQueue.insert(playerRecruitRecord);
	}

	public void updateDB(PlayerRecruitRecord playerRecruitRecord) {
		playerRecruitRecord.setUpdateTime(new Date());
		dbQueue.update(playerRecruitRecord);
	}

	public void deleteDB(PlayerRecruitRecord playerRecruitRecord) {
		dbQueue.delete(playerRecruitRecord);
	}

	/**
	 * 每日重置
	 * @param playerId
	 * @param playerRecruitRecord
	 * @param create
	 */
	@Override
	protected void getReset(Integer playerId, PlayerRecruitRecord playerRecruitRecord, boolean create) {
		//全服随机阵营
		if (playerRecruitRecord.getCamp() <= 0 || playerRecruitRecord.getCamp() > 4) {
			// A camp outside 1..4 is replaced with the server-wide recruit camp, and the current
			// camp follows it.
			playerRecruitRecord.setCamp(ResetTimeUtil.getRecruitCamp());
			playerRecruitRecord.setCurCamp(playerRecruitRecord.getCamp());
		}
		
		// A record with no reset time only gets one stamped and saved, and skips the daily clear.
		// A reset time earlier than the current reset point means a new day has started. In that
		// case the camp is rerolled and the unlocks and half price are cleared under the record's
		// lock, so this block does not interleave with other code synchronizing on the same
		// record.
		if (playerRecruitRecord.getResetTime() == null) {
			playerRecruitRecord.setResetTime(new Date(ResetTimeUtil.getResetTime()));
			updateDB(playerRecruitRecord);
		} else if (playerRecruitRecord.getResetTime().getTime() < ResetTimeUtil.getResetTime()) {
			synchronized (playerRecruitRecord) {
				playerRecruitRecord.setResetTime(new Date(ResetTimeUtil.getResetTime()));
				playerRecruitRecord.setCamp(ResetTimeUtil.getRecruitCamp());
				playerRecruitRecord.setCurCamp(playerRecruitRecord.getCamp());
				playerRecruitRecord.setUnlockCamp1(0);
				playerRecruitRecord.setUnlockCamp2(0);
				playerRecruitRecord.setUnlockCamp3(0);
				playerRecruitRecord.setHalfPrice((byte) 0);
				updateDB(playerRecruitRecord);
			}
		}
	}

	public void reset(IUser user, boolean auto) {
		// An automatic reset skips players whose id containsKey does not find, so it never loads a
		// record. A non-automatic reset loads or creates the record through get.
		if (!containsKey(user.getId()) && auto) {
			return;
		}

		PlayerRecruitRecord playerRecruitRecord = get(user.getId());
		//全服随机阵营
		if (playerRecruitRecord.getCamp() <= 0 || playerRecruitRecord.getCamp() > 4) {
			playerRecruitRecord.setCamp(ResetTimeUtil.getRecruitCamp());
			playerRecruitRecord.setCurCamp(playerRecruitRecord.getCamp());
		}
		
		// Unlike getReset, this clears the daily fields whatever the stored reset time is, and
		// also runs the wish and blessing check. The record is saved once at the end.
		synchronized (playerRecruitRecord) {
			this.resetWishBlessing(playerRecruitRecord);
			
			playerRecruitRecord.setResetTime(new Date(ResetTimeUtil.getResetTime()));
			playerRecruitRecord.setCamp(ResetTimeUtil.getRecruitCamp());
			playerRecruitRecord.setCurCamp(playerRecruitRecord.getCamp());
			playerRecruitRecord.setUnlockCamp1(0);
			playerRecruitRecord.setUnlockCamp2(0);
			playerRecruitRecord.setUnlockCamp3(0);
			playerRecruitRecord.setHalfPrice((byte) 0);
			updateDB(playerRecruitRecord);
		}
		
		// 在线通知
		if (UserHelper.getDefault().isOnline(user.getId(), true)) {
			PlayerRecruitHelper.getDefault().sendAllMsg(user);
		}
	}

}
