/*
 * Typed cache service holding one GuildWishSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GuildWishSet;

public interface IGuildWishCache extends IEhCacheService<Integer, GuildWishSet> {

}
