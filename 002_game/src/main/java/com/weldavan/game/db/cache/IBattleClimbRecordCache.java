/*
 * Typed cache service holding one BattleClimbRecordSet per Integer key, with no members of its
 * own.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.BattleClimbRecordSet;

public interface IBattleClimbRecordCache extends IEhCacheService<Integer, BattleClimbRecordSet> {

}
