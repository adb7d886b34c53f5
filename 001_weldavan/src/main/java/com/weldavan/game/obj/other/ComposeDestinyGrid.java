/*
 * Gathers the materials used up in one compose, keyed by instance id, and turns every three units
 * into one randomly rolled grid drop. addUse merges repeat ids and tracks whether all materials
 * share one kind, suit and camp. getNumber and isNotEnough report how many composes the total
 * allows. randomItems builds the drops and the consumed slice in useList. Both lists are cached,
 * so the same instance hands back its first roll.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.db.data.destiny.grid.DestinyGridComposeConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridComposeConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.DestinyGridConstants;
import com.weldavan.game.obj.keyvalue.ValueByteMapItem;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 材料组成结果
 * 
 */
public class ComposeDestinyGrid {

	/** 材料品质 */
	private final byte quality;

	/** 消耗材料类型 */
	private byte kind;

	/** 消耗材料套装ID */
	private int suitId;

	/** 消耗材料阵营 */
	private byte camp = -1;

	/** 材料组成结合 */
	private Map<Long, ComposeDestinyGridItem> map = new HashMap<>();

	/** 组成结果 */
	private List<DropItem> items = new ArrayList<>();

	/** 消耗结果 */
	private List<ComposeDestinyGridItem> useList = new ArrayList<>();

	public ComposeDestinyGrid(byte quality) {
		this.quality = quality;
	}

	/** 材料品质 */
	public byte getQuality() {
		return quality;
	}

	/** 添加材料消耗 */
	public void addUse(long instanceId, byte dcamp, DestinyGridConfig config, int num) {
		ComposeDestinyGridItem item = map.get(instanceId);
		if (item == null) {
			item = new ComposeDestinyGridItem(instanceId, dcamp, config, num);
			map.put(instanceId, item);
			// Runs only for a new instance id. A kind or suit of 0 means unset, so the first
			// material's value is taken. A later material with a different value sets -1, which
			// randomItems treats as mixed and replaces with a random choice.
			this.kind = this.kind == 0 ? config.getKind() : (this.kind != config.getKind() ? -1 : this.kind);
			this.suitId = this.suitId == 0 ? config.getSuitId() : (this.suitId != config.getSuitId() ? -1 : this.suitId);
			// camp starts at -1 (unset), takes the first material's camp, and drops to 0 once two
			// camps differ. randomItems rolls a random camp for both -1 and 0.
			if (this.camp == -1) {
				this.camp = dcamp;
			} else if (this.camp != dcamp) {
				this.camp = 0;
			}
		} else {
			item.setNumber(item.getNumber() + num);
		}
	}

	/** 获取可以合成的次数 */
	public int getNumber() {
		int number = countNumber();
		if (number <= 0) {
			return 0;
		} else {
			// Integer division drops the leftover units: 7 units give 2 composes, and 1 unit stays
			// unused.
			return number / 3;
		}
	}

	public int countNumber() {
		if (map.isEmpty()) {
			return 0;
		}
		int number = 0;
		for (ComposeDestinyGridItem item : map.values()) {
			number += item.getNumber();
		}
		return number;
	}

	/** 获取相应的材料数量 */
	public int getNum(long instanceId) {
		ComposeDestinyGridItem item = map.get(instanceId);
		if (item == null) {
			return 0;
		} else {
			return item.getNumber();
		}
	}

	/** 是否材料不足以合成 */
	public boolean isNotEnough() {
		// True while fewer than three units are held in total.
		if (countNumber() / 3 == 0) {
			return true;
		}
		return false;
	}

	/** 随机组成材料 */
	public List<DropItem> randomItems(ValueByteMapItem item) {
		// Once filled, the cached drops come back as they are, even if more materials were added
		// since.
		if (!items.isEmpty()) {
			return items;
		}
		DestinyGridComposeConfigProvider destinyGridComposeConfigProvider = DestinyGridComposeConfigProvider.getDefault();
		DestinyGridComposeConfig config = destinyGridComposeConfigProvider.get(quality);
		if (config == null) {
			return items;
		}
		int number = getNumber();
		if (number <= 0) {
			return items;
		}
		// Built once. It walks the stacks in HashMap order, taking whole stacks until the running
		// total reaches number * 3, then trims the last one. With stacks 2, 2 and 3 and number 2,
		// useNum is 6: it takes 2, then 2, then the total hits 7, so val = 3 - 1 = 2 and the walk
		// stops at 6.
		if (useList.isEmpty()) {
			int count = 0, useNum = number * 3;
			for (ComposeDestinyGridItem value : map.values()) {
				count += value.getNumber();
				if (count < useNum) {
					useList.add(new ComposeDestinyGridItem(value.getInstanceId(), value.getCamp(), value.getConfig(), value.getNumber()));
				} else {
					int val = value.getNumber() - (count - useNum);
					// A null result is possible here, so callers must handle null as well as an
					// empty list.
					if (val <= 0) {// 系统错误
						return null;
					}
					useList.add(new ComposeDestinyGridItem(value.getInstanceId(), value.getCamp(), value.getConfig(), val));
					break;
				}
			}
			if (count < useNum) {// 系统错误
				return null;
			}
		}
		// The per-quality counter map lives inside the caller's ValueByteMapItem through a raw
		// cast. It is created and stored when absent, so later changes persist there.
		Map<Integer, Integer> limitMap = (Map) item.getMap().get(quality);
		if (limitMap == null) {
			limitMap = new HashMap<>();
			item.getMap().put(quality, limitMap);
		}
		DestinyGridConfigProvider destinyGridConfigProvider = DestinyGridConfigProvider.getDefault();
		byte _quality = 0, _kind = 0, _camp = 0;
		int _suitId = 0;
		DestinyGridConfig _config = null;
		for (int i = 0; i < number; i++) {
			// Below the provider's max quality, each roll may add randomQuality's offset. When
			// quality stays the same, the config's limit values are added to the counters; when it
			// rises, the counters are cleared. At max quality, quality never changes.
			if (quality < destinyGridComposeConfigProvider.getMaxQuality()) {
				_quality = (byte) (quality + config.randomQuality(limitMap));
				if (_quality == quality) {
					for (Map.Entry<Integer, Integer> entry : config.getLimitMap().entrySet()) {
						if (limitMap.containsKey(entry.getKey())) {
							limitMap.put(entry.getKey(), limitMap.get(entry.getKey()) + entry.getValue());
						} else {
							limitMap.put(entry.getKey(), entry.getValue());
						}
					}
				} else {
					limitMap.clear();
				}
			} else {
				_quality = quality;
			}
			// A kind or suit that is unset or mixed (<= 0) is rolled separately for each drop; a
			// uniform one carries over.
			_kind = kind <= 0 ? (byte) (RandomUtil.random(4) + 1) : kind;
			_suitId = suitId <= 0 ? destinyGridConfigProvider.randomSuitId() : suitId;
			_config = destinyGridConfigProvider.randomGridConfig(_quality, _kind, _suitId);

			// When no grid config matches, the call returns null, and any drops already added stay
			// in items.
			if (_config == null) {
				return null;
			}
			_camp = camp == -1 || camp == 0 ? DestinyGridConstants.randomCampByAll() : camp;
			// Each drop is one unit of type 1, with the config id and the chosen camp.
			items.add(new DropItem((byte) 1, _config.getId(), 1, _camp));
		}
		return items;
	}

	public List<ComposeDestinyGridItem> getUseList() {
		return useList;
	}

}
