/*
 * Typed cache service holding one GodFightHistorySet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.godfight.history.GodFightHistorySet;

public interface IGodFightHistoryCache extends IEhCacheService<Integer, GodFightHistorySet> {

}
