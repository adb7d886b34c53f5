/*
 * Typed cache service holding one GuildMercenaryTargetSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GuildMercenaryTargetSet;

public interface IGuildMercenaryTargetCache extends IEhCacheService<Integer, GuildMercenaryTargetSet> {

}
