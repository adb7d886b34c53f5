/*
 * Typed cache service holding one BattleRecord per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.battle.BattleRecord;

public interface IBattleRecordCache extends IEhCacheService<Integer, BattleRecord> {

}
