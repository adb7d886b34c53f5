/*
 * Typed cache service holding one GameSiegeUserTarget per Long key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.guild.siege.GameSiegeUserTarget;

public interface IGameSiegeUserTargetCache extends IEhCacheService<Long, GameSiegeUserTarget> {

}
