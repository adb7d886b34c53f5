/*
 * Keeps a player's era random-map records keyed by integer; storage and lookup come entirely from
 * the AbstractSet base class.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.era.PlayerEraMapRandom;

import java.util.List;

public class PlayerEraMapRandomSet extends AbstractSet<Integer, PlayerEraMapRandom> {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	public PlayerEraMapRandomSet(List<PlayerEraMapRandom> list) {
		super(list);
	}

}
