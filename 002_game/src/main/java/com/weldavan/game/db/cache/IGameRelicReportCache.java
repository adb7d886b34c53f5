/*
 * Typed cache service holding one GameRelicReport per Integer key, with no added members.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.guild.relic.GameRelicReport;

public interface IGameRelicReportCache extends IEhCacheService<Integer, GameRelicReport> {

}
