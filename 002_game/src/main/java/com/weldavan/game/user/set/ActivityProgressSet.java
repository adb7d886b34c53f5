/*
 * Holds a player's ActivityProgress records in the shared AbstractSet container, keyed by Integer,
 * and passes the loaded list straight to the superclass.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.activity.ActivityProgress;

import java.util.List;

public class ActivityProgressSet extends AbstractSet<Integer, ActivityProgress> {

	private static final long serialVersionUID = 1L;

	public ActivityProgressSet(List<ActivityProgress> list) {
		super(list);
	}

}
