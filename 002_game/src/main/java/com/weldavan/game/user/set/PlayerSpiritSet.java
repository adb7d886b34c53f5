/*
 * A player's spirit generals keyed by Integer; the class only passes the loaded list to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.spirit.PlayerSpirit;

import java.util.List;

/**
 * 神将集合
 */
public class PlayerSpiritSet extends AbstractSet<Integer, PlayerSpirit> {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 * 
	 * @param list
	 */
	public PlayerSpiritSet(List<PlayerSpirit> list) {
		super(list);
	}

}
