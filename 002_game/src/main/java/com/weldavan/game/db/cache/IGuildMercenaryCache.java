/*
 * Typed cache service holding one GuildMercenarySet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GuildMercenarySet;

public interface IGuildMercenaryCache extends IEhCacheService<Integer, GuildMercenarySet> {

}
