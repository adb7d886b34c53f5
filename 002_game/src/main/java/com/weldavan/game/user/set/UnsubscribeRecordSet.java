/*
 * Keeps UnsubscribeRecord entries in an AbstractSet keyed by Integer and reports how many are
 * stored.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.unsubscribe.UnsubscribeRecord;

import java.util.List;

public class UnsubscribeRecordSet extends AbstractSet<Integer, UnsubscribeRecord> {

	private static final long serialVersionUID = 1L;

	public UnsubscribeRecordSet(List<UnsubscribeRecord> list) {
		super(list);
	}
	
	/**
	 * Returns the current count of entries in dataMap.
	 */
	public int getMaxNum() {
		return dataMap.size();
	}

}
