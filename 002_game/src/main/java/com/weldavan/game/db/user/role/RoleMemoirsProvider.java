/*
 * Keeps one shared map of RoleMemoirs by memoirs id, not one per player. init loads every stored
 * row, and create adds a missing entry only for ids that have a MemoirConfig, inserting it right
 * away. The write helpers stamp the update time and hand rows to the queue.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.game.db.data.role.MemoirConfig;
import com.weldavan.game.db.data.role.MemoirConfigProvider;
import com.weldavan.game.db.manager.AbstractOtherProvider;

import java.util.Date;
import java.util.List;

public class RoleMemoirsProvider extends AbstractOtherProvider<Integer, RoleMemoirs> {

	/** 单例对象 */
	private static final RoleMemoirsProvider DEFAULT = new RoleMemoirsProvider();
	
	public static RoleMemoirsProvider getDefault() {
		return DEFAULT;
	}
	
	private RoleMemoirsDBQueue dbQueue;
	
	
	public RoleMemoirsProvider() {
		dbQueue = RoleMemoirsDBQueue.getDefault();
	}
	
	@Override
	public void init() {
		List<RoleMemoirs> list = dbQueue.getDao().queryAll();
		for (RoleMemoirs roleMemoirs : list) {
			put(roleMemoirs.getKey(), roleMemoirs);
		}
	}

	@Override
	protected RoleMemoirs create(Integer t) {
		
		// Ids with no config return null, so no row is made for an unknown memoirs id.
		MemoirConfig config = MemoirConfigProvider.getDefault().get(t);
		if(config == null){
			return null;
		}
		RoleMemoirs roleMemoirs = new RoleMemoirs();
		// Praise starts at the int default of 0.
		roleMemoirs.setMemoirsId(t);
		
		insertDB(roleMemoirs);
		return roleMemoirs;
	}

	public void insertDB(RoleMemoirs roleMemoirs){
		roleMemoirs.setUpdateTime(new Date());
		dbQueue.insert(roleMemoirs);
	}
	
	public void updateDB(RoleMemoirs roleMemoirs){
		roleMemoirs.setUpdateTime(new Date());
		dbQueue.update(roleMemoirs);
	}
	public void deleteDB(RoleMemoirs roleMemoirs){
		dbQueue.delete(roleMemoirs);
	}
}
