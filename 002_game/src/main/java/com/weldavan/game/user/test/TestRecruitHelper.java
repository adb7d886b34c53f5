/*
 * Runs a card-draw request for one user and reports each draw as a JSON array of RecruitItem
 * entries. recruit looks up the RecruitConfig and, count times, sends the draws to randomByTree
 * for type 4, randomByType1 for type 1, or randomByOther for any other type; each of these fills
 * DropItem and RecruitItem lists shared through the request. The draw methods read and write the
 * player's PlayerRecruit rows, the per-player PlayerRecruitRecord and key-value records. A pity
 * counter (tenCount) is summed over every PlayerRecruit row of the same config type, and
 * clearTenCount resets it after a qualifying role hit, so configs of one type share their
 * guarantee progress.
 */
package com.weldavan.game.user.test;

import com.alibaba.fastjson.JSONArray;
import com.weldavan.game.db.data.recruit.RecruitAdditionConfig;
import com.weldavan.game.db.data.recruit.RecruitAdditionConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitPoolConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitTreeWishConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruit;
import com.weldavan.game.db.user.recruit.PlayerRecruitProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecord;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.obj.keyvalue.ValueRecruitTreeItem;
import com.weldavan.game.obj.keyvalue.ValueWishItem;
import com.weldavan.game.obj.pool.RecruitQualityRates;
import com.weldavan.game.obj.recruit.RecruitItem;
import com.weldavan.game.obj.recruit.RecruitRatePool;
import com.weldavan.game.obj.recruit.RecruitRoad;
import com.weldavan.game.obj.recruit.RecruitTreeWishRatePool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.helper.RoadHelper;
import com.weldavan.game.user.set.PlayerRecruitSet;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽卡助手
 */
public class TestRecruitHelper {

	/**
	 * Shared instance handed out by getDefault; its fields hold only the logger and provider
	 * handles, so all draw state lives in locals and in the persisted player records.
	 */
	private static final TestRecruitHelper DEFAULT = new TestRecruitHelper();

	public static TestRecruitHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(TestRecruitHelper.class);

	/** 战士抽卡信息 */
	private PlayerRecruitProvider playerRecruitProvider = PlayerRecruitProvider.getDefault();

	/** 战士缘分抽卡信息 */
	private PlayerRecruitRecordProvider playerRecruitRecordProvider = PlayerRecruitRecordProvider.getDefault();

	/**
	 * Resolves configs by rid, both for the request itself and for every PlayerRecruit row when
	 * pity counts are summed or cleared.
	 */
	private RecruitConfigProvider recruitConfigProvider = RecruitConfigProvider.getDefault();
	/** 抽卡池 */
	private RecruitPoolConfigProvider recruitPoolConfigProvider = RecruitPoolConfigProvider.getDefault();
	/**
	 * Used to check that a drawn role exists and whether its quality is 4 or more, which is what
	 * counts as a high-quality hit throughout this class.
	 */
	private RoleConfigProvider roleConfigProvider = RoleConfigProvider.getDefault();

	/**
	 * Returns null when rid has no config; otherwise each of the count rounds performs
	 * config.getNum() draws, so count 3 on a 10-draw config makes 30 draws.
	 */
	public String recruit(IUser user, int rid, int count) {
		RecruitConfig config = recruitConfigProvider.get(rid);
		if (config == null) {
			return null;
		}

		// The set and the row for rid are used unchecked below, so the player must already own a
		// PlayerRecruit row for this rid.
		PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
		// 战士抽卡信息
		PlayerRecruit playerRecruit = recruitSet.get(rid);

		List<DropItem> items = new ArrayList<>();
		// Rebuilt from the key-value record before every type-1 or other round, so each round sees
		// the current wish selections.
		List<Integer> wishList = new ArrayList<>();
		List<RecruitItem> recruitItems = new ArrayList<>();
		// 单次抽卡次数
		int number = config.getNum();
		int treeCount = 0;
		// 随机抽卡
		for (int i = 0; i < count; i++) {
			if (config.getType() == 4) {
				// 查询抽卡奖池
				treeCount = randomByTree(user, config, recruitSet, number, items, recruitItems);
			} else if (config.getType() == 1) {
				// 查询缘分列表
				wishList = getWishList(user);
				// 查询抽卡奖池
				randomByType1(user, config, number, recruitSet, playerRecruit, items, wishList, recruitItems);
			} else {
				// 查询缘分列表
				wishList = getWishList(user);
				// 查询抽卡奖池
				randomByOther(user, config, number, recruitSet, playerRecruit, items, wishList, recruitItems);
			}
			// Adds the config's draw size once per round, so count 3 with num 10 raises todayNum
			// by 30.
			playerRecruit.setTodayNum(playerRecruit.getTodayNum() + number);
			if (config.getType() == 4) {
				// randomByTree only clears counters; the misses it reports since its last role
				// drop are stored here, which is how tree pity progress carries over to the next
				// request.
				playerRecruit.setTenCount(playerRecruit.getTenCount() + treeCount);
			}
		}
		// Saved once more after all rounds; the type 1 and other draw methods also save the row
		// themselves.
		playerRecruitProvider.updateDB(playerRecruit);
		JSONArray array = new JSONArray();
		// Only RecruitItem entries are serialized, and randomByTree adds none, so a type 4 request
		// yields an empty array.
		for (RecruitItem recruitItem : recruitItems) {
			array.add(recruitItem);
		}
		return array.toJSONString();

	}

	/**
	 * 空闲缘分武将List转换
	 *
	 * @param rconfig            RecruitConfig
	 * @param playerRecruitRecord PlayerRecruitRecord
	 * @return List
	 */
	private List<Integer> toRecruitWishList(RecruitConfig rconfig, PlayerRecruitRecord playerRecruitRecord) {
		// Only types 1 and 3 get a wish list; callers check for null before substituting, so any
		// other type never substitutes a wish role.
		if (rconfig.getType() != 1 && rconfig.getType() != 3) {
			return null;
		}
		// Stays null unless at least one role qualifies, so callers get null rather than an empty
		// list when nothing matches.
		List<Integer> wishList = null;
		// 已实现缘分武将
		List<Integer> realizeWishRoleList = playerRecruitRecord.getRealizeWishRoleIdList();
		for (int roleId : playerRecruitRecord.getWishRoleIdList()) {
			// 已实现的缘分
			if (roleId <= 0 || realizeWishRoleList.contains(roleId)) {
				continue;
			}
			RoleConfig roleConfig = roleConfigProvider.get(roleId);
			if (roleConfig == null) {
				continue;
			}
			// A config camp of 0 accepts roles of every camp; otherwise the role's camp must
			// match, e.g. config camp 2 rejects a camp-3 role.
			if (rconfig.getCamp() == 0
					|| roleConfig.getCamp() == rconfig.getCamp()) {
				if (wishList == null) {
					wishList = new ArrayList<>();
				}
				wishList.add(roleId);
			}
		}
		return wishList;
	}

	/**
	 * 战士招募
	 * 
	 * @param user
	 * @param rconfig
	 * @param number
	 * @param playerRecruitSet
	 * @param playerRecruit
	 * @param items
	 * @param wishs            缘分
	 * @param recruitItems
	 */
	private void randomByType1(IUser user, RecruitConfig rconfig, int number, PlayerRecruitSet playerRecruitSet, PlayerRecruit playerRecruit, List<DropItem> items, List<Integer> wishs, List<RecruitItem> recruitItems) {
		/** 是否抽中紫色品质 */
		boolean purple = false;
		/** 新手标识 */
		boolean xinshou = false;
		/** 距上次紫色品质武将的抽卡次数 */
		int count = 0;
		/** 抽卡对象 */
		DropItem item = null;
		// 新手标识
		boolean newFlag = false;

		/** 随机抽卡 */
		if (number <= 0) {
			// A non-positive draw size does nothing and leaves the row untouched.
			return;
		}

		// 抽卡池
		RecruitRatePool pool = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 1);
		// The normal pool (grade 1) is the fallback for every draw; grades 2 and 3 of the same
		// pool type are looked up later for the senior and special guarantees.
		if (pool == null) {
			logger.error("not found recruit pool : {}, {}, {}", rconfig.getId(), rconfig.getPoolType(), (byte) 1);
			return;
		}

		int tenCount = 0;
		// Sums pity across all rows of this config type, e.g. two type-1 rows holding 30 and 15
		// give 45 draws since the last high-quality hit.
		for (PlayerRecruit recruit : playerRecruitSet.values()) {
			RecruitConfig target = recruitConfigProvider.get(recruit.getRid());
			if (target == null || target.getType() != rconfig.getType() || recruit.getTenCount() <= 0) {
				continue;
			}
			tenCount += recruit.getTenCount();
		}

		byte poolType = rconfig.getPoolType();
		RecruitRatePool pool2 = null;
		PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
		/** 首抽阵营 */
		byte firstCamp = 0;
		/** 单抽次数 */
		int simpleNum = 0;
		/** 单次抽卡 单次紫色品质 */
		int curPurpleNum = 0;
		/** 抽卡紫品 */
		int purpleNum = playerRecruitRecord.getPurpleNum();
		RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());

		Map<Integer, Integer> additionMap = null;
		// The newbie phase lasts while lifetime single draws are below NEW2_NUM; the first camp is
		// only carried while still below NEW1_NUM, and the role-rate additions are computed from
		// the stored first camp.
		newFlag = playerRecruitRecord.getSimpleNum() < RecruitConstants.NEW2_NUM;
		if (newFlag) {
			// 刷新首抽阵营
			if (playerRecruitRecord.getSimpleNum() < RecruitConstants.NEW1_NUM) {
				firstCamp = playerRecruitRecord.getFirstCamp();
			}
			// 加成抽卡
			additionMap = getAdditionByType1(user, playerRecruitRecord.getFirstCamp(), playerRecruitRecord.getSimpleNum());
		}

		// purpleNum counts high-quality hits since the last periodic reset; once it sits exactly
		// at the high-quality limit, the cap is raised to the simple maximum instead.
		// curPurpleLimit separately caps hits within this one call.
		int purpleLimit = RecruitConstants.getHighQualityLimit();
		// 单次抽卡紫色紫品限制
		int curPurpleLimit = RecruitConstants.getHighQualityLimit();
		if (purpleNum == purpleLimit) {
			purpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
		}

		// 缘分上限限制
		int wishResetNum = Integer.MAX_VALUE;
		// 缘分上限
		int wishLimitNum = 0;
		// WISH_LIST_LIMIT must hold exactly two values: the count of non-wish high-quality hits
		// that resets wish substitutions, and the most substitutions allowed before that reset.
		// Otherwise wishLimitNum stays 0 and substitution never fires.
		if (RecruitConstants.WISH_LIST_LIMIT != null && RecruitConstants.WISH_LIST_LIMIT.length == 2) {
			wishResetNum = RecruitConstants.WISH_LIST_LIMIT[0];
			wishLimitNum = RecruitConstants.WISH_LIST_LIMIT[1];
		}
		// 抽卡缘分紫色品质总数
		int wishTotalPurpleNum = playerRecruitRecord.getWishTotalPurpleNum();
		// 缘分紫色品质数量
		int wishPurpleNum = playerRecruitRecord.getWishPurpleNum();
		// 缘分武将
		List<Integer> wishList = toRecruitWishList(rconfig, playerRecruitRecord);
		// 抽卡次数
		int wishFloorsNum = playerRecruitRecord.getWishFloorsNum();
		// 抽卡品质权重
		RecruitQualityRates qualityRates = null;
		// 循环随机抽卡
		for (int i = 0; i < number; i++) {
			// 抽卡对象
			item = null;
			// Cleared each draw so newbie quality rates apply only to draws that set them below.
			qualityRates = null;

			// 单次抽卡信息
			RecruitItem recruitItem = new RecruitItem();
			// Lifetime single-draw number including this draw: a stored 5 with i = 2 gives 8.
			simpleNum = playerRecruitRecord.getSimpleNum() + i + 1;
			recruitItem.setSimpleNum(simpleNum);

			// 新手阵营抽卡
			if (newFlag && playerRecruitRecord.getFirstCamp() != 0) {
				// 新手前几抽
				if (simpleNum <= RecruitConstants.NEW1_NUM) {
					// 新手阵营抽卡
					poolType = RecruitConstants.NEW1_POOL_TYPE;
					// Newbie draws up to NEW1_NUM use the newbie pool type and fixed quality rates
					// chosen by draw size, 10 or otherwise.
					qualityRates = rconfig.getNum() == 10 ? RecruitConstants.NEW_QUALITY_RATES_TEN : RecruitConstants.NEW_QUALITY_RATES_ONE;
				} else if (simpleNum == RecruitConstants.NEW1_NUM + 1) {
					// 恢复抽卡阵营
					firstCamp = 0;
					// Draw NEW1_NUM + 1 returns to the config's own pool type and drops the first
					// camp; the draws after it keep that pool type.
					poolType = rconfig.getPoolType();
				} else if (simpleNum >= RecruitConstants.NEW2_NUM + 1) {
					// 关闭新手抽卡
					newFlag = false;
					firstCamp = 0;
					// Past NEW2_NUM the newbie phase ends; getAdditionByType1 returns null for
					// that simpleNum, so the additions are switched off.
					poolType = rconfig.getPoolType();
					// 加成抽卡
					additionMap = getAdditionByType1(user, playerRecruitRecord.getFirstCamp(), simpleNum);
				}
			}

			/** 本次抽卡是否限制紫品 true:不限制 false:限制 */
			boolean canPurple = purpleNum < purpleLimit && curPurpleNum < curPurpleLimit;

			// Single draws take fixed roles from BEGIN_ONE_RECRUIT_ROLES indexed by totalNum,
			// which rises once per call, so the first call takes index 0.
			if (rconfig.getNum() == 1) {
				// 单抽
				if (RecruitConstants.BEGIN_ONE_RECRUIT_ROLES != null
						&& playerRecruit.getTotalNum() < RecruitConstants.BEGIN_ONE_RECRUIT_ROLES.length) {
					// 新手单抽
					int roleId = RecruitConstants.BEGIN_ONE_RECRUIT_ROLES[playerRecruit.getTotalNum()];
					RoleConfig config = roleConfigProvider.get(roleId);
					if (config != null) {
						// Item type 2 is a role id, checked against RoleConfig everywhere below;
						// fixed picks are logged with gain type 3 and no rate data.
						item = new DropItem((byte) 2, roleId, 1);
						xinshou = true;
						// 日志处理
						log(item, recruitItem, 3, 0, 0, 0);
					}
				}
			} else if (playerRecruit.getTotalNum() == 0) {
				// 首次10连抽卡
				xinshou = true;
				// On the first multi draw (totalNum 0), slot i takes a random role from the i-th
				// configured array; slot 0 also fixes the first camp saved at the end.
				int[] roleIds = null;
				if (i < RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_ROLE.size()) {
					// 固定武将抽卡
					roleIds = RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_ROLE.get(i);
				}
				if (roleIds != null && roleIds.length > 0) {
					// 随机武将
					int roleId = roleIds[RandomUtil.random(roleIds.length)];
					RoleConfig config = roleConfigProvider.get(roleId);
					if (config != null) {
						item = new DropItem((byte) 2, roleId, 1);
						if (i == 0) {
							// 刷新首抽阵营
							firstCamp = config.getCamp();
						}
						// 日志处理
						log(item, recruitItem, 3, 0, 0, 0);
					}
				}
				// When a slot has no fixed role or its role is unknown, the draw comes from the
				// newbie pool of the configured grade, tagged gain type 4.
				if (item == null && RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE > 0) {
					// 10连抽的新手池
					pool2 = recruitPoolConfigProvider.getRecruitRatePool(RecruitConstants.NEW1_POOL_TYPE,
							RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE);
					if (pool2 != null) {
						// 新手保底
						recruitItem.setGainType(4);
						// 新手保底抽卡
						item = pool2.random(rconfig, null, null, null, (byte) 0, canPurple, recruitItem, qualityRates);
					}
				}
			} else if (playerRecruit.getTotalNum() == 1 && RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_POOL_TYPE > 0) {
				// 首次10连抽卡后的第一次
				xinshou = true;
				// On the second call every slot but the last excludes
				// BEGIN_TEN_RECRUIT_SECOND_QUALITY and the last slot demands it, e.g. for num 10
				// slots 0-8 exclude it and slot 9 guarantees it.
				pool2 = recruitPoolConfigProvider.getRecruitRatePool(poolType, RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_POOL_TYPE);
				if (pool2 != null) {
					// 新手保底
					recruitItem.setGainType(5);
					if (i != rconfig.getNum() - 1) {
						// 非最后一抽
						// 排除指定品质抽卡
						item = pool2.randomByNotQuality(rconfig, null, null, (byte) 0, RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_QUALITY, recruitItem, qualityRates);
					} else {
						// 最后一抽
						// 品质抽卡
						item = pool2.randomByQuality(null, null, (byte) 0, RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_QUALITY, recruitItem);
					}
				}

			}
			// Anything not decided by the newbie rules falls through to a normal draw; if pool2 is
			// missing there, item stays null.
			if (item == null) {
				// 奖池
				pool2 = newFlag ? recruitPoolConfigProvider.getRecruitRatePool(poolType, (byte) 1) : null;

				if (canPurple) {
					// tenCount + count + 1 is this draw's position since the last high-quality
					// hit. With a senior count of 40 and a stored 35, the fifth miss in this call
					// (count 4) gives 40 and draws from grade 2. Special uses >=, so it applies to
					// every draw past its count. Both apply only while canPurple.
					if (tenCount + count + 1 >= RecruitConstants.RECRUIT_SPECIAL_COUNT) {
						// 达到特殊保底次数 直接进入特殊池保底
						recruitItem.resetGainType();
						recruitItem.setGainType(7);
						pool2 = recruitPoolConfigProvider.getRecruitRatePool(poolType, (byte) 3);
					} else if (tenCount + count + 1 == RecruitConstants.RECRUIT_SENIOR_COUNT) {
						// 达到高级保底次数 直接进入高级池保底
						recruitItem.resetGainType();
						recruitItem.setGainType(6);
						pool2 = recruitPoolConfigProvider.getRecruitRatePool(poolType, (byte) 2);
					}
				}

				// 普通抽卡
				pool2 = pool2 == null ? pool : pool2;
				// Early newbie draws pass the first camp and skip wish substitution.
				if (newFlag && playerRecruitRecord.getFirstCamp() != 0 && simpleNum <= RecruitConstants.NEW1_NUM) {
					item = pool2.random(rconfig, wishs, additionMap, recruitRoad, firstCamp, canPurple, recruitItem, qualityRates);
				} else {
					item = pool2.random(rconfig, wishs, additionMap, recruitRoad, (byte) 0, canPurple, recruitItem, qualityRates);
					// 判断是否抽中缘分
					if (item != null && item.getType() == 2) {
						// Wish substitution applies only to high-quality role drops while under
						// wishLimitNum with wishes left. Each such hit increments wishFloorsNum;
						// when the WISH_LIST_RATE roll or the WISH_LIST_NUM guarantee succeeds,
						// the id is replaced by a role removed from wishList, so one call cannot
						// grant the same wish twice.
						if (wishPurpleNum < wishLimitNum && wishList != null && !wishList.isEmpty()) {
							RoleConfig config = roleConfigProvider.get(item.getId());
							if (config != null && config.getQuality() >= 4) {
								wishFloorsNum++;
								// 是否命中缘分概率或缘分保底
								if (RandomUtil.random(10000) < RecruitConstants.WISH_LIST_RATE
										|| (RecruitConstants.WISH_LIST_NUM > 0 && wishFloorsNum >= RecruitConstants.WISH_LIST_NUM)) {
									// 抽出缘分
									item.setId(wishList.remove(RandomUtil.random(wishList.size())));
									// 抽出缘分
									item.setWish(true);
									wishPurpleNum++;
									wishFloorsNum = 0;
								}
							}
						}
					}
				}
			}
			// A failed draw is logged with gain type -2 and empties every item gathered so far in
			// the request, including earlier rounds; recruitItems is kept.
			if (item == null) {
				log(null, recruitItem, -2, 0, 0, 0);
				logger.error("random item is null : {}, {}, {}", rconfig.getId(), pool.getType(), items.size());
				items.clear();
			} else {
				// A role without config is treated like a failed draw and skips all counter
				// updates.
				if (item.getType() == 2) {
					RoleConfig config = roleConfigProvider.get(item.getId());
					if (config == null) {
						log(null, recruitItem, -2, 0, 0, 0);
						items.clear();
						continue;
					}
					// A high-quality role resets both pity counters and counts toward the lifetime
					// and per-call caps.
					if (config.getQuality() >= 4) {
						purple = true;
						count = 0;
						tenCount = 0;

						// 抽奖物品
						items.add(item);

						purpleNum++;
						recruitItem.setPurpleNum(purpleNum);
						recruitItems.add(recruitItem);

						// 单抽品限
						curPurpleNum++;

						// Only non-wish hits advance wishTotalPurpleNum; every wishResetNum-th one
						// re-opens substitutions, e.g. with 5 it resets at 5, 10, 15.
						if (!item.isWish()) {
							// 累计紫武{wishResetNum}个，重置出缘分概率
							wishTotalPurpleNum++;
							// 重置出缘分数量
							if (wishTotalPurpleNum % wishResetNum == 0) {
								wishPurpleNum = 0;
							}
						}
						// Skips the miss bookkeeping below.
						continue;
					}
				}

				// 不满足条件
				items.add(item);
				// count holds the misses since the last hit in this call and feeds the pity check
				// and the stored tenCount.
				count++;
				// 设置紫色品质数量
				recruitItem.setPurpleNum(purpleNum);
				recruitItems.add(recruitItem);
				// 普通抽卡紫色品质
				if (simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
					purpleNum = 0;
				}
			}
		}

		// 新手抽卡不计入10连抽次数
		if (!xinshou) {
			// 设置是否重置10连抽
			if (purple) {
				// 重置10连抽次数
				clearTenCount(playerRecruitSet, rconfig.getType(), rconfig.getId(), count);
			} else {
				// 累加10连抽次数
				playerRecruit.setTenCount(playerRecruit.getTenCount() + count);

			}
		}
		// 更新抽卡次数
		playerRecruit.setTotalNum(playerRecruit.getTotalNum() + 1);
		// totalNum rises once per call, not per draw, which is what the newbie branches above
		// index by. Newbie calls leave tenCount as it was; otherwise a hit stores only the
		// trailing misses through clearTenCount, and a call with no hit adds all its misses.
		playerRecruitProvider.updateDB(playerRecruit);

		// 设置首抽阵营
		if (firstCamp > 0 && playerRecruitRecord.getFirstCamp() <= 0) {
			// The first camp is written only once, when the record has none yet.
			playerRecruitRecord.setFirstCamp(firstCamp);
		}
		// 累加单抽次数
		playerRecruitRecord.setSimpleNum(playerRecruitRecord.getSimpleNum() + number);
		// Wish counters are saved even when unchanged; purpleNum is written only when it differs.
		playerRecruitRecord.setWishPurpleNum(wishPurpleNum);
		playerRecruitRecord.setWishTotalPurpleNum(wishTotalPurpleNum);
		playerRecruitRecord.setWishFloorsNum(wishFloorsNum);
		// 战士缘分抽卡信息
		if (purpleNum != playerRecruitRecord.getPurpleNum()) {
			playerRecruitRecord.setPurpleNum(purpleNum);
		}
		playerRecruitRecordProvider.updateDB(playerRecruitRecord);
	}

	/**
	 * 抽卡日志记录
	 * 
	 * @param dropItem
	 * @param recruitItem
	 * @param gainType
	 * @param totalRate
	 * @param totalAddRate
	 * @param rate
	 */
	private void log(DropItem dropItem, RecruitItem recruitItem, int gainType, int totalRate, int totalAddRate, int rate) {
		// Fills the draw record for picks made outside the pools; callers pass 0 for every rate
		// and the type and pool type are zeroed. Item fields are left untouched when dropItem is
		// null.
		recruitItem.setGainType(gainType);
		recruitItem.setRate(totalRate);
		recruitItem.setAddRate(totalAddRate);
		recruitItem.setRandom(rate);
		recruitItem.setType(0);
		recruitItem.setPoolType(0);
		if (dropItem != null) {
			recruitItem.setItemType(dropItem.getType());
			recruitItem.setItemId(dropItem.getId());
			recruitItem.setItemRate(0);
		}
	}

	/**
	 * 其他类型抽卡
	 * 
	 * @param user
	 * @param rconfig
	 * @param number
	 * @param playerRecruitSet
	 * @param playerRecruit
	 * @param items
	 * @param wishs
	 * @param recruitItems
	 */
	private void randomByOther(IUser user, RecruitConfig rconfig, int number, PlayerRecruitSet playerRecruitSet,
							   PlayerRecruit playerRecruit, List<DropItem> items, List<Integer> wishs,
							   List<RecruitItem> recruitItems) {
		/** 是否抽中紫色品质 */
		boolean purple = false;
		/** 距上次紫色品质武将的抽卡次数 */
		int count = 0;
		/** 抽卡对象 */
		DropItem item = null;

		/** 随机抽卡 */
		if (number <= 0) {
			// Same pity and cap scheme as type 1 without newbie handling; camp counters and wish
			// substitution apply only to type 3.
			return;
		}

		// Grade 1 pool of the config's pool type; grades 2 and 3 serve the senior and special
		// guarantees as in randomByType1.
		RecruitRatePool pool = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 1);
		if (pool == null) {
			logger.error("not found recruit pool : {}, {}, {}", rconfig.getId(), rconfig.getPoolType(), (byte) 1);
			return;
		}

		// Pity is shared across all rows of this config type, as in randomByType1.
		int tenCount = 0;
		for (PlayerRecruit recruit : playerRecruitSet.values()) {
			RecruitConfig target = recruitConfigProvider.get(recruit.getRid());
			if (target == null || target.getType() != rconfig.getType() || recruit.getTenCount() <= 0) {
				continue;
			}
			tenCount += recruit.getTenCount();
		}

		// Reset to null each draw so a guarantee pool from one draw does not leak into the next.
		RecruitRatePool pool2 = null;
		PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
		/** 阵营抽卡紫色品质数量 */
		int campPurpleNum = 0;
		/** 阵营抽卡次数 */
		int campNum = 0;
		/** 单次抽卡 单次紫色品质 */
		int curPurpleNum = 0;
		/** 紫色品质 */
		campPurpleNum = playerRecruitRecord.getCampPurpleNum();

		// 阵营限制
		int campPurpleLimit = RecruitConstants.getHighQualityLimit();

		// 单次抽卡紫色紫品限制
		int curPurpleLimit = RecruitConstants.getHighQualityLimit();
		// Raised to the simple maximum when the camp count sits exactly at the high-quality limit.
		if (campPurpleNum == campPurpleLimit) {
			campPurpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
		}

		// 缘分上限限制
		int wishResetNum = Integer.MAX_VALUE;
		// 缘分上限
		int wishLimitNum = 0;
		// Without a two-value limit, wishLimitNum stays 0 and substitution is off.
		if (RecruitConstants.WISH_LIST_LIMIT != null && RecruitConstants.WISH_LIST_LIMIT.length == 2) {
			wishResetNum = RecruitConstants.WISH_LIST_LIMIT[0];
			wishLimitNum = RecruitConstants.WISH_LIST_LIMIT[1];
		}
		// 抽卡缘分紫色品质总数
		int wishTotalPurpleNum = playerRecruitRecord.getWishTotalPurpleNum();
		// 缘分紫色品质数量
		int wishPurpleNum = playerRecruitRecord.getWishPurpleNum();
		// 抽卡次数
		int wishFloorsNum = playerRecruitRecord.getWishFloorsNum();
		// 缘分武将
		List<Integer> wishList = toRecruitWishList(rconfig, playerRecruitRecord);
		// firstCampRecruit is true only on the first call of a multi-draw config.
		RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());
		// 首抽阵营抽卡
		boolean firstCampRecruit = rconfig.getNum() > 1 && playerRecruit.getTotalNum() == 0;

		// 循环随机抽卡
		for (int i = 0; i < number; i++) {

			// 单次抽卡信息
			RecruitItem recruitItem = new RecruitItem();

			// For non-type-3 configs campNum stays 0, so the recorded draw number is 0 and the
			// periodic cap reset below never fires.
			if (rconfig.getType() == 3) {
				campNum = playerRecruitRecord.getCampNum() + i + 1;
			}
			recruitItem.setSimpleNum(campNum);

			// 初始化
			item = null;
			// Cleared per draw so a guarantee from the previous draw is not reused.
			pool2 = null;

			/** 本次抽卡是否限制紫品 true:不限制 false:限制 */
			boolean canPurple = campPurpleNum < campPurpleLimit && curPurpleNum < curPurpleLimit;
			// 阵营抽卡奖池
			if (canPurple) {
				// Same thresholds as type 1: special for every draw at or past its count, senior
				// only on the exact count.
				if (tenCount + count + 1 >= RecruitConstants.RECRUIT_SPECIAL_COUNT) {
					// 达到特殊保底次数 直接进入特殊池保底
					recruitItem.setGainType(7);
					pool2 = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 3);
				} else if (tenCount + count + 1 == RecruitConstants.RECRUIT_SENIOR_COUNT) {
					// 达到高级保底次数 直接进入高级池保底
					recruitItem.setGainType(6);
					// A missing grade-2 or grade-3 pool falls back to the normal pool below.
					pool2 = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 2);
				}
			}

			// 普通抽卡
			pool2 = pool2 == null ? pool : pool2;

			// 首次阵营十连的最后一抽
			if (rconfig.getType() == 3 && firstCampRecruit && count == 9) {
				// 品质保底
				item = pool2.randomByQualityRole((byte) 4);
			}
			// 缘分武将抽中概率
			if (item == null) {
				// No role-rate additions or quality-rate overrides are passed for these types.
				item = pool2.random(rconfig, wishs, null, recruitRoad, (byte) 0, canPurple, recruitItem, null);
				// 判断是否抽中缘分
				if (item != null && item.getType() == 2 && rconfig.getType() == 3) {
					// Same wish roll and guarantee as type 1, restricted to type 3.
					if (wishPurpleNum < wishLimitNum && wishList != null && !wishList.isEmpty()) {
						RoleConfig config = roleConfigProvider.get(item.getId());
						if (config != null && config.getQuality() >= 4) {
							wishFloorsNum++;
							// 是否命中缘分概率或缘分保底
							if (RandomUtil.random(10000) < RecruitConstants.WISH_LIST_RATE
									|| (RecruitConstants.WISH_LIST_NUM > 0 && wishFloorsNum >= RecruitConstants.WISH_LIST_NUM)) {
								// 抽出缘分
								item.setId(wishList.remove(RandomUtil.random(wishList.size())));
								// 抽出缘分
								item.setWish(true);
								wishPurpleNum++;
								wishFloorsNum = 0;
							}
						}
					}
				}
			}
			// A failed draw clears the request's gathered items and is not counted as a miss.
			if (item == null) {
				log(null, recruitItem, -2, 0, 0, 0);
				logger.error("random item is null : {}, {}, {}", rconfig.getId(), pool.getType(), items.size());
				items.clear();
			} else {
				if (item.getType() == 2) {
					RoleConfig config = roleConfigProvider.get(item.getId());
					if (config == null) {
						log(null, recruitItem, -2, 0, 0, 0);
						items.clear();
						continue;
					}
					// A high-quality role resets pity and advances the camp cap; only type-3
					// non-wish hits advance the wish reset cycle.
					if (config.getQuality() >= 4) {
						purple = true;
						count = 0;
						tenCount = 0;

						// 抽奖物品
						items.add(item);

						campPurpleNum++;
						recruitItem.setPurpleNum(campPurpleNum);
						recruitItems.add(recruitItem);

						if (!item.isWish() && rconfig.getType() == 3) {
							// 累计紫武{wishResetNum}个，重置出缘分概率
							wishTotalPurpleNum++;
							// 重置出缘分数量
							if (wishTotalPurpleNum % wishResetNum == 0) {
								wishPurpleNum = 0;
							}
						}
						// Skips the miss bookkeeping.
						continue;
					}
				}
				// 抽奖物品
				items.add(item);
				// 不满足条件
				count++;
				// 设置紫色品质数量
				recruitItem.setPurpleNum(campPurpleNum);
				// Misses count toward pity; the campNum != 0 guard keeps non-type-3 draws from
				// resetting the cap.
				recruitItems.add(recruitItem);
				// 阵营抽卡紫色品质
				if (campNum != 0 && campNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) {
					// Every SIMPLE_PURPLE_MAX_NUM-th camp draw re-opens the camp cap, checked only
					// on misses.
					campPurpleNum = 0;
				}

			}
		}
		// 更新抽卡次数
		playerRecruit.setTotalNum(playerRecruit.getTotalNum() + 1);
		// 设置是否重置10连抽
		if (purple) {
			// 重置10连抽次数
			clearTenCount(playerRecruitSet, rconfig.getType(), rconfig.getId(), count);
		} else {
			// 累加10连抽次数
			playerRecruit.setTenCount(playerRecruit.getTenCount() + count);

		}
		// totalNum rises once per call; a hit stores the trailing misses, otherwise all misses are
		// added.
		playerRecruitProvider.updateDB(playerRecruit);

		// 阵营抽卡记录
		if (rconfig.getType() == 3) {
			// The record is saved only for type 3, so changes to the camp count or wish counters
			// made by other types are not kept.
			playerRecruitRecord.setCampNum(playerRecruitRecord.getCampNum() + number);
			if (campPurpleNum != playerRecruitRecord.getCampPurpleNum()) {
				playerRecruitRecord.setCampPurpleNum(campPurpleNum);
			}

			playerRecruitRecord.setWishPurpleNum(wishPurpleNum);
			playerRecruitRecord.setWishTotalPurpleNum(wishTotalPurpleNum);
			playerRecruitRecord.setWishFloorsNum(wishFloorsNum);

			// 战士缘分抽卡信息
			playerRecruitRecordProvider.updateDB(playerRecruitRecord);
		}
	}



	/**
	 * 获取玩家在 1 类型抽卡中的新手加成信息
	 * 
	 * @param user
	 * @param firstCamp
	 * @param simpleNum
	 * @return
	 */
	private Map<Integer, Integer> getAdditionByType1(IUser user, byte firstCamp, int simpleNum) {
		// Returns null when there is no first camp or simpleNum is past NEW2_NUM; otherwise a map,
		// possibly empty, of role id to summed rate bonus.
		Map<Integer, Integer> addMap;
		if (firstCamp == 0 || simpleNum > RecruitConstants.NEW2_NUM) {
			return null;
		}
		// 武将概率加成
		addMap = new HashMap<>();
		List<RecruitAdditionConfig> configs = RecruitAdditionConfigProvider.getDefault()
				.get((byte) 1);
		// 首抽阵营加成
		if (configs != null && !configs.isEmpty()) {
			// Only the first group-1 config contributes.
			addMap = addKeyValue(addMap, configs.get(0).getRoleRateMap());
		}
		// 充值加成
		PlayerInfo playerInfo = user.getPlayerInfo();
		// Of the group-2 configs, picks the one with the highest param not above the recharge
		// amount; for recharge 100 and params 50, 100, 200, the 100 config is used. Ties keep the
		// first seen.
		if (playerInfo.getRechargeRMB() > 0) {
			configs = RecruitAdditionConfigProvider.getDefault().get((byte) 2);
			if (configs != null && !configs.isEmpty()) {
				RecruitAdditionConfig target = null;
				for (RecruitAdditionConfig config : configs) {
					if (config.getParam() > playerInfo.getRechargeRMB()) {
						continue;
					}
					// 取已达到充值要求的最大配置
					if (target != null && target.getParam() >= config.getParam()) {
						continue;
					}
					target = config;
				}
				if (target != null) {
					addMap = addKeyValue(addMap, target.getRoleRateMap());
				}
			}
		}
		// 完成任务加成
		configs = RecruitAdditionConfigProvider.getDefault().get((byte) 3);
		if (configs != null && !configs.isEmpty()) {
			for (RecruitAdditionConfig config : configs) {
				if (!RoadHelper.getDefault().isFinishMission(user, config.getParam())) {
					continue;
				}
				addMap = addKeyValue(addMap, config.getRoleRateMap());
			}
		}
		return addMap;
	}

	/**
	 * Merges dataMap into map in place by summing per key and returns the same map, e.g. {5:100}
	 * plus {5:50, 7:20} gives {5:150, 7:20}; map must not be null.
	 */
	private Map<Integer, Integer> addKeyValue(Map<Integer, Integer> map, Map<Integer, Integer> dataMap) {
		if (dataMap == null || dataMap.isEmpty()) {
			return map;
		}
		Integer value = null;
		for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
			value = map.get(entry.getKey());
			if (value == null) {
				map.put(entry.getKey(), entry.getValue());
			} else {
				map.put(entry.getKey(), entry.getValue() + value);
			}
		}
		return map;
	}

	/**
	 * 树状缘分
	 * 
	 * @param user
	 * @param rconfig
	 * @param recruitSet
	 * @param number
	 * @param items
	 * @param recruitItems
	 */
	private int randomByTree(IUser user, RecruitConfig rconfig, PlayerRecruitSet recruitSet, int number,
							 List<DropItem> items, List<RecruitItem> recruitItems) {
		/** 距上次抽中武将的抽卡次数 */
		int count = 0;
		/** 随机抽卡 */
		if (number <= 0) {
			// Returns the misses since the last role drop in this call, which recruit adds to the
			// row's stored pity.
			return count;
		}

		// Pity is summed across all type-4 rows.
		int tenCount = 0;
		for (PlayerRecruit recruit : recruitSet.values()) {
			RecruitConfig target = recruitConfigProvider.get(recruit.getRid());
			if (target == null || target.getType() != rconfig.getType() || recruit.getTenCount() <= 0) {
				continue;
			}
			tenCount += recruit.getTenCount();
		}

		RecruitTreeWishRatePool treeWishRatePool = RecruitTreeWishConfigProvider.getDefault().getPool();
		// The row stored under id 13 must exist with a non-zero selectId; that role is what the
		// guarantee grants, and without it no draw happens.
		PlayerRecruit recruit13 = recruitSet.get(13);

		if (recruit13 == null || recruit13.getSelectId() == 0) {
			logger.error("select id is null");
			return count;
		}

		PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
		// 树状缘分抽卡总数
		int treeNum = playerRecruitRecord.getTreeNum();

		// Key-value record 301 holds the tree state passed to each pool draw and reset on
		// schedule.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
				301);
		ValueRecruitTreeItem treeItem = (ValueRecruitTreeItem) playerKeyValue.getItem();
		RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());
		for (int i = 0; i < number; i++) {
			// 初始化
			DropItem item = null;
			// 保底
			if (tenCount + count + 1 >= RecruitConstants.TREEWISH_SPECIAL_COUNT) {
				// 抽中树状缘分
				item = new DropItem((byte) 2, recruit13.getSelectId(), 1);
			} else {
				// 普通抽卡
				item = treeWishRatePool.random(recruitRoad, recruit13.getSelectId(), treeItem);
				count++;
			}
			// Any role drop, guaranteed or random, clears every type-4 row's pity through
			// clearTenCount and resets the local counters.
			if (item.getType() == 2) {
				// 重置10连抽
				clearTenCount(recruitSet, rconfig.getType(), 0, 0);
				count = 0;
				tenCount = 0;
			}
			// 抽奖物品
			if (item != null) {
				items.add(item);
			}
			// 累计抽卡次数
			if (++treeNum != 0 && treeNum % RecruitConstants.RECRUIT_TREE_LIMIT_NUM == 0) {
				// 重置条件
				treeItem.reset();
			}
		}
		// The draw total is saved every call; the key-value record only when the tree state
		// reports an update.
		playerRecruitRecord.setTreeNum(treeNum);
		playerRecruitRecordProvider.updateDB(playerRecruitRecord);

		if (treeItem.isUpdate()) {
			PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
		}
		return count;
	}

	/**
	 * 清空十连抽次数
	 * 
	 * @param playerRecruitSet
	 * @param type
	 * @param rid
	 * @param count
	 */
	private void clearTenCount(PlayerRecruitSet playerRecruitSet, byte type, int rid, int count) {
		// Type 2 pity is never cleared here. For the other types, the row for rid gets the
		// trailing misses when count > 0, and every other row of the type goes to 0, skipping rows
		// already at 0 except for type 4. For example, a type-1 hit at slot 3 of 10 leaves count
		// 6: this row stores 6 and the other type-1 rows store 0.
		if (type == 2) {
			return;
		}
		for (PlayerRecruit playerRecruit : playerRecruitSet.values()) {
			RecruitConfig target = recruitConfigProvider.get(playerRecruit.getRid());
			if (target == null || target.getType() != type) {
				continue;
			}

			if (count > 0 && playerRecruit.getRid() == rid) {
				playerRecruit.setTenCount(count);
				playerRecruitProvider.updateDB(playerRecruit);
				continue;
			}

			if (type != 4 && playerRecruit.getTenCount() <= 0) {
				continue;
			}
			playerRecruit.setTenCount(0);
			playerRecruitProvider.updateDB(playerRecruit);
		}
	}

	/**
	 * 获取缘分武将
	 * 
	 * @param user
	 * @return
	 */
	private List<Integer> getWishList(IUser user) {
		// Flattens every non-empty per-camp list of key-value record 701 into one list, keeping
		// duplicates; an empty map gives an empty list.
		PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(), 701);
		ValueWishItem item = (ValueWishItem) playerKeyValue.getItem();
		Map<Byte, List<Integer>> map = item.getMap();
		List<Integer> list = new ArrayList<>();
		if (!map.isEmpty()) {
			for (List<Integer> camps : map.values()) {
				if (camps.isEmpty()) {
					continue;
				}
				list.addAll(camps);
			}
			return list;
		}
		return list;
	}
}
