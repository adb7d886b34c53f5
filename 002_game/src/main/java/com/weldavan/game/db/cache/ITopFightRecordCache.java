/*
 * Typed cache service holding one TopFightRecordSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.TopFightRecordSet;

public interface ITopFightRecordCache extends IEhCacheService<Integer, TopFightRecordSet> {

}
