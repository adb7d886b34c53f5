/*
 * Typed cache service holding one PlayerThemeBattleRecordSet per Integer key, with no added
 * members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.activity.themerole.PlayerThemeBattleRecordSet;

public interface IPlayerThemeBattleRecordCache extends IEhCacheService<Integer, PlayerThemeBattleRecordSet> {

}
