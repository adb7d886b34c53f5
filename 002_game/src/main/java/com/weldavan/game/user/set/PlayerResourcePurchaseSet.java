/*
 * Daily purchase counts for resource dungeons, keyed by Integer; the loaded list goes straight to
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.dailyresource.PlayerResourcePurchase;

import java.util.List;

/**
 * @Description 资源副本每日购买次数集合
 */
public class PlayerResourcePurchaseSet extends AbstractSet<Integer, PlayerResourcePurchase> {

	private static final long serialVersionUID = 1L;
	
	
	public PlayerResourcePurchaseSet(List<PlayerResourcePurchase> list) {
		super(list);
	}
	
}
