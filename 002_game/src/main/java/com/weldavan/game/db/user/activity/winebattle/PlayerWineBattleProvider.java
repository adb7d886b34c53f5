/*
 * Loads and caches each player's wine battle state as a PlayerWineBattleSet, pairing the player's
 * main row with their role rows, and sends writes to the two DB queues. For a player with no
 * stored row, create builds one with the default coin count and queues its insert. In either case
 * it then runs init to parse the text columns and sorts the roles with the shared comparator.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.WineBattleConstants;
import com.weldavan.game.user.set.PlayerWineBattleSet;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PlayerWineBattleProvider extends AbstractUserProvider<Integer, PlayerWineBattleSet>{
	
	private static final PlayerWineBattleProvider DEFAULT = new PlayerWineBattleProvider();
	
	public static PlayerWineBattleProvider getDefault() {
		return DEFAULT;
	}

	private PlayerWineBattleRoleDBQueue roleDbQueue = PlayerWineBattleRoleDBQueue.getDefault();
	private PlayerWineBattleDBQueue dbQueue = PlayerWineBattleDBQueue.getDefault();
	
	private Comparator<PlayerWineBattleRole> comparator = new Comparator<PlayerWineBattleRole>() {
		
		//等级 > 目标品质 > 战力（均为降序）
		@Override
		public int compare(PlayerWineBattleRole o1, PlayerWineBattleRole o2) {
			// Sorts by level, then target quality, then power, each highest first. For example,
			// two level 10 roles with target qualities 5 and 4 put the 5 first whatever their
			// power.
			return (int) ((o2.getLevel() - o1.getLevel() == 0) ? ((o2.getTargetQuality() - o1.getTargetQuality() == 0) ? o2.getPower() - o1.getPower() : o2.getTargetQuality() - o1.getTargetQuality()): o2.getLevel() - o1.getLevel());
		}
	};

	@Override
	protected PlayerWineBattleSet create(Integer playerId) {
		PlayerWineBattle shopInfo = dbQueue.getDao().queryByKey(playerId);
		if(shopInfo == null){
			shopInfo = new PlayerWineBattle();
			shopInfo.setPlayerId(playerId);
			shopInfo.setNumber(WineBattleConstants.DEFAULT_COIN);
			insertDB(shopInfo);
		}
		// Runs for both loaded and newly created rows, so the lists are ready before the set is
		// built.
		shopInfo.init();
		
		List<PlayerWineBattleRole> roleList = roleDbQueue.getDao().queryListByKeys(new Object[]{playerId});
		Collections.sort(roleList, comparator);
		
		return new PlayerWineBattleSet(roleList, shopInfo);
	}

	@Override
	protected PlayerWineBattleSet newInstance(Integer playerId) {
		return null;
	}

	public void insertDB(PlayerWineBattle data){
		dbQueue.insert(data);
	}
	
	public void updateDB(PlayerWineBattle data){
		// Only updates stamp update_time; insertDB does not, so a new row keeps it null until its
		// first update.
		data.setUpdateTime(new Date());
		dbQueue.update(data);
	}
	
	public void deleteDB(PlayerWineBattle data){
		dbQueue.delete(data);
	}
	
	public void insertRoleDB(PlayerWineBattleRole data){
		roleDbQueue.insert(data);
	}
	
	public void updateRoleDB(PlayerWineBattleRole data){
		roleDbQueue.update(data);
	}
	
	public void deleteRoleDB(PlayerWineBattleRole data){
		roleDbQueue.delete(data);
	}

	/**
	 * Exposes the same ordering so that callers can re-sort a role list the way create does.
	 */
	public Comparator<PlayerWineBattleRole> getCompare() {
		return comparator;
	}
	
}
