/*
 * Holds FirstRank records in the AbstractSet container, keyed by Integer and built from the loaded
 * list.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.rank.FirstRank;

import java.util.List;

public class FirstRankSet extends AbstractSet<Integer, FirstRank> {
	private static final long serialVersionUID = 1L;

	public FirstRankSet(List<FirstRank> list) {
		super(list);
	}
}
