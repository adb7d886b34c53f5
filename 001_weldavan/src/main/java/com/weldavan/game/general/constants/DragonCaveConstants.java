/*
 * Holds the dragon cave feature's settings as public static fields, plus nested interfaces of byte
 * and int codes for member, team, lottery, boss, battle and reward states. init() copies each
 * setting from ConstantConfigProvider, so every non-final field without an initializer reads 0 or
 * null until it has run. isDragonRobot tells robot role ids from player ids by a fixed threshold.
 * getGrade looks up a title in the GRADES list that init() builds.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.db.data.DesConfig;
import com.weldavan.game.db.data.DesConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DragonCaveConstants {

	/**
	 * 人员状态
	 */
	public interface MemberStatus {
		/** 空闲 */
		byte IDLE = 0;
		/** 准备 */
		byte READY = 1;
		/** 死亡 */
		byte DIE = 2;
	}
	
	/**
	 * 成员
	 */
	public interface MemberType {
		/** 团长 */
		byte LEADER = 0;
		/** 正式成员 */
		byte FORMAL = 1;
		/** 助战成员 */
		byte HELPER = 2;
	}
	
	/**
	 * Role ids at or above this value count as robots in isDragonRobot; ids below it, including
	 * negative ones, are players.
	 */
	public static final int ROBOT_BEGIN_ID = 2000020000;
	/** 房间人数 */
	public static int DEFAULT_MEMBER_NUMBER;
	/** 战斗时间 */
	public static int BATTLE_TIME;
	/** 初始邀请人数 */
	public static int DEFAULT_HELPER_NUM;
	/** 默认挑战人数 */
	public static int DEFAULT_CHALLENGE_NUM;
	/** 挑战抽奖翻牌张数 */
	public static int DEFAULT_LOTTERY_CHALLENGE_NUM;
	/** 助战抽奖翻牌张数 */
	public static int DEFAULT_LOTTERY_HELPER_NUM;
	/** 倒计时 */
	public static int SECOND;
	/** 翻牌位置 */
	public static int CARD_NUMBER = 4;
	/** 邀请描述 */
	public static String INTIVATION_DES;
	/** 二队开启等级 */
	public static int TYPE_2_OPEN_PRAM;
	
	/** 匹配界面补位 */
	public static Map<Integer, Integer> MARK_UP;
	/** 属性衰减列表 */
	public static ZipFormatIntArray duceArray;
	/** 同盟邀请CD时间 */
	public static int INVITE_CD_TIME;
	/** 机器人等待时间 */
	public static int ROBOT_TIME;
	/** 选择选择机器人数量 */
	public static int SELECT_ROBOT_NUMBER;
	/** 选择机器人名字 */
	public static String SELECT_ROBOT_NAME;
	/** 队伍剔除队员时间 */
	public static int TEAM_TIME_OUT_QUIT;
	/** 自动提交战斗时间-秒 */
	public static int AUTO_START_TIME;
	
	/**
	 * VIDEO_MAX keeps the low 32 bits of a long, and VIDEO_DRIFT equals that bit width.
	 */
	public static final byte VIDEO_DRIFT = 32;
	public static final long VIDEO_MAX = 0x00000000ffffffffL;
	/** 助威每日默认次数 */
	public static int ZHENMO_DEFAULT_DAY_COUNT;
	
	/** 轮询检查时间 */
	public static int DRAGON_CHECK_QUIT_TIME;
	
	/** 每日领取次数（清除推送领取奖励） */
	public static int COPY_DAILY_NUMBER;
	/** 副本可挑战层数长度限制 */
	public static int COPY_LAYER_LIMIT;
	/** 奖励物品 */
	public static Resource[] PRIZE;
	/** 简介内容 */
	public static String PRIZE_CONTEXT;
	/** 鲜花奖励 */
	public static Resource[] FLOWER;
	/** 简介内容 */
	public static String FLOWER_CONTEXT;
	/** 称谓 */
	public static List<String[]> GRADES;
	/** 领取鲜花数量 */
	public static int FLOWER_NUMBER;
	/** 排行榜数量 */
	public static int COPY_RANK_NUMBER;
	/** 开启老虎机次数 */
	public static int COPY_OPEN;
	
	/**
	 * 翻牌状态
	 */
	public interface LotteryStatus {
		/** 未翻牌 */
		byte NULL = 0;
		/** 翻一次牌  */
		byte START = 1;
		/** 翻二次牌 */
		byte STARTING = 2;
		/** 翻三次牌 */
		byte END = 3;
	}
	
	/**
	 * BOSS状态
	 */
	public interface NpcStatus {
		/** 等待 */
		byte WAITING = 0;
		/** 战斗 */
		byte FIGHTING = 1;
		/** 结束 */
		byte END = 2;
	}
	
	/**
	 * 队伍类型
	 */
	public interface TeamType {
		/** 所有人 */
		byte ALL = 0;
		/** 同盟和好友 */
		byte GUILD_AND_FRIEND = 1;
	}
	
	/**
	 * 队伍状态
	 */
	public interface TeamStatus {
		/** 等待 */
		byte WAITING = 0;
		/** 战斗 */
		byte FIGHTING = 1;
		/** 结束 */
		byte END = 2;
	}
	
	/**
	 * 位置
	 */
	public interface PosIndex {
		/** 位置一 */
		byte INDEX1 = 0;
		/** 位置二 */
		byte INDEX2 = 1;
		/** 位置三 */
		byte INDEX3 = 2;
	}
	
	/**
	 * 类型
	 */
	public interface MationType {
		int INDEX0 = 0;
		int INDEX1 = 1;
	}
	
	/**
	 * 战斗结果
	 */
	public interface BattleResult {
		byte NULL = 0;
		/** 失败  */
		byte FAIL = 1;
		/** 胜利 */
		byte WIN = 2;
	}
	
	/**
	 * 领取状态
	 */
	public interface RewardStatus {
		/** 未达到  */
		byte NULL = 0;
		/** 已达成  */
		byte CAN = 1;
		/** 已领取 */
		byte RECEIVED = 2;
	}
	
	/**
	 * 累计领取鲜花类型
	 */
	public interface PrizeType {
		/** 单人挑战鲜花接受奖励  */
		int TYPE0 = 0;
		/** 组队挑战鲜花接受奖励 */
		int TYPE1 = 1;
	}
	
	/**
	 * A plain comparison against ROBOT_BEGIN_ID: 2000020000 is a robot and 2000019999 is not.
	 */
	public static boolean isDragonRobot(int roleId) {
		if (roleId >= ROBOT_BEGIN_ID) {
			return true;
		}
		return false;
	}
	
	/**
	 * Must run before any field below is read, and each call reloads the values from config. The
	 * second argument of getValue and getValues is the value used when the key is absent.
	 */
	public static void init() {
		DEFAULT_MEMBER_NUMBER = ConstantConfigProvider.getDefault().getValue("dragoncave.fight.number", 0);
		BATTLE_TIME = ConstantConfigProvider.getDefault().getValue("dragoncave.everytime.fight.time", 0);
		DEFAULT_HELPER_NUM = ConstantConfigProvider.getDefault().getValue("dragoncave.help.number", 0);
		DEFAULT_CHALLENGE_NUM = ConstantConfigProvider.getDefault().getValue("dragoncave.challenge.number", 0);
		DEFAULT_LOTTERY_CHALLENGE_NUM = ConstantConfigProvider.getDefault().getValue("dragoncave.challenge.draw.number", 0);
		DEFAULT_LOTTERY_HELPER_NUM = ConstantConfigProvider.getDefault().getValue("dragoncave.help.draw.number", 0);
		SECOND = ConstantConfigProvider.getDefault().getValue("dragoncave.automatic.draw.time", 0);
		TYPE_2_OPEN_PRAM = ConstantConfigProvider.getDefault().getValue("dragoncave.second.team.unlock", 0);
		INTIVATION_DES = ConstantConfigProvider.getDefault().getValues("dragoncave.intivation.des", "");
		
		// MARK_UP is replaced only when the setting is non-empty. An empty value leaves it null on
		// the first load and keeps the previous map on a reload. duceArray, PRIZE, FLOWER and
		// GRADES follow the same rule.
		String str = ConstantConfigProvider.getDefault().getValues("dragoncave.clubnumber.makeup", "");
		if (str.length() > 0) {
			MARK_UP = StringUtil.parseMapByInt(str, "\\|", "\\_");
		}
		str = ConstantConfigProvider.getDefault().getValues("dragoncave.property.attenuation", "");
		if (str.length() > 0) {
			duceArray = new ZipFormatIntArray(str);
		}
		INVITE_CD_TIME = ConstantConfigProvider.getDefault().getValue("dragoncave.intivation.time", 0);
		ROBOT_TIME = ConstantConfigProvider.getDefault().getValue("dragoncave.robot.time", 0);
		SELECT_ROBOT_NUMBER = ConstantConfigProvider.getDefault().getValue("dragoncave.select.robot.number", 0);
		// The setting holds a key into DesConfigProvider rather than the name itself. When no
		// entry matches that key, the built-in name is used.
		int key = ConstantConfigProvider.getDefault().getValue("dragoncave.select.robot.name", 0);
		DesConfig des = DesConfigProvider.getDefault().get(key);
		SELECT_ROBOT_NAME = des == null ? "云游仙人" : des.getDes();
		
		// Defaults to 4*60*60 = 14400 when the key is missing.
		TEAM_TIME_OUT_QUIT = ConstantConfigProvider.getDefault().getValue("dragoncave.getout.room.time", 4 * 60 * 60);
		AUTO_START_TIME = ConstantConfigProvider.getDefault().getValue("dragoncave.auto.fight.time", 5);
		// 默认助威次数
		ZHENMO_DEFAULT_DAY_COUNT = ConstantConfigProvider.getDefault().getValue("dragoncave_zhuzhan_reward_num", 0);
		DRAGON_CHECK_QUIT_TIME = ConstantConfigProvider.getDefault().getValue("dragoncave.check.quit.time", 60);
		
		/* -------------- 练兵场----------------*/
		COPY_DAILY_NUMBER = ConstantConfigProvider.getDefault().getValue("dragoncave.daily.copy.number", 2);
		COPY_LAYER_LIMIT = ConstantConfigProvider.getDefault().getValue("dragoncave.copy.layer.limit", 2);
		String copyReward = ConstantConfigProvider.getDefault().getValues("dragoncave.copy.prize.reward", "");
		if (copyReward.length() > 0) {
			PRIZE = ItemUtil.parseResources(copyReward);
		}
		copyReward = ConstantConfigProvider.getDefault().getValues("dragoncave.copy.flower.reward", "");
		if (copyReward.length() > 0) {
			FLOWER = ItemUtil.parseResources(copyReward);
		}
		PRIZE_CONTEXT = ConstantConfigProvider.getDefault().getValues("dragoncave.copy.prize.context", "");
		FLOWER_CONTEXT = ConstantConfigProvider.getDefault().getValues("dragoncave.copy.flower.context", ""); 
		// Entries are split on '|', and each entry is split into fields on '_'. Field 0 is the
		// title and field 1 its win threshold, as getGrade reads them, so "A_10|B_5" gives
		// [[A,10],[B,5]] in config order.
		copyReward = ConstantConfigProvider.getDefault().getValues("dragoncave.grade", "");
		if (copyReward.length() > 0) {
			String [] bb;
			GRADES = new ArrayList<String[]>();
			for (String a : copyReward.split("\\|")) {
				bb = a.split("\\_");
				GRADES.add(bb);
			}
		}
		FLOWER_NUMBER = ConstantConfigProvider.getDefault().getValue("dragoncave.copy.flower.reward", 0);
		COPY_RANK_NUMBER = ConstantConfigProvider.getDefault().getValue("dragoncave.copy.rank.limit", 20);
		COPY_OPEN = ConstantConfigProvider.getDefault().getValue("dragoncave.copy.open", 5);
	}
	
	/**
	 * 获取称谓
	 */
	public static String getGrade(int win) {
		// Scans GRADES in config order and returns the first title whose threshold is at most win.
		// With [[A,10],[B,5]], a win of 12 gives A, 7 gives B, and 3 matches nothing and returns
		// "". Thresholds must be listed in descending order for the highest title to be found
		// first.
		try {
			for (String [] aa : GRADES) {
				if (win >= Integer.valueOf(aa[1])) {
					return aa[0];
				}
			}
		}catch (Exception e) {
			// A null GRADES, an entry without a second field, or a non-numeric threshold throws
			// inside the loop. The trace is printed, the scan stops, and "" is returned.
			e.printStackTrace();
		}
		return "";
	}
}
