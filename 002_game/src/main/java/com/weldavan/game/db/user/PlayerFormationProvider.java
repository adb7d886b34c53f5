/*
 * Builds and persists a player's set of formations. create() loads the player's stored rows
 * through the DAO, then newUnit() inserts an empty formation for each configured type the player
 * still lacks. newInstance() does the same but starts with no stored rows. Writes go through
 * PlayerFormationDBQueue with update_time stamped first, while reset() runs directly against the
 * DAO.
 */
package com.weldavan.game.db.user;

import com.weldavan.game.db.data.role.RoleFormationConfig;
import com.weldavan.game.db.data.role.RoleFormationConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerFormationSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PlayerFormationProvider extends AbstractUserProvider<Integer, PlayerFormationSet> {

	private static final PlayerFormationProvider DEFAULT = new PlayerFormationProvider();
	
	public static PlayerFormationProvider getDefault() {
		return DEFAULT;
	}

	private PlayerFormationDBQueue dbQueue;
	
	public PlayerFormationProvider() {
		super();
		
		dbQueue = PlayerFormationDBQueue.getDefault();
	}
	
	/**
	 * 创建
	 * 
	 * @param k
	 * @return
	 */
	protected PlayerFormationSet create(Integer k) {
		// Reads at once through the DAO rather than through the queue; k is the player id.
		List<PlayerFormation> resourceList = dbQueue.getDao().queryListByKeys(k);
		List<PlayerFormationUnit> list = new ArrayList<>();
		if(!resourceList.isEmpty()) {
			for(PlayerFormation resource : resourceList) {
				list.add(new PlayerFormationUnit(resource));
			}
		}
		
		PlayerFormationSet formationSet = new PlayerFormationSet(list);
		
		// 补齐配置中有但尚未创建的阵容
		Collection<RoleFormationConfig> values = RoleFormationConfigProvider.getDefault().values();
		// Each configured type missing from the stored rows gets a new row inserted, so the
		// returned set covers every configured type.
		for (RoleFormationConfig roleFormationConfig : values) {
			if(!formationSet.containsKey(roleFormationConfig.getFormationType())) {
				formationSet.put(newUnit(k, roleFormationConfig.getFormationType()));
			}
		}
		return formationSet;
	}

	@Override
	protected PlayerFormationSet newInstance(Integer k) {
		// Skips the database read, so every configured type gets a freshly inserted formation.
		PlayerFormationSet formationSet = new PlayerFormationSet(new ArrayList<PlayerFormationUnit>());
		
		Collection<RoleFormationConfig> values = RoleFormationConfigProvider.getDefault().values();
		for (RoleFormationConfig roleFormationConfig : values) {
			if(!formationSet.containsKey(roleFormationConfig.getFormationType())) {
				formationSet.put(newUnit(k, roleFormationConfig.getFormationType()));
			}
		}
		
		return formationSet;
	}
	
	/**
	 * @param playerId
	 * @param type
	 * @return
	 */
	public PlayerFormationUnit newUnit(int playerId, int type) {
		PlayerFormation formation = new PlayerFormation();
		formation.setPlayerId(playerId);
		formation.setType(type);
		// Nine empty slots, serialized into members by initMembers() before the insert so the
		// column is filled.
		formation.setMemberArray(new long[9]);
		formation.initMembers();
		insertDB(formation);
		return new PlayerFormationUnit(formation);
	}

	/**
	 * @param formation
	 */
	public void insertDB(PlayerFormation formation) {
		// Stamps the time before queuing, so the queued row carries it.
		formation.setUpdateTime(new Date());
		dbQueue.insert(formation);
	}

	/**
	 * 更新阵容
	 * 
	 * @param formation
	 */
	public void updateDB(PlayerFormation formation) {
		formation.setUpdateTime(new Date());
		dbQueue.update(formation);
	}

	/**
	 * @param formation
	 */
	public void deleteDB(PlayerFormation formation) {
		// No timestamp here, since the row is removed by player_id and type only.
		dbQueue.delete(formation);
	}
	
	/**
	 * @param type
	 */
	public void reset(int type) {
		// Clears the type for all players with one SQL statement through the DAO, bypassing the
		// queue.
		dbQueue.getDao().clear(type);
	}
}
