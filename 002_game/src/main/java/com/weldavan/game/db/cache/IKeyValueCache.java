/*
 * Typed cache service holding one KeyValue per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.other.KeyValue;

public interface IKeyValueCache  extends IEhCacheService<Integer, KeyValue> {

}
