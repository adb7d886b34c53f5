/*
 * Holds the relic feature's service and data providers in public static fields and drives their
 * lifecycle. init loads the providers, then asks relic, group by group, whether a group must be
 * reset; if so, it resets that group in the other listed providers. reset clears all providers at
 * once, and dailyReset touches only user data. calculateStar and getHpPercent turn the units of a
 * finished battle into a star count or a lost-health fraction.
 */
package com.weldavan.game.relic;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.server.DefaultServerBattle;
import com.weldavan.game.battle.server.ServerDriverBattle;
import com.weldavan.game.db.data.relic.GuildRelicStarConfigProvider;
import com.weldavan.game.relic.provider.RelicCityProvider;
import com.weldavan.game.relic.provider.RelicDiesProvider;
import com.weldavan.game.relic.provider.RelicGuildProvider;
import com.weldavan.game.relic.provider.RelicProvider;
import com.weldavan.game.relic.provider.RelicRankProvider;
import com.weldavan.game.relic.provider.RelicRecordProvider;
import com.weldavan.game.relic.provider.RelicRecordReportProvider;
import com.weldavan.game.relic.provider.RelicTeamProvider;
import com.weldavan.game.relic.provider.RelicUserCityProvider;
import com.weldavan.game.relic.provider.RelicUserProvider;

import java.util.List;

public class RelicManager {
	/**
	 * 服务
	 */
	public static RelicService service;
	/**
	 * 遗迹信息
	 */
	public static RelicProvider relic;
	/**
	 * 城市信息
	 */
	public static RelicCityProvider city;
	/**
	 * 玩家信息
	 */
	public static RelicUserProvider user;
	/**
	 * 帮派信息
	 */
	public static RelicGuildProvider guild;
	/**
	 * 占领队伍信息
	 */
	public static RelicTeamProvider team;
	/**
	 * 战斗死亡
	 */
	public static RelicDiesProvider dies;
	/**
	 * 记录信息
	 */
	public static RelicRecordProvider record;
	/**
	 * 玩家战报
	 */
	public static RelicRecordReportProvider report;
	/**
	 * 排行榜
	 */
	public static RelicRankProvider rank;
	/**
	 * 玩家城市信息
	 */
	public static RelicUserCityProvider userCity;
	
	/**
	 * 初始化
	 * 
	 * @param isSeason
	 */
	public static void init(boolean isSeason) {
		// Relic data is loaded only when that provider holds nothing, while the other providers
		// are initialised on every call.
		if (relic.isEmpty()) {
			relic.init();
		}
		city.init();
		user.init();
		userCity.init();
		guild.init();
		record.init();

		// 初始化
		List<Integer> groupIds = relic.keys();
		if (groupIds.isEmpty()) {
			return;
		}

		for (int groupId : groupIds) {
			// 设置遗迹状态,需要重置时重置该分组的数据
			if (relic.reset(groupId, isSeason)) {
				city.reset(groupId);
				team.reset(groupId);
				dies.reset(groupId);
				user.reset(groupId);
				guild.reset(groupId);
				record.reset(groupId);
				report.reset(groupId);
				rank.reset(groupId);
			}
		}
	}

	/**
	 * 重置
	 * 
	 * @param seasonReset
	 *            true赛季重置
	 * @param onlySeason
	 */
	public static void reset(boolean seasonReset, boolean onlySeason) {
		relic.reset(seasonReset, onlySeason);
		city.reset();
		team.reset();
		dies.reset();
		user.reset();
		guild.reset();
		record.reset();
		report.reset();
		rank.reset();
		userCity.reset();
	}

	/**
	 * 每日刷新
	 */
	public static void dailyReset() {
		user.dailyReset();
	}

	/**
	 * 计算星星
	 * 
	 * @param battle
	 * @return
	 */
	public static byte calculateStar(IRoundBattle battle) {
		// 挑战失败或是玩家全部死亡
		if (!battle.isWin() || battle.getWarSides()[0].isAllDead()) {// 占领失败
			return 0;
		}

		// 阵容类型
		byte relicType = 1;
		// Only server-driven battles carry a lineup type in their config, and any other battle
		// keeps type 1. Type 3 is scored as type 1.
		if (battle instanceof ServerDriverBattle) {
			relicType = (Byte) ((DefaultServerBattle) battle).getConfig();
			if (relicType == 3) {
				relicType = 1;
			}
		}

		// 计算死亡数量
		int dieNum = 0;
		// Null slots are skipped, so dieNum counts only units that are actually present on side 0
		// and dead.
		for (IBattleUnit unit : battle.getWarSides()[0].array()) {
			if (unit != null && unit.isDie()) {
				dieNum++;
			}
		}

		return GuildRelicStarConfigProvider.getDefault().getStar(relicType, dieNum);
	}

	/**
	 * 计算NPC损血算法
	 * 
	 * @param battle
	 * @return
	 */
	public static double getHpPercent(IRoundBattle battle) {
		// 战斗胜利或NPC全部死亡
		if (battle.isWin() || battle.getWarSides()[1].isAllDead()) {
			return 1;
		}

		// 最大血量需要另外计算
		long maxHp = 0;

		long hpLost = 0;
		int maxHpAttr = 0;
		// Every non-null unit adds its full max HP. Lost HP is added only when current HP is below
		// max, so a unit above max adds no negative loss.
		for (IBattleUnit unit : battle.getWarSides()[1].array()) {
			if (unit != null) {
				// 属性1为最大血量
				maxHpAttr = unit.attributes().getInt(1);
				// 血量没有损失
				if (unit.attributes().currentHp >= maxHpAttr) {
					maxHp += maxHpAttr;
				} else {// 血量有损失
					maxHp += maxHpAttr;
					hpLost += maxHpAttr - unit.attributes().currentHp;
				}
			}
		}

		// For example, two units with max HP 1000, one at 400 and one full, give maxHp 2000 and
		// hpLost 600, so the result is 0.3. An empty or all-null side returns 0 here before any
		// division.
		if (hpLost <= 0) {// 血量没有损失
			return 0;
		} else if (hpLost >= maxHp) {// 血量损失达到最大血量
			return 1;
		} else {// 损失百分比(0<value<1)
			return (hpLost / (double) maxHp);
		}
	}
}
