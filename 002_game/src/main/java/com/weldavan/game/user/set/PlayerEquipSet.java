/*
 * Holds a player's equipment keyed by long instance id, putting worn PlayerEquip items into the
 * same map as loose PlayerEquipGoods. An id counter is seeded from the largest instance id across
 * both lists.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.goods.PlayerEquip;
import com.weldavan.game.db.user.goods.PlayerEquipGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 装备
 */
public class PlayerEquipSet extends AbstractConcurrentSet<Long, PlayerEquipGoods> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/** 序列 */
	private final AtomicInteger sequence;

	public PlayerEquipSet(List<PlayerEquip> list, List<PlayerEquipGoods> goodsList) {
		super(goodsList);
		if (list.isEmpty() && goodsList.isEmpty()) {
			sequence = new AtomicInteger(0);
			return;
		}

		long maxInsId = 0;
		if (!list.isEmpty()) {
			for (PlayerEquip equip : list) {
				// Worn items are added through the inherited put on top of the goods list given to
				// the base class, so both end up in one dataMap.
				put(equip);
				if (maxInsId == 0 || maxInsId < equip.getInstanceId()) {
					maxInsId = equip.getInstanceId();
				}
			}
		}

		if (!goodsList.isEmpty()) {
			for (PlayerEquipGoods equip : goodsList) {
				if (maxInsId == 0 || maxInsId < equip.getInstanceId()) {
					maxInsId = equip.getInstanceId();
				}
			}
		}
		// Keeps the low 21 bits, matching the shift in incrementId; e.g. (3<<21)|10 seeds the
		// counter at 10.
		sequence = new AtomicInteger((int) (maxInsId & 0x1FFFFF));
	}

	/** 
	 * 玩家id左移21位, 低位为序列
	 */
	public long incrementId(int playerId) {
		return (long) playerId << 21 | sequence.incrementAndGet();
	}

	/**
	 * Returns null, not an empty list, when nothing is stored; every entry with isUse set is cast
	 * to PlayerEquip, so it must be one.
	 */
	public List<PlayerEquip> getAllUserEquips() {
		if (dataMap.isEmpty()) {
			return null;
		}
		List<PlayerEquip> list = new ArrayList<>();
		for (PlayerEquipGoods goods : dataMap.values()) {
			if (goods.isUse()) {
				list.add((PlayerEquip) goods);
			}
		}
		return list;
	}

	public PlayerEquipGoods getByGoods(int goodsId) {
		if (dataMap.isEmpty()) {
			return null;
		}
		for (PlayerEquipGoods goods : dataMap.values()) {
			// Only items not currently equipped can match.
			if (!goods.isEquip()) {
				if (goods.getTemplateId() == goodsId) {
					return goods;
				}
			}
		}
		return null;
	}

	public int getEquipCount() {
		if (dataMap.isEmpty()) {
			return 0;
		}
		int i = 0;
		for (PlayerEquipGoods goods : dataMap.values()) {
			if (goods.getRoleId() > 0) {
				i++;
			}
		}
		return i;
	}

}
