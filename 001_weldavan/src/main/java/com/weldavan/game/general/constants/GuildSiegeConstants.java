/*
 * Holds the guild siege settings: fixed codes for activity phases, siege types, mission targets
 * and formation states, fixed timing and count limits, and static fields that init() fills from
 * ConstantConfigProvider keys. The configured fields stay at 0 or null until init() runs, so it
 * must be called before any of them is read. init() also turns raw strings into maps and arrays,
 * and scales some second-based values to milliseconds. Two pairs of constants, each a shift and a
 * mask, describe 10-bit fields.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GuildSiegeConstants {

	/** 公会攻城游戏分组id */
	public static final int GAME_GROUP_ID = 1;

	// -------------- 活动阶段 状态 ----------------
	/** 预留未通知 预留阶段 */
	public static final byte STATUS0 = 0;
	/** 广播中 活动阶段 */
	public static final byte STATUS1 = 1;
	/** 跨服战斗阶段 */
	public static final byte STATUS2 = 2;

	// ------------------ 攻城类型 ---------
	/** 编制阵型-第一次攻城 */
	public static final byte SIEGE_TYPE1 = 1;
	/** 编制阵型-第二次攻城 */
	public static final byte SIEGE_TYPE2 = 2;

	// ------------------ 跨服任务目标 ---------
	/** 激情燃烧-参赛玩家 */
	public static final byte CROSS_MISSION_TARGET1 = 1;
	/** 激情燃烧-击败玩家 */
	public static final byte CROSS_MISSION_TARGET2 = 2;

	/** 死亡休息 时间 */
	public static final long FAIL_SLEEP_TIME = 10000;

	// -------------------- 阵型 状态 --------------------
	/** 未报名 */
	public static final byte FORMATION_STATUS0 = 0;
	/** 已报名，没编制阵型 */
	public static final byte FORMATION_STATUS1 = 1;
	/** 已编制阵型 */
	public static final byte FORMATION_STATUS2 = 2;

	/** 前三名 奖励领取天 */
	public static final byte REWARD_WEEK_DAY = 7;

	/** 战斗时长 */
	public static final int FIGHT_TIME = 30 * 60 * 1000;
	/** 战斗状态刷新 */
	public static final int BATTLE_TIME = 5000;
	/** 最多交战数 */
	public static final int MAX_FIGHT_NUM = 5;
	/** 最多等待数 */
	public static final int MAX_WAIT_NUM = 10;
	/** 最多显示数 **/
	public static final int MAX_SHOW_NUM = 15;
	/** 值与评分结构差异值 */
	public static final int FIGHT_DEFAULT_VALUE = 10000;
	/** the max rank of win NPC */
	public static final int WIN_RANK_MAX = 3;

	// -------------------配置表缓存-------------------------
	/** 开放相关时间 **/
	public static int OPEN_SERVER_WEEK;
	/** 开放相关品质 **/
	public static Map<Integer, Byte> OPEN_WEEK_QUALITY;

	/** 生成NPC排行榜,0为全部 **/
	public static int CREATE_NPC_RANK;
	/** 生成各个档次NPC的战力 */
	public static Map<Integer, Long[]> CREATE_NPC_POWERS;
	/** 生成NPC头像配置 **/
	public static int[] CREATE_NPC_ICON;
	public static String CREATE_NPC_NAME;

	/** npc阵点复活 时间(毫秒)*/
	public static int REVIVE_NPC_TIME;
	/** 玩家死亡复活队伍 时间(毫秒)*/
	public static int REVIVE_ROLE_TEAM_TIME;
	/** 挂机合计时间(毫秒) */
	public static int HANGUP_TIME;
	/** 挂机最大时间(毫秒)*/
	public static int HANGUP_MAX_TIME;
	/**战斗中挂机总次数 */
	public static int HANGUP_TOTAL_NUM;
	/** 休战期时间(毫秒)*/
	public static int TRUCE_TIME;
	/** 周循环 总开启次数 **/
	public static int WEEK_NUM;

	/** 战斗中挂机加成 */
	public static Map<Byte, Integer> HANGUP_ROLE_ADDITION;

	/** 动力衰减值 **/
	public static int ROLE_DECAY_VALUE;
	/** 动力衰减下限 **/
	public static int ROLE_DECAY_LIMIT;

	/** 每周 开启队伍1配置 戍边守军|攻城器械|黄巾土军 **/
	public static int[] OPEN_ROLE_TEAM1;
	/** 每周 开启队伍2配置  **/
	public static int OPEN_ROLE_TEAM2;
	/** 每周 开启队伍3配置  **/
	public static int OPEN_ROLE_TEAM3;
	/** 每周发放队伍配置  **/
	public static int OPEN_TEAM;
	/** 每队队伍最大剩余阵型数 **/
	public static int QUEUE_MAX_NUM;
	/** 每个攻城队伍最多申请人数 **/
	public static int QUEUE_MAX_USER_NUM;
	/** 集中火力 几次打死NPC开启*/
	public static int FOCUS_FIRE_NUM;
	/** 记录日志条数 **/
	public static int RECORD_MAX_NUM;
	/** 打死玩家 加积分 **/
	public static int BEAT_USER_SCORE;
	/** 打死NPC 加积分 **/
	public static int BEAT_NPC_SCORE;

	/**
	 * A shift of 10 bits paired with FIGHT_MAX, which is (1 << 10) - 1 = 1023, describes a 10-bit
	 * field holding 0..1023.
	 */
	public static final byte FIGHT_DRIFT = 10;
	public static final int FIGHT_MAX = (1 << FIGHT_DRIFT) - 1;

	/**
	 * The same 10-bit layout as FIGHT_DRIFT/FIGHT_MAX, giving USER_TARGET_MAX = 1023.
	 */
	public static final byte USER_TARGET_DRIFT = 10;
	public static final int USER_TARGET_MAX = (1 << USER_TARGET_DRIFT) - 1;

	/**
	 * INIT CONFIG
	 */
	public static void init() {

		// 开放相关时间
		OPEN_SERVER_WEEK = ConstantConfigProvider.getDefault().getValue("guild.siege.open.week", 0);
		// The local value holds raw config strings in turn, and each later read overwrites it, so
		// it is only meaningful right after its own read.
		String value = ConstantConfigProvider.getDefault().getValues("guild.siege.open.quality", "");
		// 公会攻城开放品质配置
		OPEN_WEEK_QUALITY = StringUtil.parseMapByIntByte(value, "\\|", "\\_");

		// 生成NPC排行榜,0为全部
		CREATE_NPC_RANK = ConstantConfigProvider.getDefault().getValue("guild.siege.npc.rank", 1);
		// 生成各个档次NPC的战力
		value = ConstantConfigProvider.getDefault().getValues("guild.siege.npc.powers",
				"1_100000|2_200000|3_300000|4_400000|5_500000");
		// The map is built locally and assigned to CREATE_NPC_POWERS only once it is complete, so
		// the field never points at a half-filled map.
		Map<Integer, Long[]> map = new HashMap<>();
		// Trims and stores the trimmed text back into value, so an empty or whitespace-only string
		// skips parsing and leaves an empty map.
		if (value != null && (value = value.trim()).length() > 0) {
			// String.split takes a regex, so the pipe is escaped; an unescaped "|" would match the
			// empty string.
			for (String st : value.split("\\|")) {
				// Parts with fewer than two pieces are skipped. A non-numeric piece makes
				// Long.valueOf or Integer.valueOf throw NumberFormatException, which ends init()
				// early.
				String[] data = st.trim().split("\\_");
				if (data.length >= 2) {
					// 档次_值1[_值2]，缺省时值2等于值1
					long val1 = Long.valueOf(data[1].trim());
					// "3_300000" gives {300000, 300000}, while "3_300000_350000" gives {300000,
					// 350000}. A repeated tier number overwrites the earlier entry.
					long val2 = data.length > 2 ? Long.valueOf(data[2].trim()) : val1;
					map.put(Integer.valueOf(data[0].trim()), new Long[] { val1, val2 });
				}
			}
		}
		CREATE_NPC_POWERS = map;

		// npc阵点复活 时间(毫秒)
		REVIVE_NPC_TIME = ConstantConfigProvider.getDefault().getValue("guild.siege.revive.npc.time", 10000);
		// The config value is in seconds and is scaled here to milliseconds, so a configured 10
		// becomes 10000.
		REVIVE_NPC_TIME = REVIVE_NPC_TIME * 1000;

		// 生成NPC头像配置
		value = ConstantConfigProvider.getDefault().getValues("guild.siege.npc.icons", "");
		// The icon list is the "|"-separated text of guild.siege.npc.icons, parsed into ints.
		CREATE_NPC_ICON = StringUtil.parseArrayByInt(value, "\\|");
		
		// 生成NPC名字配置
		CREATE_NPC_NAME = ConstantConfigProvider.getDefault().getValues("guild.siege.npc.name", "");

		// 攻城队伍复活时间 时间(毫秒)
		REVIVE_ROLE_TEAM_TIME = ConstantConfigProvider.getDefault().getValue("guild.siege.revive.role.time", 10000);
		// Converts seconds to milliseconds, the same way as REVIVE_NPC_TIME.
		REVIVE_ROLE_TEAM_TIME = REVIVE_ROLE_TEAM_TIME * 1000;

		// 挂机合计时间(毫秒)
		HANGUP_TIME = ConstantConfigProvider.getDefault().getValue("guild.siege.hangup.time", 100000);
		// 挂机最大时间(毫秒)
		HANGUP_MAX_TIME = ConstantConfigProvider.getDefault().getValue("guild.siege.hangup.max.time", 100000);
		// 战斗中挂机次数
		HANGUP_TOTAL_NUM = ConstantConfigProvider.getDefault().getValue("guild.siege.hangup.total.num", 100000);
		
		// 休战期时间(毫秒)
		TRUCE_TIME = ConstantConfigProvider.getDefault().getValue("guild.siege.truce.time", 600);
		// The product is computed in long arithmetic and then narrowed to int, so the default 600
		// seconds becomes 600000 ms.
		TRUCE_TIME = (int) (TRUCE_TIME * 1000L);

		// 周循环 总开启次数
		WEEK_NUM = ConstantConfigProvider.getDefault().getValue("guild.siege.week.num", 4);
		// 战斗中挂机加成 (挂机类型_加成)
		value = ConstantConfigProvider.getDefault().getValues("guild.siege.role.addition", "");
		// Entries have the form type_addition, separated by "|", and are parsed into a byte-to-int
		// map.
		HANGUP_ROLE_ADDITION = StringUtil.parseMapByByteInt(value, "\\|", "\\_");

		// 动力衰减值
		ROLE_DECAY_VALUE = ConstantConfigProvider.getDefault().getValue("guild.siege.role.decay.value", 100);
		// 动力衰减下限
		ROLE_DECAY_LIMIT = ConstantConfigProvider.getDefault().getValue("guild.siege.role.decay.limit", 100);

		// 每周发放队伍配置1 戍边守军|攻城器械|黄巾土军
		value = ConstantConfigProvider.getDefault().getValues("guild.siege.open.role.team1", "0|0|0");
		// The default "0|0|0" yields three zeros, one for each of the three team kinds named in
		// the comment.
		OPEN_ROLE_TEAM1 = StringUtil.parseArrayByInt(value, "\\|");

		// 每周发放队伍配置2
		OPEN_ROLE_TEAM2 = ConstantConfigProvider.getDefault().getValue("guild.siege.open.role.team2", 0);

		// 每周发放队伍配置3
		OPEN_ROLE_TEAM3 = ConstantConfigProvider.getDefault().getValue("guild.siege.open.role.team3", 0);

		// 开放配置
		OPEN_TEAM = ConstantConfigProvider.getDefault().getValue("guild.siege.open.team", 0);

		// 最大剩余阵型数
		QUEUE_MAX_NUM = ConstantConfigProvider.getDefault().getValue("guild.siege.team.max.num", 3);
		// 每个队伍最大申请阵型人数
		QUEUE_MAX_USER_NUM = ConstantConfigProvider.getDefault().getValue("guild.siege.team.max.user.num", 10);
		// 集中火力 几次打死NPC开启
		FOCUS_FIRE_NUM = ConstantConfigProvider.getDefault().getValue("guild.siege.concentrate.fire.num", 3);
		// 记录日志条数
		RECORD_MAX_NUM = ConstantConfigProvider.getDefault().getValue("guild.siege.record.max.num", 0);
		// 打死玩家 加积分
		BEAT_USER_SCORE = ConstantConfigProvider.getDefault().getValue("guild.siege.beat.user.score", 20);
		// 打死NPC 加积分
		BEAT_NPC_SCORE = ConstantConfigProvider.getDefault().getValue("guild.siege.beat.npc.score", 10);
	}

}
