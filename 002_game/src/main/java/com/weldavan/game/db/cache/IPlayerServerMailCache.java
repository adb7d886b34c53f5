/*
 * Typed cache service holding one PlayerServerMailSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.PlayerServerMailSet;

public interface IPlayerServerMailCache extends IEhCacheService<Integer, PlayerServerMailSet> {

}
