/*
 * Holds a player's destiny grids keyed by long instance id and seeds an id counter from the loaded
 * grids. It also offers scans by role, quality and template. New instance ids join the player id
 * and the next counter value.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命格 玩家角色 容器
 */
public class PlayerDestinyGridSet extends AbstractConcurrentSet<Long, PlayerDestinyGrid> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/** 序列 */
	private final AtomicInteger sequence;

	public PlayerDestinyGridSet(List<PlayerDestinyGrid> list) {
		super(list);
		// An empty list starts the counter at 0, so the first id issued ends in 1.
		if (list.size() < 1) {
			sequence = new AtomicInteger(0);
			return;
		}

		long maxInsId = 0;
		for (PlayerDestinyGrid equip : list) {
			if (maxInsId == 0 || maxInsId < equip.getInstanceId()) {
				maxInsId = equip.getInstanceId();
			}
		}
		// Keeps only the low 20 bits of the largest id, the part incrementId fills from the
		// counter; e.g. an id of (7<<20)|42 restarts the counter at 42, so the next id ends in 43.
		sequence = new AtomicInteger((int) (maxInsId & 0xFFFFF));
	}

	/**
	 * Returns the first unmarked grid of the given camp and template whose instance id differs
	 * from old, as met while walking dataMap, or null.
	 */
	public PlayerDestinyGrid getOldEquip(int playerId, int id, long old, byte camp) {
		for (PlayerDestinyGrid equip : dataMap.values()) {
			if (equip.getCamp() == camp && equip.getTemplateId() == id
					&& equip.getInstanceId() != old && !equip.isMark()) {
				return equip;
			}
		}
		return null;
	}

	/** 
	 * 玩家id左移20位, 低位为序列
	 */
	public long incrementId(int playerId) {
		// Example: player 5 with next counter value 3 gives (5<<20)|3 = 5242883.
		return (long) playerId << 20 | sequence.incrementAndGet();
	}

	public List<PlayerDestinyGrid> values(long roleId) {
		List<PlayerDestinyGrid> list = new ArrayList<PlayerDestinyGrid>();
		if (dataMap.isEmpty()) {
			return list;
		}
		for (PlayerDestinyGrid equip : dataMap.values()) {
			if (equip.getRoleId() == roleId) {
				list.add(equip);
			}
		}
		return list;
	}

	/**
	 * Collects one template id per matching grid, so a role with two grids of one template yields
	 * that id twice.
	 */
	public List<Integer> valuesByTemplateId(long roleId) {
		List<Integer> list = new ArrayList<Integer>();
		if (dataMap.isEmpty()) {
			return list;
		}
		for (PlayerDestinyGrid equip : dataMap.values()) {
			if (equip.getRoleId() == roleId) {
				list.add(equip.getTemplateId());
			}
		}
		return list;
	}

	public List<PlayerDestinyGrid> getGridByQuality(byte quality) {
		List<PlayerDestinyGrid> list = new ArrayList<>();
		if (dataMap.isEmpty()) {
			return list;
		}
		for (PlayerDestinyGrid equip : dataMap.values()) {
			// Marked grids are left out, as in getOldEquip.
			if (equip.getQuality() == quality && !equip.isMark()) {
				list.add(equip);
			}
		}
		return list;
	}

}
