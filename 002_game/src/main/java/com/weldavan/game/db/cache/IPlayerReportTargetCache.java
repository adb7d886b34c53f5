/*
 * Typed cache service holding one PlayerReportTargetSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.PlayerReportTargetSet;

public interface IPlayerReportTargetCache extends IEhCacheService<Integer, PlayerReportTargetSet> {

}
