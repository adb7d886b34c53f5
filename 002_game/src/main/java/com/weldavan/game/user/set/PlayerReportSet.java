/*
 * Holds a player's report records keyed by Integer, passing the loaded list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.record.PlayerReport;

import java.util.List;

public class PlayerReportSet extends AbstractSet<Integer, PlayerReport> {

	private static final long serialVersionUID = 1L;

	public PlayerReportSet(List<PlayerReport> list) {
		super(list);
	}

}
