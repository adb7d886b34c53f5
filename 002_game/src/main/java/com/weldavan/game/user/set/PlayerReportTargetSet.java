/*
 * Holds a player's report-target records keyed by Integer, passing the loaded list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.record.PlayerReportTarget;

import java.util.List;

public class PlayerReportTargetSet extends AbstractSet<Integer, PlayerReportTarget> {

	private static final long serialVersionUID = 1L;

	public PlayerReportTargetSet(List<PlayerReportTarget> list) {
		super(list);
	}

}
