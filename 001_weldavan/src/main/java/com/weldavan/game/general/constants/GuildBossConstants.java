/*
 * Holds the guild boss settings as mutable static ints and one int array, which init() fills from
 * the default ConstantConfigProvider, plus nested interfaces of fixed int codes for status,
 * reward, result, blood-bar and buff kinds. Until init() runs, every field it sets keeps the Java
 * default of 0 or null, so it must run before those fields are read. Fields with an initializer
 * here, such as NOTICE_TIME and the start and end times, are not read from configuration and keep
 * their written values.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class GuildBossConstants {
	
	public static int GUILD_BOSS_OPEN_LEVEL;
	
	public static int GUILD_BOSS_BOOM;
	
	public static int READY_TIME;
	
	public static int CHALLENGE_TIME;
	
	public static int SHOW_TIME;
	
	public static int GUILDBOSS_MEMBER_JOIN_TIME;
	
	/**
	 * Filled in init() by getIntArray with a regex-escaped underscore as separator, so the array
	 * gets one element per underscore-separated number in the configured string.
	 */
	public static int[] BATTLE_TIME;
	
	public static int NOTICE_TIME = 10;
	
	public static int CHALLENGE_CD;
	
	public static int FORMATION_TYPE_16;
	
	public static int DAILY_OPEN_LIMIT;

	/**直接伤害对象（boss or 队长）*/
	public static final int DIRECT_TYPE_2_BOSS = 0;
	public static final int DIRECT_TYPE_2_PLAYER = 1;
	//挂机限制时间
	public static int GUILD_BOSS_HANG_UP_TIME;
	//每秒最高伤害限制
	public static int GUILD_BOSS_MAX_BOOM;
	
	//数据操作类型
	public static final int UPDATE = 1;
	
	public static final int NULL = -1;

	public static final int INSERT = 0;

	/**
	 * Neither this nor GUILD_BOSS_END_TIME is loaded by init(), so 4 and 12 stay unless other code
	 * reassigns these public non-final fields.
	 */
	public static int GUILD_BOSS_START_TIME = 4;
	
	public static int GUILD_BOSS_END_TIME = 12;
	
	/**
	 * Each field is read under its own key, with the second argument as the supplied default:
	 * eight of the reads pass 0, the open limit passes 1, the per-second cap 10000 and the hang-up
	 * time 90. Calling init() again re-reads and overwrites every field it sets.
	 */
	public static void init() {
		GUILD_BOSS_OPEN_LEVEL = ConstantConfigProvider.getDefault().getValue("GuildBoss.OpenLevel", 0);
		
		GUILD_BOSS_BOOM = ConstantConfigProvider.getDefault().getValue("GuildBoss.Secondly", 0);
		
		READY_TIME = ConstantConfigProvider.getDefault().getValue("GuildBoss.Start.ReadyTime", 0);
		
		CHALLENGE_TIME = ConstantConfigProvider.getDefault().getValue("GuildBoss.Challange.Time", 0);
		
		SHOW_TIME = ConstantConfigProvider.getDefault().getValue("GuildBoss.End.ShowTime", 0);
		
		CHALLENGE_CD = ConstantConfigProvider.getDefault().getValue("GuildBoss.Challange.CoolDownTime", 0);
		
		BATTLE_TIME = ConstantConfigProvider.getDefault().getIntArray("GuildBoss.OpenTime", "\\_");
	
		GUILDBOSS_MEMBER_JOIN_TIME = ConstantConfigProvider.getDefault().getValue("GuildBoss.JoinCool", 0);
		//军团boss开战使用的阵法编号
		FORMATION_TYPE_16 = ConstantConfigProvider.getDefault().getValue("GuildBoss.OpenTeam", 0);
		
		DAILY_OPEN_LIMIT = ConstantConfigProvider.getDefault().
				getValue("GuildBoss.OpenLimit", 1);
		
		GUILD_BOSS_MAX_BOOM = ConstantConfigProvider.getDefault().
				getValue("GuildBoss.Secondly.max", 10000);
		
		GUILD_BOSS_HANG_UP_TIME = ConstantConfigProvider.getDefault().getValue("guild.boss.hang.up.time", 90);
	}
	
	/**
	 * 军团状态
	 * 
	 */
	public static interface Status{
		/**当前不开放*/
		public static final int STATUS_NOT_OPEN = 0;
		/**展示时间*/
		public static final int STATUS_SHOW_TIME = 1;
		/**准备战斗时间*/
		public static final int STATUS_TRIGGER_TIME = 2;
		/**军团战斗时间*/
		public static final int STATUS_OPEN = 3;
		/**公告时间*/
		public static final int STATUS_NOTICE = 4;
	}
	
	/**
	 * 军团BOSS奖励状态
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
	 * 军团BOSS是否完成
	 * 
	 */
	public static interface Result{
		/**
		 * Uses the same 0 and 1 codes as the fairyland Result interface.
		 */
		public static final int FAIL = 0;
		public static final int WIN = 1;
	}
	/**
	 * 血条类型
	 * 
	 */
	public static interface BloodType{
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
	}
	
	/**
	 * BUFF 类型
	 * 
	 */
	public static interface BuffType{
		//减怪物血量
		public static final int BUFF_TYPE_LIVE = 0;
		//剩下死亡怪物
		public static final int BUFF_TYPE_DIE = 1;
		//减少怪物击杀数
		public static final int BUFF_TYPE_DIE_COUNT_ADD = 2;
		//死亡怪物值
		public static final int BUFF_TYPE_DIE_COUNT_ADD_VALUE = 3;
	}
}
