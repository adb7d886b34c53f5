/*
 * Loads and caches each player's preach data as one set combining the single area row with the
 * player's preacher slots. create reads the area, inserting a blank one if none exists. It then
 * reads the slots and, when fewer than DEFAULT_POS_NUMBER exist, adds empty slots for the missing
 * positions. newInstance builds both parts from scratch. All writes go through two DB queues, one
 * per table, and the slot and area methods pass calls straight to them.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.user.set.PlayerPreacherSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 玩家传道师数据管理
 * </pre>
 */
public class PlayerPreacherProvider extends AbstractUserProvider<Integer, PlayerPreacherSet> {
	/** 默认实例 */
	private static final PlayerPreacherProvider DEFAULT = new PlayerPreacherProvider();

	/**
	 * 获取默认实例
	 * @return 
	 */
	public static PlayerPreacherProvider getDefault() {
		return DEFAULT;
	}
	/** 传道师数据库更新队列 */
	private PlayerPreacherDBQueue dbQueue = PlayerPreacherDBQueue.getDefault();
	/** 布道区域数据库更新队列 */
	private PlayerPreachAreaDBQueue areaDBQueue = PlayerPreachAreaDBQueue.getDefault();

	@Override
	protected PlayerPreacherSet create(Integer playerId) {
		PlayerPreachArea playerPreachArea = areaDBQueue.getDao().queryByKey(playerId);
		if (playerPreachArea == null){
			playerPreachArea = newPreachArea(playerId);
		}else{
			// A loaded row needs init to build roleIds from its roles string. The new-row path
			// gets the same call inside newPreachArea.
			playerPreachArea.init();
		}
		List<PlayerPreacher> list = dbQueue.getDao().queryListByKeys(new Object[] { playerId });

		// The gap fill runs only when there are fewer rows than the default count. With equal or
		// more rows, no missing position is looked for.
		if (PreachAreaConstants.DEFAULT_POS_NUMBER > list.size()) {
			List<PlayerPreacher> infos = initPos(playerId,list);
			if (!infos.isEmpty()){
				// New slots come first in the merged list, followed by the loaded ones. If none
				// were created, the loaded list is used as is.
				infos.addAll(list);
				list = infos;
			}
		}
		return new PlayerPreacherSet(playerPreachArea,list);
	}

	@Override
	protected PlayerPreacherSet newInstance(Integer k) {
		PlayerPreachArea playerPreachArea = newPreachArea(k);
		// A null olds list means no positions are skipped, so every default slot is created and
		// queued for insert.
		List<PlayerPreacher> list = initPos(k,null);
		return new PlayerPreacherSet(playerPreachArea,list);
	}

	private PlayerPreachArea newPreachArea(int playerId){
		PlayerPreachArea playerPreachArea = new PlayerPreachArea();
		playerPreachArea.setPlayerId(playerId);
		// The insert is queued before init, so the stored row has every field at its default
		// value.
		insertArea(playerPreachArea);
		playerPreachArea.init();
		return playerPreachArea;
	}
	/**
	 * 设置默认坑位，补齐缺少的位置
	 * @param playerId
	 * @param olds 已有的坑位
	 * @return 新建的坑位
	 */
	private List<PlayerPreacher> initPos(int playerId,List<PlayerPreacher> olds){
		List<PlayerPreacher> list = new ArrayList<>();
		PlayerPreacher preacher = null;
		boolean add = true;
		// Positions are 1-based. For example, with a count of 4 and existing slots at 1 and 3, new
		// slots are made for 2 and 4. Each position scans all old slots.
		for (int i = 1; i <= PreachAreaConstants.DEFAULT_POS_NUMBER; i++) {
			add = true;
			if (olds != null && !olds.isEmpty()){
				for (PlayerPreacher pp : olds) {
					if (pp.getPos() == i){
						add = false;
						break;
					}
				}
			}
			if (add){
				preacher = new PlayerPreacher();
				preacher.setPlayerId(playerId);
				preacher.setPos(i);
				// A new slot holds role id 0 and takes the current time as its unlock time. It is
				// queued for insert as it is added to the result.
				preacher.setRoleId(0L);
				preacher.setUnLockTime(new Date());
				list.add(preacher);
				insertDB(preacher);
			}
		}
		return list;
	}
	/**
	 * 插入数据
	 * 
	 * @param key
	 */
	public void insertDB(PlayerPreacher key) {
		// Passes the slot to the queue unchanged; unlike the journal provider, no timestamp is set
		// here.
		dbQueue.insert(key);
	}

	/**
	 * 更新数据
	 * 
	 * @param key
	 */
	public void updateDB(PlayerPreacher key) {
		dbQueue.update(key);
	}

	/**
	 * 删除数据
	 * 
	 * @param key
	 */
	public void deleteDB(PlayerPreacher key) {
		dbQueue.delete(key);
	}

	/**
	 * 插入数据
	 *
	 * @param key
	 */
	public void insertArea(PlayerPreachArea key) {
		areaDBQueue.insert(key);
	}

	/**
	 * 更新数据
	 *
	 * @param key
	 */
	public void updateArea(PlayerPreachArea key) {
		areaDBQueue.update(key);
	}

	/**
	 * 删除数据
	 *
	 * @param key
	 */
	public void deleteArea(PlayerPreachArea key) {
		areaDBQueue.delete(key);
	}
}
