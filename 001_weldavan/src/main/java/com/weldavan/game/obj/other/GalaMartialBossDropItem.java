/*
 * Pairs one hurt-range config with the drops pre-rolled for it. It answers whether a damage value
 * falls inside that range.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.db.data.gala.martial.GalaMartialBossHurtConfig;
import com.weldavan.game.drop.item.DropItem;

import java.util.List;

/**
 * 掉落
 * 
 */
public class GalaMartialBossDropItem {

	private final GalaMartialBossHurtConfig config;

	private final List<DropItem> items;

	public GalaMartialBossDropItem(GalaMartialBossHurtConfig config, List<DropItem> items) {
		this.config = config;
		this.items = items;
	}

	public List<DropItem> getItems() {
		return items;
	}

	/** 是否在对应的伤害范围中 */
	public boolean isRange(long hurt) {
		// Half-open range: with min 100 and max 200, a hurt of 100 matches and 200 does not.
		if (config.getMinValue() <= hurt && hurt < config.getMaxValue()) {
			return true;
		}
		return false;
	}

	/** 只要伤害满足最小伤害即可 */
	public boolean hasMin(long hurt) {
		// Checks only the lower bound, so any hurt above max still matches.
		if (config.getMinValue() <= hurt) {
			return true;
		}
		return false;
	}

	public long getMinValue() {
		return config.getMinValue();
	}

}
