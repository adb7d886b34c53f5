/*
 * Typed cache service mapping each Integer key to a list of GameRelicRecord entries.
 */
package com.weldavan.game.db.cache;

import com.weldavan.db.IEhCacheService;
import com.weldavan.game.db.user.guild.relic.GameRelicRecord;

import java.util.List;

public interface IGameRelicRecordCache extends IEhCacheService<Integer, List<GameRelicRecord>> {

}
