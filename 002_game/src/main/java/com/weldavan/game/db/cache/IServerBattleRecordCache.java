/*
 * Typed cache service holding one ServerBattleRecord per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.battle.ServerBattleRecord;

public interface IServerBattleRecordCache  extends IEhCacheService<Integer, ServerBattleRecord> {

}
