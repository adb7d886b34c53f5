/*
 * Typed cache service holding one GuildFairyLandBoxSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GuildFairyLandBoxSet;

public interface IGuildFairyLandBoxCache extends IEhCacheService<Integer, GuildFairyLandBoxSet> {

}
