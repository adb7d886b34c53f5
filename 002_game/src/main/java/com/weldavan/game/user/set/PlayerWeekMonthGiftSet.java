/*
 * Keeps PlayerWeekMonthGift records in an AbstractSet keyed by Integer; the constructor only hands
 * the loaded list to the parent.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.operatemission.week.PlayerWeekMonthGift;

import java.util.List;

/**
 * 周卡/月卡
 */
public class PlayerWeekMonthGiftSet extends AbstractSet<Integer, PlayerWeekMonthGift> {

	private static final long serialVersionUID = 1L;
	
	public PlayerWeekMonthGiftSet(List<PlayerWeekMonthGift> list) {
		super(list);
	}

}
