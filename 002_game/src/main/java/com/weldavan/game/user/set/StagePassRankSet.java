/*
 * Wraps the loaded StagePassRank records in an AbstractSet keyed by Integer, adding no behaviour
 * of its own.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.stage.StagePassRank;

import java.util.List;

public class StagePassRankSet extends AbstractSet<Integer, StagePassRank> {
	
	private static final long serialVersionUID = 1L;
	
	public StagePassRankSet(List<StagePassRank> data) {
		super(data);
	}
	
}
