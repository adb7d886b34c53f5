/*
 * Loads top-fight settings from the config provider into static fields when init runs. init splits
 * '_'-separated strings into int arrays and passes item strings to ItemUtil to get drop items and
 * resources. Until init runs, those fields are 0 or null. matchRules is private and is read only
 * through getMatchRules. The class also holds a robot id threshold, a '_'-joined key builder and
 * nested byte code sets.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

public class TopFightConstants {

	/**
	 * isRobot treats every id at or above this value as a robot.
	 */
	public static final int ROBOT_BEGIN_ID = 2000030000;
	// 排行榜战斗冷却
	public static int BATTLE_CYCLE;
	// 排行榜每次变化星星数量
	public static int TOPFIGHT_MAX_STAR_CHANGE;
	// 武林盟主默认分数
	public static int TOPFIGHT_DEFAULT_SCORE;
	// 武林盟主兑换一次的时间
	public static int TOPFIGHT_RECOVER_TIME;
	// 普通刷新消耗时间
	public static int TOPFIGHT_FLUSH_TIME;
	// 普通刷新消耗资源
	public static String TOPFIGHT_FLUSH_RESOURCE;
	// 普通刷新奖励
	public static List<DropItem> dropItem;
	// 默认对手数
	public static int TOPFIGHT_DEFAULT_SIZE = 3;
	// 最小可挑战段位名次
	public static int FIGHTTOP_MIN_RACE;
	// 通天组队赛开启天数
	public static int[] TOPFIGHT_END_TIME;
	// 通天组队赛开启时间[小时，分钟，秒]
	public static int[] TOPFIGHT_OPEN_TIME;
	// 通天组队赛首次领取奖励时间
	public static int[] TOPFIGHT_FIRST_ENDTIME;
	// 玩家第一次送花奖励
	public static Resource[] FIGHTTOP_SEND_FLOWER_REWARD;
	// 玩家默认鲜花数量
	public static int FIGHTTOP_DEFAULT_FLOWER = 1;
	// 匹配规则
	private static int[] matchRules;

	public static void init() {
		BATTLE_CYCLE = ConstantConfigProvider.getDefault().getValue("Personal.TopFight.Battle.Cycle", 21);

		TOPFIGHT_MAX_STAR_CHANGE = ConstantConfigProvider.getDefault().getValue("wendin.duanwei", 50);

		TOPFIGHT_DEFAULT_SCORE = ConstantConfigProvider.getDefault().getValue("topfight.default.score", 1000);

		TOPFIGHT_RECOVER_TIME = ConstantConfigProvider.getDefault().getValue("topfight.recover.time", 1000000);

		TOPFIGHT_FLUSH_TIME = ConstantConfigProvider.getDefault().getValue("topfight.flush.time", 1000000);

		TOPFIGHT_FLUSH_RESOURCE = ConstantConfigProvider.getDefault().getValues("topfight.flush.resource", "");
		// The value is parsed from the string read on the previous line, so the two lines must
		// stay in this order.
		dropItem = ItemUtil.parseItems(TOPFIGHT_FLUSH_RESOURCE);

		String str = ConstantConfigProvider.getDefault().getValues("topfight.match.rule", "");
		// This array is private. getMatchRules returns this same array object, so a change made by
		// any caller is seen by all readers.
		matchRules = StringUtil.parseArrayByInt(str, "\\_");
		FIGHTTOP_MIN_RACE = ConstantConfigProvider.getDefault().getValue("fighttop.min.race", 3);
		str = ConstantConfigProvider.getDefault().getValues("topfight.openday", "");
		TOPFIGHT_END_TIME = StringUtil.parseArrayByInt(str, "\\_");
		str = ConstantConfigProvider.getDefault().getValues("topfight.opentime", "");
		TOPFIGHT_OPEN_TIME = StringUtil.parseArrayByInt(str, "\\_");
		str = ConstantConfigProvider.getDefault().getValues("topfight.first.endtime", "");
		TOPFIGHT_FIRST_ENDTIME = StringUtil.parseArrayByInt(str, "\\_");
		str = ConstantConfigProvider.getDefault().getValues("fighttop.flower.reward", "");
		FIGHTTOP_SEND_FLOWER_REWARD = ItemUtil.parseResources(str);
	}

	public static int[] getMatchRules() {
		return matchRules;
	}

	public static List<DropItem> getDropItem() {
		return dropItem;
	}

	/**
	 * Returns a String, not a number, joining the two values with '_'. For example, toLong(12, 34)
	 * gives "12_34".
	 */
	public static String toLong(int val1, int val2) {
		return val1 + "_" + val2;
	}

	public interface State {
		// 可匹配
		byte STATE_0 = 0;
		// 匹配中
		byte STATE_1 = 1;
		// 战斗中
		byte STATE_2 = 2;
	}

	public interface Result {
		// 失败
		byte FALSE = 0;
		// 胜利
		byte WIN = 1;
	}

	public interface RecordResult {
		// 挑战胜利
		byte ATK_WIN = 0;
		// 挑战失败
		byte ATK_FALSE = 1;
		// 防守胜利
		byte DEF_WIN = 2;
		// 防守失败
		byte DEF_FALSE = 3;
	}

	public interface OneKeyStatus {
		byte SATTUS_0=0;
		byte SATTUS_1=1;
	}
	/**
	 * The threshold itself counts as a robot, while 2000029999 does not.
	 */
	public static boolean isRobot(int id) {
		return id >= ROBOT_BEGIN_ID;
	}
}
