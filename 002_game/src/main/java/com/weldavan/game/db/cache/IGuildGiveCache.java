/*
 * Typed cache service holding one GuildGiveSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GuildGiveSet;

public interface IGuildGiveCache extends IEhCacheService<Integer, GuildGiveSet> {

}
