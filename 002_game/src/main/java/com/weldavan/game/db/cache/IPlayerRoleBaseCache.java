/*
 * Typed cache service holding one PlayerRoleBase per Long key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.role.PlayerRoleBase;

public interface IPlayerRoleBaseCache extends IEhCacheService<Long, PlayerRoleBase> {

}
