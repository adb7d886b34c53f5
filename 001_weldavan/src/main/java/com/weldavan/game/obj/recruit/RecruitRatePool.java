/*
 * Builds weighted recruit pools per quality for one recruit type and draws a DropItem from them.
 * add sorts each config into either the normal per-quality lists, whose rates feed qualityRate and
 * qualityMap, or the road-limited map keyed by quality and road function type. A draw first picks
 * a quality from the recruit config's weights or the pool's own sums. It may then return early
 * with a previous-period road role or a wish-list hero, and otherwise makes a weighted pick with
 * camp and per-role bonuses. When quality 4 is not allowed, randomByNotQuality replaces this path
 * and skips the road and wish steps.
 */
package com.weldavan.game.obj.recruit;

import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitPoolConfig;
import com.weldavan.game.db.data.road.RoadFuncConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.obj.pool.RecruitQualityRates;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 招募概率池
 * 
 */
public class RecruitRatePool {
	/** 招募类型*/
	private byte type;
	/** 每个品质全部概率 */
	private Map<Byte, Integer> qualityMap = new HashMap<>();
	/** 每个品质对应的招募池 */
	private Map<Byte, List<RecruitPoolConfig>> configMap = new HashMap<>();
	/** 卡包限制特殊英雄池 */
	private Map<Byte, Map<Integer, List<RecruitPoolConfig>>> roadLimitMap = new HashMap<>();
	/** 全部概率 */
	private int qualityRate;

	/**
	 * type selects which of the simple, senior or special rate fields getMaxRate and getRateMap
	 * read, for 1, 2 and 3 respectively. Any other value makes both fall back to the pool's own
	 * quality weights.
	 */
	public RecruitRatePool(byte type) {
		this.type = type;
	}

	/***
	 * 添加招募随机池信息
	 * 
	 * @param recruitPoolConfig
	 */
	public void add(RecruitPoolConfig recruitPoolConfig) {
		/** 在卡包限制内的英雄放到限制池内，不再放入普通池 */
		if (recruitPoolConfig.getItemType() == 2
				|| (recruitPoolConfig.getItemType() == 1 && recruitPoolConfig.getCardId() > 0)) {
			// Only item type 2, or type 1 with a card id, reaches this check. The road limit table
			// is read at add time, so a config keeps the placement it got when it was added.
			Map<Integer, List<Integer>> limitRoleMap = RoadFuncConfigProvider.getDefault().getLimitRoleMap();
			if (limitRoleMap != null && !limitRoleMap.isEmpty()) {
				boolean limit = false;
				for (Entry<Integer, List<Integer>> entry : limitRoleMap.entrySet()) {
					// The entry keyed 123 is never used for limiting.
					if (entry.getKey() == 123) {
						continue;
					}
					final List<Integer> ids = entry.getValue();
					// A positive card id is matched against the road's role ids; otherwise the
					// item id is matched.
					if (recruitPoolConfig.getCardId() <= 0) {
						if (!ids.contains(recruitPoolConfig.getItemId())) {
							continue;
						}
					} else if (!ids.contains(recruitPoolConfig.getCardId())) {
						continue;
					}
					// Limited entries are filed by quality, then by road key. One config may land
					// under several keys when several lists contain it.
					Map<Integer, List<RecruitPoolConfig>> map = roadLimitMap.get(recruitPoolConfig.getItemQuality());
					if (map == null) {
						map = new HashMap<>();
						roadLimitMap.put(recruitPoolConfig.getItemQuality(), map);
					}
					List<RecruitPoolConfig> list = map.get(entry.getKey());
					if (list == null) {
						list = new ArrayList<>();
						map.put(entry.getKey(), list);
					}
					list.add(recruitPoolConfig);
					limit = true;
				}
				// A limited config returns here, so its rate never enters qualityRate or
				// qualityMap, and it can only be drawn through the road step of random.
				if (limit) {
					return;
				}
			}
		}
		// In the normal pool the config joins its quality's list, and its rate is added both to
		// the overall total and to that quality's total, so the values in qualityMap always sum to
		// qualityRate.
		List<RecruitPoolConfig> list = configMap.get(recruitPoolConfig.getItemQuality());
		if (list == null) {
			list = new ArrayList<>();
			configMap.put(recruitPoolConfig.getItemQuality(), list);
		}
		list.add(recruitPoolConfig);
		/** 品质的全部概率 */
		qualityRate += recruitPoolConfig.getItemRate();
		/** 每个品质的全部概率 */
		Integer value = qualityMap.get(recruitPoolConfig.getItemQuality());
		if (value == null) {
			qualityMap.put(recruitPoolConfig.getItemQuality(), recruitPoolConfig.getItemRate());
		} else {
			qualityMap.put(recruitPoolConfig.getItemQuality(), value + recruitPoolConfig.getItemRate());
		}
	}

	/**
	 * 随机
	 * 
	 * @param rconfig  招募配置
	 * @param wishs    许愿列表
	 * @param addMap   加成
	 * @param recruitRoad 卡包
	 * @param camp     阵营
	 * @param purple   是否可出品质4
	 * @param recruitItem 日志
	 * @return
	 */
	public DropItem random(RecruitConfig rconfig, List<Integer> wishs, Map<Integer, Integer> addMap,
			RecruitRoad recruitRoad, byte camp, boolean purple, RecruitItem recruitItem,
			RecruitQualityRates qualityRates) {
		// 全部概率
		if(qualityRate > 0) {
			// 不可出品质4时排除该品质
			if (!purple) {
				// 随机结果
				return randomByNotQuality(rconfig, wishs, addMap, camp, (byte) 4, recruitItem,
						qualityRates);
			}
			int qrate; // 最大概率
			Map<Byte, Integer> qmap; // 品质概率
			// 品质
			byte quality = -1;
			// The recruit config, or qualityRates when given, supplies the quality weights for
			// this pool type. If its total is not positive or its map is null, the pool's own sums
			// are used instead. These weights only choose the quality; the item draw afterwards
			// uses the qualityMap totals.
			qrate = getMaxRate(type, rconfig, qualityRates);
			qmap = getRateMap(type, rconfig, qualityRates);
			if (qrate <= 0 || qmap == null) {
				qrate = qualityRate;
				qmap = qualityMap;
			}
			// 随机品质
			int rate = RandomUtil.random(qrate);
			for (Entry<Byte, Integer> entry : qmap.entrySet()) {
				if (rate < entry.getValue()) {
					quality = entry.getKey();
					break;
				}
				rate -= entry.getValue();
			}

			// 品质相加
			int totalRate = -1;
			if (qualityMap.containsKey(quality)) {
				totalRate = qualityMap.get(quality);
			}
			// 招募配置
			List<RecruitPoolConfig> list = configMap.get(quality);
			// This also returns null when the chosen quality has no normal-pool entries, even if
			// road-limited entries exist for it.
			if (list == null || totalRate <= 0) {
				return null;
			}

			if (recruitRoad != null) {
				final List<Integer> openRoles = recruitRoad.getOpenRoles();
				if (openRoles != null && !openRoles.isEmpty()) {
					// The road step runs only when the player has open roles and the recruit type
					// maps to a positive road function type whose limited list exists for the
					// drawn quality.
					final int funcType = RoadFuncConfigProvider.getDefault().getFuncTypeByRecruitOpen(rconfig.getType());
					if (funcType > 0) {
						final Map<Integer, List<RecruitPoolConfig>> limitMap = roadLimitMap.get(quality);
						if (limitMap != null && !limitMap.isEmpty()) {
							final List<RecruitPoolConfig> limits = limitMap.get(funcType);
							if (limits != null && !limits.isEmpty()) {
								// 提升上期备选英雄概率开关时
								final List<Integer> curRoles = recruitRoad.getCurRoles();
								if (curRoles != null && !curRoles.isEmpty()) {
									// On a scale of 10000, a draw below RECRUIT_ROAD_ROLE_RATE
									// hands out a previous-period role directly, logged with gain
									// type 1. If no limited config matches, control falls through
									// to the normal path.
									rate = RandomUtil.random(10000);
									if (rate < RecruitConstants.RECRUIT_ROAD_ROLE_RATE) {
										if (curRoles.size() == 1) {
											// 一个
											int roleId = curRoles.get(0);
											for (RecruitPoolConfig config : limits) {
												if (config.getItemId() == roleId
														|| (config.getCardId() > 0 && config.getCardId() == roleId)) {
													log(config, recruitItem, 1, 10000, 0,
															rate);
													return new DropItem(config.getItemType(), config.getItemId(),
															config.getItemNum());
												}
											}
										} else {
											// 多个
											List<RecruitPoolConfig> configs = new ArrayList<>();
											// Each previous role contributes at most its first
											// matching limited config, and one of those is then
											// chosen uniformly.
											for (int roleId : curRoles) {
												for (RecruitPoolConfig config : limits) {
													if (config.getItemId() == roleId
															|| (config.getCardId() > 0 && config.getCardId() == roleId)) {
														configs.add(config);
														break;
													}
												}
											}
											if (!configs.isEmpty()) {
												RecruitPoolConfig config = configs
														.get(RandomUtil.random(configs.size()));
												log(config, recruitItem, 1, 10000, 0, rate);
												return new DropItem(config.getItemType(), config.getItemId(),
														config.getItemNum());
											}
										}
									}
								}
								
								totalRate = (totalRate < 0 ? 0 : totalRate);
								// The list is copied before the open limited roles are appended,
								// so the shared list in configMap stays unchanged. Their rates are
								// added only to this draw's total.
								list = new ArrayList<>(list);
								// A config is added once even if several open roles match it.
								for (RecruitPoolConfig config : limits) {
									for (int roleId : openRoles) {
										if (config.getItemId() == roleId
												|| (config.getCardId() > 0 && config.getCardId() == roleId)) {
											list.add(config);
											totalRate += config.getItemRate();
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			// 许愿列表
			if (wishs != null && !wishs.isEmpty() && RecruitConstants.RECRUIT_WISHLIST_PROBABILITY > 0) {
				// 概率开关
				rate = RandomUtil.random(10000);
				// Wish step: a draw below RECRUIT_WISHLIST_PROBABILITY out of 10000 limits the
				// pick to heroes on the wish list (item type 2, positive rate). They are weighted
				// by their base rates without bonuses and logged with gain type 2. If the list
				// holds no wished hero, control falls through.
				if (rate < RecruitConstants.RECRUIT_WISHLIST_PROBABILITY) {
					int trate = 0; // 许愿列表概率
					List<RecruitPoolConfig> configs = null;
					// 随许愿列表出英雄
					for (RecruitPoolConfig config : list) {
						if (config.getItemType() == 2 && config.getItemRate() > 0
								&& wishs.contains(config.getItemId())) {
							if (configs == null) {
								configs = new ArrayList<>();
							}
							configs.add(config);
							trate += config.getItemRate();
						}
					}
					if (trate > 0) {
						// 随机列表
						rate = RandomUtil.random(trate);
						int temp = rate;
						for (RecruitPoolConfig config : configs) {
							if (rate < config.getItemRate()) {
								log(config, recruitItem, 2, trate, 0, temp);
								return new DropItem(config.getItemType(), config.getItemId(), config.getItemNum());
							}
							rate -= config.getItemRate();
						}
					}
				}
			}
			// 随机结果
			return random(totalRate, list, wishs, addMap, camp, recruitItem);
		}
		return null;
	}

	/**
	 * 根据品质随机
	 * 
	 * @param wishs 许愿列表
	 * @param addMap 加成列表
	 * @param camp  阵营
	 * @param quality 品质
	 * @param recruitItem 日志
	 * @return
	 */
	public DropItem randomByQuality(List<Integer> wishs, Map<Integer, Integer> addMap, byte camp, byte quality,
			RecruitItem recruitItem) {
		// Draws straight from one quality's normal pool with camp and bonus weights, skipping
		// quality selection and the road and wish steps.
		Integer value = qualityMap.get(quality);
		if (value == null) {
			return null;
		}

		int totalRate = value;
		final List<RecruitPoolConfig> list = configMap.get(quality);
		if (list == null) {
			return null;
		}

		// 随机结果
		return random(totalRate, list, wishs, addMap, camp, recruitItem);
	}
	/**
	 * 根据品质随机英雄
	 * 
	 * @param quality 品质
	 * @return
	 */
	public DropItem randomByQualityRole(byte quality) {
		Integer value = qualityMap.get(quality);
		if (value == null) {
			return null;
		}

		final List<RecruitPoolConfig> list = configMap.get(quality);
		if (list == null) {
			return null;
		}
        int totalRate = 0;
        final List<RecruitPoolConfig> configs = new ArrayList<>();
        // Only heroes with a positive rate count; other item types in the quality are ignored, and
        // no bonuses apply.
        for(RecruitPoolConfig config : list) {
        	if (config.getItemType() == 2 && config.getItemRate() > 0) {
        		totalRate += config.getItemRate();
        		configs.add(config);
        	}
        }
        if(totalRate <= 0) {
        	return null;
        }
		// 随机角色
		int rate = RandomUtil.random(totalRate);
		for(RecruitPoolConfig config : configs) {
			if (rate < config.getItemRate()) {
				return new DropItem(config.getItemType(), config.getItemId(), config.getItemNum());
			}
			rate -= config.getItemRate();
		}
		return null;
	}

	/**
	 * 根据招募获取全部概率
	 * @param type
	 * @param config
	 * @return
	 */
	private int getMaxRate(byte type, RecruitConfig config, RecruitQualityRates qualityRates) {
		if (type == 1) {
			return qualityRates == null ? config.getSimpleMaxRate() : qualityRates.getSimpleMaxRate();
		} else if (type == 2) {
			return qualityRates == null ? config.getSeniorMaxRate() : qualityRates.getSeniorMaxRate();
		} else if (type == 3) {
			return qualityRates == null ? config.getSpecialMaxRate() : qualityRates.getSpecialMaxRate();
		}
		return 0;
	}

	private Map<Byte, Integer> getRateMap(byte type, RecruitConfig config, RecruitQualityRates qualityRates) {
		if (type == 1) {
			return qualityRates == null ? config.getSimpleRateMap() : qualityRates.getSimpleRateMap();
		} else if (type == 2) {
			return qualityRates == null ? config.getSeniorRateMap() : qualityRates.getSeniorRateMap();
		} else if (type == 3) {
			return qualityRates == null ? config.getSpecialRateMap() : qualityRates.getSpecialRateMap();
		}
		return null;
	}

	/**
	 * 随机
	 * 
	 * @param rconfig     招募配置
	 * @param wishs       许愿列表
	 * @param addMap      加成列表
	 * @param camp        阵营
	 * @param notQuality  排除的品质
	 * @param recruitItem 日志
	 * @return
	 */
	public DropItem randomByNotQuality(RecruitConfig rconfig, List<Integer> wishs, Map<Integer, Integer> addMap, byte camp,
			byte notQuality, RecruitItem recruitItem, RecruitQualityRates qualityRates) {
		int qrate; // 最大概率
		Map<Byte, Integer> qmap; // 品质概率
		// 品质
		byte quality = -1;
		qrate = getMaxRate(type, rconfig, qualityRates);
		qmap = getRateMap(type, rconfig, qualityRates);
		if (qrate <= 0 || qmap == null) {
			qrate = qualityRate;
			qmap = qualityMap;
		}

		// 排除品质内容
		Integer value = qmap.get(notQuality);
		value = value == null ? qrate : qrate - value;
		if (value <= 0) {
			return null;
		}
		// 随机品质
		int rate = RandomUtil.random(value);

		for (Entry<Byte, Integer> entry : qmap.entrySet()) {
			// 排除品质
			if (entry.getKey() == notQuality) {
				continue;
			}
			if (rate < entry.getValue()) {
				quality = entry.getKey();
				break;
			}
			rate -= entry.getValue();
		}

		// 品质相加
		int totalRate = -1;
		if (qualityMap.containsKey(quality)) {
			totalRate = qualityMap.get(quality);
		}

		// 招募配置
		final List<RecruitPoolConfig> list = configMap.get(quality);
		if (list == null || totalRate <= 0) {
			return null;
		}
		// 随机结果
		return random(totalRate, list, wishs, addMap, camp, recruitItem);
	}

	/**
	 * 随机
	 * 
	 * @param totalRate   总概率
	 * @param list        招募列表
	 * @param wishs       许愿列表
	 * @param addMap      加成列表
	 * @param camp        阵营
	 * @param recruitItem 日志
	 * @return
	 */
	private DropItem random(int totalRate, List<RecruitPoolConfig> list, List<Integer> wishs,
			Map<Integer, Integer> addMap, byte camp, RecruitItem recruitItem) {
		// 随机结果
		if (totalRate > 0) {
			// This is the final weighted pick. For a hero, the weight is its base rate, plus the
			// camp addition when its camp equals camp (camp > 0), plus any addMap bonus for its
			// id; a non-positive sum drops the hero. Non-heroes keep their base rate.
			int roleRate = 0;
			int totalAddRate = 0;
			boolean hasAdd = addMap != null && !addMap.isEmpty();
			boolean hasCamp = camp > 0;
			// 并且阵营或者有加成时
			if (hasCamp || hasAdd) {
				// 其他权重
				for (RecruitPoolConfig config : list) {
					// 不是英雄跳过
					if (config.getItemType() != 2) {
						continue;
					}
					roleRate = 0;
					// 阵营有概率加成时
					if (hasCamp && config.getItemCamp() == camp) {
						roleRate += config.getAddition();
					}
					// 招募概率加成时
					if (hasAdd && addMap.containsKey(config.getItemId())) {
						roleRate += addMap.get(config.getItemId());
					}
					// 大于0时，加入到库中
					if (roleRate > 0) {
						totalRate += roleRate;
					} else if (roleRate < 0) {
						// Example: a rate of 30 with a net bonus of -40 removes the hero and takes
						// its 30 off the total. With -10 the hero stays at 20 and the total drops
						// by 10.
						if (roleRate + config.getItemRate() <= 0) {
							totalRate -= config.getItemRate();
							continue;
						} else {
							totalRate += roleRate;
						}
					}
					totalAddRate += roleRate;
				}
			}

			int itemRate = 0;
			if (totalRate <= 0) {
				return null;
			}
			// 随机列表
			int rate = RandomUtil.random(totalRate);
			int temp = rate;
			for (RecruitPoolConfig config : list) {
				// 概率为0时不参加也
				itemRate = config.getItemRate();
				// 加成
				if (config.getItemType() == 2) {
					roleRate = 0;
					// 阵营有概率加成时
					if (hasCamp && config.getItemCamp() == camp) {
						roleRate += config.getAddition();
					}
					// 招募概率加成时
					if (hasAdd && addMap.containsKey(config.getItemId())) {
						roleRate += addMap.get(config.getItemId());
					}
					if (roleRate > 0) {
						itemRate += roleRate;
					} else if (roleRate < 0) {
						if (roleRate + config.getItemRate() <= 0) {
							continue;
						} else {
							itemRate += roleRate;
						}
					}
				}
				// Entries with zero weight are skipped, so they can never match a draw.
				if (itemRate <= 0) {
					continue;
				}
				if (rate < itemRate) {
					log(config, recruitItem, 0, totalRate, totalAddRate, temp);
					return new DropItem(config.getItemType(), config.getItemId(), config.getItemNum(), 0);
				}
				rate -= itemRate;
			}
		}
		return null;
	}

	/**
	 * 日志
	 * 
	 * @param config
	 * @param recruitItem 日志
	 * @param gaintType   获得类型
	 * @param totalRate   总概率
	 * @param totalAddRate
	 * @param rate
	 */
	private void log(RecruitPoolConfig config, RecruitItem recruitItem, int gaintType, int totalRate, int totalAddRate,
			int rate) {
		// 不为空
		if (recruitItem != null) {
			// Records how the item was obtained (0 normal, 1 road role, 2 wish list), the draw
			// range and drawn value, and the chosen config's fields. Nothing is recorded when
			// recruitItem is null.
			recruitItem.setGainType(gaintType);
			recruitItem.setRate(totalRate);
			recruitItem.setAddRate(totalAddRate);
			recruitItem.setRandom(rate);
			recruitItem.setType(config.getType());
			recruitItem.setPoolType(config.getPoolType());
			recruitItem.setItemType(config.getItemType());
			recruitItem.setItemId(config.getItemId());
			recruitItem.setItemRate(config.getItemRate());
		}
	}

	public byte getType() {
		return type;
	}

	/**
	 * 根据品质获取概率
	 * @param quality
	 * @return
	 */
	public int getQualityRate(byte quality) {
		// A quality that is missing counts as weight 0.
		Integer value = qualityMap.get(quality);
		return value == null ? 0 : value;
	}
}
