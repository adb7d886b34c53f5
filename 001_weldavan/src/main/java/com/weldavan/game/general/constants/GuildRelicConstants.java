/*
 * Holds the guild relic settings, which init() loads from the default ConstantConfigProvider:
 * plain ints, plus strings parsed into week and day cycle times, int arrays, a resource array, and
 * a level map whose values are summed into a rate. Several cooldown and recovery values are
 * multiplied while loading, so the fields hold the converted figures. Fields with an initializer
 * (default group, NPC recovery time) are not read from configuration, and the others stay 0 or
 * null until init() runs.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.time.DayCycleTime;
import com.weldavan.game.obj.time.WeekCycleTime;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.Map;

public class GuildRelicConstants {
	//默认遗迹分组
	public static int GAME_DEFAULT_GROUP = 0;
	
	//遗迹开放周期
	public static WeekCycleTime GUILD_RELIC_OPEN_CYCLE;
	//遗迹免清理时间段
	public static DayCycleTime GUILD_RELIC_LATE_NIGHT;
	
	//遗迹复活时间
	public static int[] GUILD_RELIC_REVIVE_TIME;
	//遗迹挂机时间
	public static int GUILD_RELIC_HANGUP_TIME;
	//遗迹挂机领取时间
	public static int GUILD_RELIC_HANGUP_RECEIVE_TIME;
	//遗迹挂机累计奖励总时间
	public static int GUILD_RELIC_HANGUP_MAX_TIME;
	
	//遗迹攻打时间
	public static int GUILD_RELIC_WAR_TIME;
	//遗迹战报个数
	public static int GUILD_RELIC_RECORD_NUM;

	//占领遗迹自动加分排行榜数量
	public static int GUILD_RELIC_PRAISE_RANK;
	//遗迹朝拜获取积分限制
	public static int GUILD_RELIC_PRAISE_NUM;
	//遗迹朝拜获取积分数量
	public static int GUILD_RELIC_PRAISE_SCORE;
	//遗迹朝拜奖励
	public static Resource[] GUILD_RELIC_PRAISE_REWARDS;
	
	//遗迹玩家动作间隔
	public static int GUILD_RELIC_FIGHT_CD_TIME;
	//遗迹邀请功能间隔
	public static int GUILD_RELIC_INVITE_CD_TIME;
	//遗迹NPC恢复间隔
	public static int NPC_RECOVER_CD_TIME = 1 * 60 * 1000;
	
	//遗迹开放条件
	public static int[] OCCUPY_OPEN;
	
	//遗迹NPC icon
	public static int GUILD_RELIC_CITY_NPC_ICON;
	
	//遗迹体力上限
	public static int GUILD_RELIC_BRAWN_MAX;
	//遗迹体力恢复时间 毫秒
	public static int GUILD_RELIC_BRAWN_RECORVER_TIME;
	
	//遗迹占据軍团日战力加成数值百分比
	public static int GUILD_RELIC_BREATH_RATE;
	//遗迹占据軍团日战力加成数值
	public static Map<Short, Integer> GUILD_RELIC_BREATH_LEVELS;
	//遗迹双修时双方加倍可领取祭坛战力加成值
	public static int GUILD_RELIC_BREATH_ADDITION;
	
	public static void init() {
		
		// The string holds two "|"-separated points whose parts are "_"-separated. Both separators
		// go to WeekCycleTime as regexes together with the default "1_10_00|7_22_00".
		String value = ConstantConfigProvider.getDefault().getValues("guild.relic.open.cycle", "1_10_00|7_22_00");
		GUILD_RELIC_OPEN_CYCLE = new WeekCycleTime(value, "\\|", "\\_");
		
		// Same layout for the day cycle: two points, each made of two "_"-separated parts.
		value = ConstantConfigProvider.getDefault().getValues("guild.relic.late.night", "00_00|06_00");
		GUILD_RELIC_LATE_NIGHT = new DayCycleTime(value, "\\|", "\\_");
		
		value = ConstantConfigProvider.getDefault().getValues("guild.relic.revive.time", "");
		// Split on "|", unlike OCCUPY_OPEN below, which is split on "_".
		GUILD_RELIC_REVIVE_TIME = StringUtil.parseArrayByInt(value, "\\|");
		
		// The default is already written as 10 * 60 * 1000 = 600,000, and a configured value is
		// stored exactly as read.
		GUILD_RELIC_HANGUP_TIME = ConstantConfigProvider.getDefault().getValue("guild.relic.hangup.time", 10 * 60 * 1000);
		GUILD_RELIC_HANGUP_RECEIVE_TIME = ConstantConfigProvider.getDefault().getValue("guild.relic.hangup.receive.time", 1);
		GUILD_RELIC_HANGUP_MAX_TIME = ConstantConfigProvider.getDefault().getValue("guild.relic.hangup.max.time", 1);

		GUILD_RELIC_WAR_TIME = ConstantConfigProvider.getDefault().getValue("guild.relic.war.time", 1);		
		GUILD_RELIC_RECORD_NUM = ConstantConfigProvider.getDefault().getValue("guild.relic.record.num", 1);

		GUILD_RELIC_PRAISE_RANK = ConstantConfigProvider.getDefault().getValue("guild.relic.praise.rank", 3);		
		GUILD_RELIC_PRAISE_NUM = ConstantConfigProvider.getDefault().getValue("guild.relic.praise.num", 3);			
		GUILD_RELIC_PRAISE_SCORE = ConstantConfigProvider.getDefault().getValue("guild.relic.praise.score", 1);
		
		value = ConstantConfigProvider.getDefault().getValues("guild.relic.praise.rewards", "");
		GUILD_RELIC_PRAISE_REWARDS = ItemUtil.parseResources(value);
		
		// The configured value is multiplied by 1000, so 3 becomes 3000. The invite cooldown below
		// works the same way, and both default to 1, which gives 1000.
		GUILD_RELIC_FIGHT_CD_TIME = ConstantConfigProvider.getDefault().getValue("guild.relic.fight.cd.time", 1) * 1000;
		GUILD_RELIC_INVITE_CD_TIME = ConstantConfigProvider.getDefault().getValue("guild.relic.invite.cd.time", 1) * 1000;
		
		value = ConstantConfigProvider.getDefault().getValues("guild.relic.occupy.open", "");
		OCCUPY_OPEN = StringUtil.parseArrayByInt(value, "\\_");
		
		// Falls back to 99999 through the supplied default.
		GUILD_RELIC_CITY_NPC_ICON = ConstantConfigProvider.getDefault().getValue("guild.relic.city.npc.icon", 99999);
		
		GUILD_RELIC_BRAWN_MAX = ConstantConfigProvider.getDefault().getValue("guild.relic.brawn.max", 3);
		// The product is formed in long arithmetic through 60L and 1000L and then cast to int: the
		// default 120 gives 120 * 60 * 1000 = 7,200,000. A configured value above 35,791 yields a
		// long beyond the int range, and the cast keeps only its low 32 bits.
		GUILD_RELIC_BRAWN_RECORVER_TIME = (int)(ConstantConfigProvider.getDefault().getValue("guild.relic.brawn.recorver.time", 120) * 60L * 1000L);
		
		value = ConstantConfigProvider.getDefault().getValues("guild.relic.breath.levels", "");
		// Each "|"-separated entry is a "_"-separated pair, parsed into a Short key and an Integer
		// value.
		GUILD_RELIC_BREATH_LEVELS = StringUtil.parseMapByShortInt(value, "\\|", "\\_");
		// The rate is the sum of all map values, so "1_100|2_200" gives 100 + 200 = 300. An empty
		// map leaves it at 0.
		int rate = 0;
		for(int val : GUILD_RELIC_BREATH_LEVELS.values()) {
			rate += val;
		}
		GUILD_RELIC_BREATH_RATE = rate;
		// Defaults to 1000 when read.
		GUILD_RELIC_BREATH_ADDITION = ConstantConfigProvider.getDefault().getValue("guild.relic.breath.addition", 1000);
	}
	
	
	public static interface Type{
		// 挂机
		public static final byte TYPE1 = 1;
		// 战斗
		public static final byte TYPE2 = 2;
		// 成熟时间
		public static final byte TYPE3 = 3;
	}
	
	
	public static interface Status{
		// 挂机
		public static final byte TYPE1 = 1;
		// 准备
		public static final byte TYPE2 = 2;
		// 战斗
		public static final byte TYPE3 = 3;
		// 结束
		public static final byte TYPE4 = 4;
	}
	
	public static interface RelicEventType{
		
		/**
		 * The event type codes 1 to 9 carry no description here.
		 */
		public static final byte TYPE1 = 1;
		public static final byte TYPE2 = 2;
		public static final byte TYPE3 = 3;
		public static final byte TYPE4 = 4;
		public static final byte TYPE5 = 5;
		public static final byte TYPE6 = 6;
		public static final byte TYPE7 = 7;
		public static final byte TYPE8 = 8;
		public static final byte TYPE9 = 9;
	}
	
}
