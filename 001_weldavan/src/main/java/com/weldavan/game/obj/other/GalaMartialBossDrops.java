/*
 * Lazily builds and caches the drop entries for a boss attribute, one per hurt config that has a
 * drop id. The drops are rolled once while the cache is built and then reused.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.db.data.drop.DropGroupConfigProvider;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossHurtConfig;
import com.weldavan.game.db.data.gala.martial.GalaMartialBossHurtConfigProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 各种属性BOSS掉落
 * 
 */
public class GalaMartialBossDrops {

	private List<GalaMartialBossDropItem> dropList;

	public List<GalaMartialBossDropItem> getDropList(int attrId) {
		// The cache ignores attrId once filled, so a later call with another attrId returns the
		// first list. An empty result is rebuilt on every call.
		if (dropList == null || dropList.isEmpty()) {
			List<GalaMartialBossDropItem> dropList = new ArrayList<>();
			Collection<GalaMartialBossHurtConfig> configs = GalaMartialBossHurtConfigProvider.getDefault().getConfig(attrId);
			if (configs != null && !configs.isEmpty()) {
				DropGroupConfigProvider dropGroupConfigProvider = DropGroupConfigProvider.getDefault();
				for (GalaMartialBossHurtConfig config : configs) {
					// Configs with no drop id (<= 0) get no entry.
					if (config.getDropId() <= 0) {
						continue;
					}
					dropList.add(new GalaMartialBossDropItem(config, dropGroupConfigProvider.drop(config.getDropId())));
				}
			}
			this.dropList = dropList;
		}
		return dropList;
	}

}
