/*
 * Holds a player's era map records keyed by a byte, with storage and lookup inherited from
 * AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.era.PlayerEraMap;

import java.util.List;

public class PlayerEraMapSet extends AbstractSet<Byte, PlayerEraMap> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public PlayerEraMapSet(List<PlayerEraMap> maps) {
		super(maps);
	}

}
