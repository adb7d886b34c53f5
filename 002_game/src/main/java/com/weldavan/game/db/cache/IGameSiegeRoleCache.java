/*
 * Typed cache service holding one GameSiegeRoleSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GameSiegeRoleSet;

public interface IGameSiegeRoleCache  extends IEhCacheService<Integer, GameSiegeRoleSet> {

}
