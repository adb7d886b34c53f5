/*
 * Groups recruit pool configs by item quality, keeping per-quality weight sums in qualityMap, the
 * grand total in qualityRate and the configs of each quality in configMap, all filled by add.
 * Draws are two-stage: a quality is picked by its summed weight, then an item within that quality
 * by item weight. The private random does the second stage and turns the chosen config into a
 * DropItem. hotIds and addRate raise the weight of listed type-1 items in the second stage only,
 * and castorRandomType, fixed at construction, decides whether randomByNotQualitys honours its
 * exclusion list.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitPoolConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 抽卡某个品质物品池
 *
 */
public class CastorQualityPool {

	private byte castorRandomType;

	private int qualityRate;
	/**
	 * Quality to summed item weight; the values always add up to qualityRate because add updates
	 * both together.
	 */
	private Map<Byte, Integer> qualityMap;

	private Map<Byte, List<RecruitPoolConfig>> configMap;

	public CastorQualityPool(byte castorRandomType) {
		qualityMap = new HashMap<>();
		configMap = new HashMap<>();

		this.castorRandomType = castorRandomType;
	}

	public void add(RecruitPoolConfig config) {
		List<RecruitPoolConfig> list = configMap.get(config.getItemQuality());
		if (list == null) {
			list = new ArrayList<RecruitPoolConfig>();
			configMap.put(config.getItemQuality(), list);
		}
		list.add(config);

		// No rate check is made here; CastorRatePool.add drops configs with non-positive rate
		// before calling this.
		qualityRate += config.getItemRate();
		Integer value = qualityMap.get(config.getItemQuality());
		if (value == null) {
			qualityMap.put(config.getItemQuality(), config.getItemRate());
		} else {
			qualityMap.put(config.getItemQuality(), value + config.getItemRate());
		}
	}

	/***
	 * 随机品质 , 再按照品质随机物品
	 */
	public DropItem random(byte type, RecruitConfig rconfig, List<Integer> hotIds, int addRate) {
		if (qualityRate > 0) {
			// If the walk picks no bucket, quality stays -1, and with -1 not a configured quality
			// the lookups below make the method return null.
			byte quality = -1;
			int qrate = qualityRate;

			Map<Byte, Integer> qmap = this.qualityMap;

			int rate = RandomUtil.random(qrate);
			for (Entry<Byte, Integer> entry : qmap.entrySet()) {
				if (rate < entry.getValue()) {
					quality = entry.getKey();
					break;
				}

				rate -= entry.getValue();
			}

			// The second stage rolls over the chosen quality's own sum, not over qualityRate.
			int totalRate = -1;
			if (qualityMap.containsKey(quality)) {
				totalRate = qualityMap.get(quality);
			}

			List<RecruitPoolConfig> list = configMap.get(quality);
			if (list == null || totalRate <= 0) {
				return null;
			}

			return random(totalRate, list, hotIds, addRate);
		}

		return null;
	}

	/***
	 * 按指定品质随机物品
	 */
	public DropItem randomByQuality(byte quality, RecruitConfig rconfig, List<Integer> hotIds, int addRate) {
		// Skips the quality roll; a quality with no configs yields null.
		if (qualityRate > 0) {
			int totalRate = -1;
			if (qualityMap.containsKey(quality)) {
				totalRate = qualityMap.get(quality);
			}

			List<RecruitPoolConfig> list = configMap.get(quality);
			if (list == null || totalRate <= 0) {
				return null;
			}

			return random(totalRate, list, hotIds, addRate);
		}

		return null;
	}

	/***
	 * 随机品质 , 再按照品质随机物品 排除某些品质
	 */
	public DropItem randomByNotQualitys(byte type, RecruitConfig rconfig, List<Integer> hotIds, int addRate,
			boolean canCastor, byte... notQualitys) {

		int qrate = qualityRate;
		Map<Byte, Integer> qmap = this.qualityMap;

		// Excluded weights are taken out of the roll range only when castorRandomType is non-zero,
		// and the walk below skips the same qualities under the same condition, so range and walk
		// stay in step. Example: weights {3:60, 4:30, 5:10} excluding quality 5 give qrate 90.
		if (castorRandomType != 0) {
			/***
			 * 计算需要排除的品质的权重
			 */
			Integer value = null;
			for (byte notQuality : notQualitys) {
				value = qmap.get(notQuality);
				if (value != null) {
					qrate -= value;
				}
			}

			if (qrate <= 0) {
				return null;
			}
		}

		byte quality = -1;
		int rate = RandomUtil.random(qrate);
		for (Entry<Byte, Integer> entry : qmap.entrySet()) {
			if (castorRandomType != 0) {
				boolean skip = false;
				for (byte notQuality : notQualitys) {
					if (entry.getKey() == notQuality) {
						skip = true;
						break;
					}
				}

				if (skip)
					continue;
			}

			if (rate < entry.getValue()) {
				quality = entry.getKey();
				break;
			}

			rate -= entry.getValue();
		}

		int totalRate = -1;
		if (qualityMap.containsKey(quality)) {
			totalRate = qualityMap.get(quality);
		}

		List<RecruitPoolConfig> list = configMap.get(quality);
		if (list == null || totalRate <= 0) {
			return null;
		}

		DropItem dropItem = random(totalRate, list, hotIds, addRate);

		return dropItem;
	}

	private DropItem random(int totalRate, List<RecruitPoolConfig> configs, List<Integer> hotIds, int addRate) {
		// Boosting applies only when hotIds is given and addRate is positive; each listed type-1
		// config adds addRate both to the range here and to its own slice below, so the two stay
		// equal. Example: total 100 with one hot item of weight 10 and addRate 20 gives range 120
		// and a slice of 30.
		boolean hot = (hotIds != null && addRate > 0);
		if (hot) {
			for (RecruitPoolConfig config : configs) {
				if (config.getItemType() == 1 && hotIds.contains(config.getItemId())) {
					totalRate += addRate;
				}
			}
		}

		if (totalRate > 0) {
			int rate = RandomUtil.random(totalRate);

			int itemRate = 0;
			for (RecruitPoolConfig config : configs) {
				itemRate = config.getItemRate();

				if (hot && config.getItemType() == 1 && hotIds.contains(config.getItemId())) {
					itemRate += addRate;
				}

				if (rate < itemRate) {
					return new DropItem(config.getItemType(), config.getItemId(), config.getItemNum(), 0);
				}

				rate -= itemRate;
			}

			return null;
		}

		return null;
	}
}
