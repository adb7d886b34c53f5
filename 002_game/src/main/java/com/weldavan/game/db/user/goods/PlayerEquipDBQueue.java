/*
 * Binds the shared PlayerEquipDaoImpl as this queue's DAO, through which equipment writes reach
 * t_u_player_equip.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * t_u_player_equip
 */
public class PlayerEquipDBQueue extends AbstractDBQueue<PlayerEquip, PlayerEquipDaoImpl> {

	private static final PlayerEquipDBQueue DEFAULT = new PlayerEquipDBQueue();

	public static PlayerEquipDBQueue getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		daoImpl = PlayerEquipDaoImpl.getDefault();
	}

}
