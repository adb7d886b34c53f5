/*
 * Top-level recruit pool for one draw type that sorts configs into CastorQualityPool instances
 * keyed by a random-type byte and hands item draws to them. add accepts only positive-rate configs
 * of item type 1 whose goods config exists. Goods of type 13 go to group 1 or 2 by kind, and all
 * other goods go to group 0. random and randomByNotQualitys first pick a group using a weight
 * table from the RecruitConfig chosen by this pool's type, then let that group's pool pick quality
 * and item. Group 0 serves as the fallback and as the only source when canCastor is false.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitPoolConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.RandomUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 普通招募抽卡/装备总池
 *
 */
public class CastorRatePool {

	/**
	 * Chooses the RecruitConfig weight table used by the draws: 1 simple, 2 senior, 3 special; any
	 * other value leaves no table, so the draws go to randomByAll.
	 */
	private byte type;

	/***
	 * 按随机类型分组的品质池
	 */
	private Map<Byte, CastorQualityPool> poolMap;

	public CastorRatePool(byte type) {
		super();

		poolMap = new HashMap<>();

		this.type = type;
	}

	public void add(RecruitPoolConfig config) {
		if (config.getItemRate() <= 0)
			return;

		byte castorRandomType = 0;

		// 只处理物品类型 1
		if (config.getItemType() == 1) {
			GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(config.getItemId());
			if (gconfig == null)
				return;

			if (gconfig.getType() == 13) {
				if (gconfig.getKind() == 1) {
					castorRandomType = 1;
				} else if (gconfig.getKind() == 2) {
					castorRandomType = 2;
				} else {
					// Type-13 goods whose kind is neither 1 nor 2 are not added to any group.
					return;
				}
			} else {
				castorRandomType = 0;
			}

			CastorQualityPool pool = poolMap.get(castorRandomType);
			if (pool == null) {
				pool = new CastorQualityPool(castorRandomType);
				poolMap.put(castorRandomType, pool);
			}

			pool.add(config);

			return;
		}

		// Configs of any other item type are ignored.
		return;

	}

	/***
	 * 随机品质 , 再按照品质随机物品
	 */
	private DropItem randomGoods(RecruitConfig rconfig) {
		CastorQualityPool pool = poolMap.get((byte) 0);

		if (pool == null)
			return null;

		return pool.random(type, rconfig, null, 0);
	}

	/***
	 * 随机品质 , 再按照品质随机物品
	 */
	private DropItem randomByAll(RecruitConfig rconfig) {
		if (!poolMap.isEmpty()) {

			for (CastorQualityPool pool : poolMap.values()) {
				return pool.random(type, rconfig, null, 0);
			}

		}

		return null;
	}

	/***
	 * 按指定品质随机
	 */
	public DropItem randomCastorByQuality(RecruitConfig rconfig, byte quality, List<Integer> hotIds, int addRate) {
		// Quality-specific draws look only in group 1.
		CastorQualityPool pool = poolMap.get((byte) 1);
		if (pool == null)
			return null;

		return pool.randomByQuality(quality, rconfig, hotIds, addRate);
	}

	/***
	 * 随机品质 , 再按照品质随机物品
	 */
	public DropItem random(RecruitConfig rconfig, List<Integer> hotIds, int addRate, boolean canCastor) {
		// When canCastor is false, only group 0 is drawn from, with no hot boosting.
		if (!canCastor) {
			return this.randomGoods(rconfig);
		}

		int qrate = 0;
		Map<Byte, Integer> qmap = null;

		if (this.type == 1) {
			qrate = rconfig.getSimpleMaxRate();
			qmap = rconfig.getSimpleRateMap();
		} else if (this.type == 2) {
			qrate = rconfig.getSeniorMaxRate();
			qmap = rconfig.getSeniorRateMap();
		} else if (this.type == 3) {
			qrate = rconfig.getSpecialMaxRate();
			qmap = rconfig.getSpecialRateMap();
		}

		// Example: a table {0:70, 1:30} with a roll of 80 walks 80 - 70 = 10, then 10 < 30 picks
		// group 1. If the picked group has no pool, group 0 is used instead, again without hot
		// boosting.
		if (qrate > 0 && qmap != null) {
			byte castorRandomType = 0;

			int rate = RandomUtil.random(qrate);
			for (Entry<Byte, Integer> entry : qmap.entrySet()) {
				if (rate < entry.getValue()) {
					castorRandomType = entry.getKey();
					break;
				}

				rate -= entry.getValue();
			}

			CastorQualityPool pool = poolMap.get(castorRandomType);
			if (pool == null)
				return randomGoods(rconfig);

			return pool.random(type, rconfig, hotIds, addRate);
		}

		return randomByAll(rconfig);
	}

	/***
	 * 随机品质 , 再按照品质随机物品 排除某些品质
	 */
	public DropItem randomByNotQualitys(RecruitConfig rconfig, List<Integer> hotIds, int addRate, boolean canCastor,
			byte... notQualitys) {
		if (!canCastor) {
			return this.randomGoods(rconfig);
		}

		int qrate = 0;
		Map<Byte, Integer> qmap = null;

		if (this.type == 1) {
			qrate = rconfig.getSimpleMaxRate();
			qmap = rconfig.getSimpleRateMap();
		} else if (this.type == 2) {
			qrate = rconfig.getSeniorMaxRate();
			qmap = rconfig.getSeniorRateMap();
		} else if (this.type == 3) {
			qrate = rconfig.getSpecialMaxRate();
			qmap = rconfig.getSpecialRateMap();
		}

		if (qrate > 0 && qmap != null) {
			byte castorRandomType = 0;

			int rate = RandomUtil.random(qrate);
			for (Entry<Byte, Integer> entry : qmap.entrySet()) {
				if (rate < entry.getValue()) {
					castorRandomType = entry.getKey();
					break;
				}

				rate -= entry.getValue();
			}

			CastorQualityPool pool = poolMap.get(castorRandomType);
			if (pool == null)
				return randomGoods(rconfig);

			// Group pools with castorRandomType 0 ignore notQualitys, so exclusions only take
			// effect when group 1 or 2 is picked.
			return pool.randomByNotQualitys(type, rconfig, hotIds, addRate, canCastor, notQualitys);
		}

		return randomByAll(rconfig);
	}

}
