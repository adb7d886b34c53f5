/*
 * Typed cache service holding one GuildMercenaryRoleSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.GuildMercenaryRoleSet;

public interface IGuildMercenaryRoleCache extends IEhCacheService<Integer, GuildMercenaryRoleSet> {

}
