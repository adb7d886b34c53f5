/*
 * Holds settings for the guild fairyland feature as static fields, most of them read by init()
 * from the default ConstantConfigProvider, plus nested interfaces of codes for status, box type,
 * claim limit, reward state, result, stage and difficulty. Fields with an initializer (default
 * difficulty, both record sizes, reset hour) are not touched by init() and keep their written
 * values. The rest remain 0 or null until init() runs.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class GuildFairyLandConstants {
	/**当前阶段*/
	public static int DEFAULT_DIFFICULTY = 1;
	
	/**
	 * Read in init() with a default of 0.
	 */
	public static int GUILD_FAIRYLAND_OPEN_LEVEL;
	
	/**
	 * Separate from GuildBossConstants.BATTLE_TIME, but parsed the same way: its own key, split on
	 * underscores.
	 */
	public static int[] BATTLE_TIME;
	
	/**
	 * Read from the challenge number key, "guild.fairyland.challange.number", with a default of 0.
	 */
	public static int DEFAULT_CHALLENGE_TIME;
	/**记录总共穿透的军团*/
	public static int TOTAL_PENETRATE;
	
	/**记录默认最大军团战报数*/
	public static int DEFAULT_BATTLE_RECORD_SIZE = 100;
	
	/**记录默认最大军团仙草记录*/
	public static int DEFAULT_GIVE_RECORD_SIZE = 20;
	
	/** 默认公告 */
	public static String DEFAULT_NOTICE;
	
	/**每日赠送数量*/
	public static int DAILY_GIVE_NUMBER;
	
	/**每日战报更新时间为凌晨4：00*/
	public static int RESET_TIME_HOUR = 4;
	
	/**离线宝箱记录时间*/
	public static int BOX_TIME_OUT;
	
	/**每日被赠送上限*/
	public static int DAILY_GIVED_MAX_NUMBER;
	
	/**
	 * Read as a single int from the giving reward key, not parsed into a resource list.
	 */
	public static int GIVE_DROP;
	
	/**
	 * Every int read here passes 0 as its default. DEFAULT_NOTICE is the one string, read through
	 * getValues, and BATTLE_TIME is read with no default argument.
	 */
	public static void init() {
		GUILD_FAIRYLAND_OPEN_LEVEL = ConstantConfigProvider.getDefault().
				getValue("guild.fairyland.openLevel", 0);
		
		DEFAULT_CHALLENGE_TIME = ConstantConfigProvider.getDefault().
				getValue("guild.fairyland.challange.number", 0);
		
		TOTAL_PENETRATE = ConstantConfigProvider.getDefault().
				getValue("guild.fairyland.penetrate.number", 0);
		
		BOX_TIME_OUT = ConstantConfigProvider.getDefault().
				getValue("guild.fairyland.box.time", 0);
		
		DAILY_GIVE_NUMBER = ConstantConfigProvider.getDefault().
				getValue("guild.fairyland.giving.number", 0);
		
		// The cap on gifts received each day is read under a key separate from DAILY_GIVE_NUMBER,
		// so the two limits are set independently.
		DAILY_GIVED_MAX_NUMBER = ConstantConfigProvider.getDefault().
				getValue("guild.fairyland.gived.max.number", 0);
		
		BATTLE_TIME = ConstantConfigProvider.getDefault().
				getIntArray("guild.fairyland.openTime", "\\_");
		
		DEFAULT_NOTICE = ConstantConfigProvider.getDefault().
				getValues("guild.fairyland.notice", "");
		
		GIVE_DROP = ConstantConfigProvider.getDefault().getValue("guild.fairyland.giving.reward", 0);
	}
	/**
	 * 军团状态
	 * 
	 */
	public static interface Status{
		/**当前不开放*/
		public static final int STATUS_NOT_OPEN = 0;
		/**当前开放*/
		public static final int STATUS_OPEN = 1;
		/**展示时间*/
		public static final int STATUS_SHOW_TIME = 2;
		/**等待时间*/
		public static final int STATUS_WITE_TIME = 3;
	}
	
	/**
	 * 宝箱类型
	 * 
	 */
	public static interface BoxType{
		/**个人*/
		public static final byte TYPE1 = 1;
		/**排名*/
		public static final byte TYPE2 = 2;
	}
	
	/**
	 * 领取类型
	 * 
	 */
	public static interface Limit{
		
		/**无限制*/
		public static final byte TYPE1 = 1;
		/**士兵等级>X*/
		public static final byte TYPE2 = 2;
		/**士兵等级>=X*/
		public static final byte TYPE3 = 3;
		/**士兵等级<=X*/
		public static final byte TYPE4 = 4;
		/**士兵等级<X*/
		public static final byte TYPE5 = 5;
		/**征服>=X*/
		public static final byte TYPE6 = 6;
		/**征服<=X*/
		public static final byte TYPE7 = 7;
		/**有X个等级大于Y的武将 S1(2):X*/
		public static final byte TYPE13 = 13;
		/**军团等级>=X*/
		public static final byte TYPE14 = 14;
		/**有X个军团等级等级高的成员*/
		public static final byte TYPE15 = 15;
		/**有X个军团等级等级低的成员*/
		public static final byte TYPE16 = 16;
		/**成员总数>=X（包括自己）*/
		public static final byte TYPE17 = 17;
		/**有X个武将带Y装备*/
		public static final byte TYPE18 = 18;
		/**成员总数<X（包括自己）*/
		public static final byte TYPE19 = 19;
		/**有X个武将带套装*/
		public static final byte TYPE20 = 20;
	}
	
	/**
	 * 领取排名奖励状态
	 * 
	 */
	public static interface Reward{
		/**无奖励*/
		public static final byte NULL = 0;
		
		/**等待领取*/
		public static final byte WAIT = 1;
		
		/**已经领取*/
		public static final byte RECEIVED = 2;
	}
	
	/**
	 * 当前阶段是否胜利
	 * 
	 */
	public static interface Result{
		/**
		 * Mirrors the 0 and 1 Result codes in GuildBossConstants.
		 */
		public static final int FAIL = 0;
		public static final int WIN = 1;
	}
	
	/**
	 * 阶段
	 * 
	 */
	public static interface Stage{
		/**BOSS 阶段**/
		public static final int TYPE1 = 1;
		/**h怪阶段 **/
		public static final int TYPE2 = 2;
	}
	
	/**
	 * 难度
	 * 
	 */
	public static interface Difficulty{
		/**
		 * Codes 1 to 3. DEFAULT_DIFFICULTY starts at 1, the lowest of them.
		 */
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
		public static final int TYPE3 = 3;
		
	}
	
}
