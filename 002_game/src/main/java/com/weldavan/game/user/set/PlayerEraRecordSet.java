/*
 * Stores a player's era records keyed by integer, leaving all storage and lookup to the
 * AbstractSet base class.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.era.PlayerEraRecord;

import java.util.List;

public class PlayerEraRecordSet extends AbstractSet<Integer, PlayerEraRecord> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public PlayerEraRecordSet(List<PlayerEraRecord> maps) {
		super(maps);
	}

}
