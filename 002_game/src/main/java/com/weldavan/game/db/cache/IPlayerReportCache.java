/*
 * Typed cache service holding one PlayerReportSet per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.user.set.PlayerReportSet;

public interface IPlayerReportCache extends IEhCacheService<Integer, PlayerReportSet> {

}
