/*
 * Weighted pool of bounty mission configs grouped by target id, with per-target weight sums in
 * rateMap and the overall sum in maxRate, all built by add. randoms draws up to size missions with
 * distinct targets, skipping targets listed in olds and removing each drawn target's whole weight
 * before the next draw. randomsByQuality calls randoms and, if no drawn mission reaches the
 * required quality, swaps one random slot for a mission of exactly that quality from a target not
 * held by the other slots. getMaxQuality scans all configs for the highest quality.
 */
package com.weldavan.game.obj.pool;

import com.weldavan.game.db.data.era.EraBountyMissionConfig;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 开荒赏金世界任务抽取池
 *
 */
public class EraBountyMissionPool {
	/** 总权重 */
	private int maxRate;
	/** <<目标ID,总权重>> */
	private Map<Integer, Integer> rateMap;
	/** <<目标ID, 任务配置列表>> */
	private Map<Integer, List<EraBountyMissionConfig>> randomMap;
	
	public EraBountyMissionPool() {
		rateMap = new HashMap<Integer, Integer>();
		randomMap = new HashMap<Integer, List<EraBountyMissionConfig>>();
	}
	
	/**
	 * 添加配置
	 * @param config
	 */
	public void add(EraBountyMissionConfig config) {
		if (config.getRate() <= 0) {
			return;
		}
		List<EraBountyMissionConfig> configs =  randomMap.get(config.getTargetId());
		if (configs == null) {
			configs = new ArrayList<EraBountyMissionConfig>();
			randomMap.put(config.getTargetId(), configs);
		}
		configs.add(config);
		
		
		Integer rate = rateMap.get(config.getTargetId());
		if (rate == null) {
			rateMap.put(config.getTargetId(), config.getRate());
		} else {
			rateMap.put(config.getTargetId(), rate + config.getRate());
		}
		
		maxRate += config.getRate();
	}
	
	/**
	 * 根据配置随机 不同目标的任务
	 * @param olds 已有的任务目标列表
	 * @param size 需要的任务数量
	 * @return
	 */
	public List<EraBountyMissionConfig> randoms(List<Integer> olds, int size) {
		Map<Integer, List<EraBountyMissionConfig>> map = new HashMap<Integer, List<EraBountyMissionConfig>>();
		int max = this.maxRate;
		// map is a working copy of the target groups minus olds, and max loses each skipped
		// target's summed weight, so roll range and candidates match.
		for (Entry<Integer, List<EraBountyMissionConfig>> entry : this.randomMap.entrySet()) {
			if (olds != null && olds.contains(entry.getKey())) {
				max -= rateMap.containsKey(entry.getKey()) ? rateMap.get(entry.getKey()) : 0;
				continue;
			}
			map.put(entry.getKey(), entry.getValue());
		}
		
		if (max <= 0) {
			return new ArrayList<EraBountyMissionConfig>();
		}
		
		EraBountyMissionConfig target = null;
		List<EraBountyMissionConfig> list = new ArrayList<EraBountyMissionConfig>();
		// Each pass rolls over the remaining weight and walks the groups in HashMap order.
		// Example: targets A{10, 20} and B{30} give max 60; if A is walked first, a roll of 35
		// becomes 25, then 5, and 5 < 30 picks B, after which max drops by 30 and B is removed.
		while (size > list.size()) {
			int random = RandomUtil.random(max);
			target = null;
            for (List<EraBountyMissionConfig> configs : map.values()) {
                for (EraBountyMissionConfig config : configs) {
                    if (random < config.getRate()) {
                        target = config;
                        break;
                    }
                    random -= config.getRate();
                }
                if (target != null) {
                    break;
                }
            }
			if (target != null) {
				list.add(target);
				max -= rateMap.get(target.getTargetId());
				map.remove(target.getTargetId());
			}
			
			// The loop stops early when weight or targets run out, so the list can be shorter than
			// size.
			if (max <= 0 || map.isEmpty()) {
				break;
			}
		}
		
		return list;
	}
	
	/**
	 * 根据配置随机 不同目标的任务, 最少一个满足品质
	 * @param olds 已有的任务目标列表
	 * @param size 需要的任务数量
	 * @param quality 需要的最小品质
	 * @return
	 */
	public List<EraBountyMissionConfig> randomsByQuality(List<Integer> olds, int size, byte quality) {
		List<EraBountyMissionConfig> configs = randoms(olds, size);
		
		if (quality > 0) {
			// 需要保证一任务品质是可以及格的随机一个任务替换掉
			int index = -1;
			List<Integer> has = new ArrayList<Integer>();
			if (!configs.isEmpty()) {
				index = RandomUtil.random(configs.size());
				for (int i = 0; i < configs.size(); i++) {
					EraBountyMissionConfig config = configs.get(i);
					if (config.getQuality() >= quality) {
						return configs;
					}
					
					if (i != index) {
						has.add(config.getTargetId());
					}
				}
			}
			
			// When every configured target is held by the kept slots, there is nothing to swap in.
			if (randomMap.size() <= has.size()) {
				return configs;
			}
			
			int rate = 0;
			List<EraBountyMissionConfig> list = new ArrayList<EraBountyMissionConfig>();
			for (Entry<Integer, List<EraBountyMissionConfig>> entry : this.randomMap.entrySet()) {
				if (has.contains(entry.getKey())) {
					continue;
				}
				for (EraBountyMissionConfig config : entry.getValue()) {
					// Only configs whose quality equals the requested one are candidates, not
					// higher ones.
					if (config.getQuality() == quality) {
						list.add(config);
						rate += config.getRate();
					}
				}
			}
			
			if (list.isEmpty() || rate <= 0) {
				return configs;
			}
			
			EraBountyMissionConfig target = null;
			rate = RandomUtil.random(rate);
			for (EraBountyMissionConfig config : list) {
				if (rate < config.getRate()) {
					target = config;
					break;
				}
				rate -= config.getRate();
			}
			
			// After an empty draw, index stays -1 and the quality mission is appended instead.
			if (index == -1) {
				configs.add(target);
			} else {
				configs.set(index, target);
			}
		}
		
		return configs;
	}
	
	/**
	 * 获取任务中的最高品质
	 * @return
	 */
	public byte getMaxQuality() {
		// An empty pool returns 0.
		byte quality = 0;
		for (List<EraBountyMissionConfig> list : this.randomMap.values()) {
			for (EraBountyMissionConfig config : list) {
				if (config.getQuality() > quality) {
					quality = config.getQuality();
				}
			}
		}
		
		return quality;
	}
}
