/*
 * Holds guild-wide tunables as public static fields and nested interfaces of byte and int codes
 * for member rank, log type, log id, guild status, apply type, mercenary status and impeachment
 * vote. The final constants GUILD_DRIFT, GUILD_MAX and MAX_GUILD_MERCENARY_SIZE are fixed here.
 * init() fills every other field from the default ConstantConfigProvider, and until it runs they
 * stay 0 or null, so it must be called before any of them is read.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class GuildConstants {
	/** 最大军団等级 */
	public static final byte GUILD_DRIFT = (byte) 16;
	
	/**公会id上限*/
	public static final int GUILD_MAX = 65535;
	/**创建军团要求仙缘币*/
	public static int CREATE_GUILD_SYCEE;
	/**军团宣言*/
	public static String GUILD_DECLARATION;
	/**
	 * 军団重命名消耗仙缘币
	 */
	public static int RENAME_SYCEE;
	
	/**
	 * 军团修改仙缘币
	 */
	public static int BANNER_SYCEE;
	/**
	 * 军団邮件保存最大数量
	 */
	public static int MAX_MAIL_NUMBER;
	/**
	 * 军团日志最大数量
	 */
	public static int MAX_LOG_NUMBER;
	/**
	 * 弹劾投票自动通过时间
	 */
	public static int GUILD_IMPEACH_VOTE_PASS;
	
	/**
	 * 弹劾消耗
	 */
	public static int GUILD_IMPEACH_SYCEE;
	/**
	 * 退出军团时间间隔
	 */
	public static int QUIT_GUILD_INTERVAL_TIME;
	/**
	 * 弹劾成功后原首领新加入军团要处罚的冷却时间
	 */
	public static int IMPEACH_JOIN_GUILD_TIME;
	
	/**
	 * 弹劾要求的首领离线时间
	 */
	public static int IMPEACH_GUILD_LOGOUT_TIME;
	
	/**
	 * Three end times, each read under its own numbered key with the same default of 86,400,000,
	 * the figure the mercenary clear time also reaches by default after init() converts it.
	 */
	public static int OPERATE_END_TIME1;
	public static int OPERATE_END_TIME2;
	public static int OPERATE_END_TIME3;
	
	/**
	 * 权限
	 * 
	 */
	public static interface Competence{
		/**普通成员*/
		public static final byte TYPE0 = 0;
		/**副军团长*/
		public static final byte TYPE1 = 1;
		/**阁老*/
		public static final byte TYPE2 = 2;
		/**军团长*/
		public static final byte TYPE3 = 3;
		/**天下第一*/
		public static final byte TYPE4 = 4;
	}
	
	/**
	 * 日志类型
	 * 
	 */
	public static interface LogType{
		/**升级*/
		public static final int TYPE1 = 1;
		/**捐献*/
		public static final int TYPE2 = 2;
		/**宝藏*/
		public static final int TYPE3 = 3;
	}
	
	/**
	 * 日志id
	 * 
	 */
	public static interface LogId{
		/**
		 * Ids 1 to 26 carry no description. The ids fall into blocks: 1 to 31 for general guild
		 * events, 100 to 107 for boss and treasure entries, and 200 to 213 for totem, chest, voice
		 * and mercenary entries.
		 */
		public static final int ID1 = 1;
		public static final int ID2 = 2;
		public static final int ID3 = 3;
		public static final int ID4 = 4;
		public static final int ID5 = 5;
		public static final int ID6 = 6;
		public static final int ID7 = 7;
		public static final int ID8 = 8;
		public static final int ID9 = 9;
		public static final int ID10 = 10;
		public static final int ID11 = 11;
		public static final int ID12 = 12;
		public static final int ID13 = 13;
		public static final int ID14 = 14;
		public static final int ID15 = 15;
		public static final int ID16 = 16;
		public static final int ID17 = 17;
		public static final int ID18 = 18;
		public static final int ID19 = 19;
		public static final int ID20 = 20;
		public static final int ID21 = 21;
		public static final int ID22 = 22;
		
		public static final int ID23 = 23;
		public static final int ID24 = 24;
		public static final int ID25 = 25;
		public static final int ID26 = 26;
		/**军团联拜*/
		public static final int ID27 = 27;
		/**军团等级达到5级*/
		public static final int ID28 = 28;
		/**军团等级达到10级*/
		public static final int ID29 = 29;
		/**军团等级达到16级*/
		public static final int ID30 = 30;
		/**军团句魂*/
		public static final int ID31 = 31;
		
		/**军团宝藏BOSS*/
		public static final int ID100 = 100;
		public static final int ID101 = 101;
		/**挂机宝藏*/
		public static final int ID102 = 102;
		/**挂机宝藏结算*/
		public static final int ID103 = 103;
		
		/**领取权限BOSS宝箱*/
		public static final int ID104 = 104;
		
		/**领取不同伤害BOSS宝箱*/
		public static final int ID105 = 105;
		
		/**挖宝清除*/
		public static final int ID106 = 106;
		/**挖宝失败*/
		public static final int ID107 = 107;
		
		/**军团图腾*/
		public static final int ID200 = 200;
		//等级达到上限
		public static final int ID201 = 201;
		//强化
		public static final int ID202 = 202;
		/**军团宝箱*/
		public static final int ID203 = 203;
		/**宝箱超时邮件*/
		public static final int ID204 = 204;
		
		//图腾洗练
		public static final int ID205 = 205;
		//图腾篡改
		public static final int ID206 = 206;
		//雇佣佣兵队长
		public static final int ID207 = 207;
		//语音创建
		public static final int ID208 = 208;
		//语音加入
		public static final int ID209 = 209;
		//语音退出
		public static final int ID210 = 210;
		//进入语音
		public static final int ID211 = 211;
		//淘汰出语音
		public static final int ID212 = 212;
		
		//佣兵回收
		public static final int ID213 = 213;
	}
	
	/**
	 * 军团状态，非正式/正式/被执行/正在操作
	 * 
	 */
	public static interface Status{
		/**非正式*/
		public static final byte TYPE0 = 0;
		/**正式*/
		public static final byte TYPE1 = 1;
		/**被执行*/
		public static final byte TYPE2 = 2;
		/**正在操作*/
		public static final byte TYPE3 = 3;
	}
	
	/**
	 * 申请类型
	 * 
	 */
	public static interface ApplyType{
		/**申请*/
		public static final byte TYPE1 = 1;
		/**邀请*/
		public static final byte TYPE2 = 2;
		/**雇佣*/
		public static final byte TYPE3 = 3;
	}
	
	/** 最大数量 */
	public static final int MAX_GUILD_MERCENARY_SIZE = 5;
	
	/**
	 * 佣兵状态：非正式/正式
	 * 
	 */
	public static interface MercenaryStatus{
		/** 非正式 */
		public static final byte TYPE0 = 0;
		
		/** 正式 */
		public static final byte TYPE1 = 1;
		
	}
	/**
	 * 公投弹劾结果 投票
	 * 
	 */
	public static interface Vote{
		/**弃权*/
		public static final byte CANCAL = 0;
		/**同意*/
		public static final byte AGREE = 1;
		/**放弃弹劾*/
		public static final byte ABDICATION = 2;
	}
	
	/**
	 * The mercenary point value and its cap on the next field are read under separate keys, and
	 * both default to 0.
	 */
	public static int GUILD_MERCENARY_POINT;
	
	public static int GUILD_MERCENARY_POINT_LIMIT;

	/** 佣兵清理时间 毫秒 */
	public static int GUILD_MERCENARY_CLEAR_TIME;
	
	/** 军团日志最大条数 */
	public static int GUILD_LOG_MAX_NUMBER;
	
	/**
	 * Each assignment asks the default provider for one key and passes the value in the call as
	 * the default. Only GUILD_DECLARATION is read as a string through getValues, and only
	 * GUILD_MERCENARY_CLEAR_TIME is converted after reading. A second call re-reads every field.
	 */
	public static void init() {
		CREATE_GUILD_SYCEE = ConstantConfigProvider.getDefault()
				.getValue("guild.create.sycee",1000000);
		
		// Unlike the int reads, this goes through getValues and carries a fixed declaration text
		// as its default.
		GUILD_DECLARATION = ConstantConfigProvider.getDefault()
				.getValues("guild.declaration", "天下第一，舍我其谁！");
		
		RENAME_SYCEE = ConstantConfigProvider.getDefault()
				.getValue("guild.rename.sycee",1000000);
		
		BANNER_SYCEE = ConstantConfigProvider.getDefault()
				.getValue("guild.banner.sycee",1000000);
		
		// The mail cap defaults to 0, while MAX_LOG_NUMBER below defaults to 10, so without a
		// configured key the mail limit is zero.
		MAX_MAIL_NUMBER = ConstantConfigProvider.getDefault()
				.getValue("guild.max.mail",0);
		
		MAX_LOG_NUMBER = ConstantConfigProvider.getDefault()
				.getValue("guild.max.log", 10);
		
		GUILD_IMPEACH_VOTE_PASS = ConstantConfigProvider.getDefault()
				.getValue("guild.impeach.vote.pass", 10000);
		
		GUILD_IMPEACH_SYCEE = ConstantConfigProvider.getDefault()
				.getValue("guild.impeach.sycee", 10000);
		
		// The quit interval and the two impeachment times below all default to 3600 but use
		// different keys, so each can be set on its own.
		QUIT_GUILD_INTERVAL_TIME = ConstantConfigProvider.getDefault()
				.getValue("guild.quit.interval.time", 3600);
		
		IMPEACH_JOIN_GUILD_TIME = ConstantConfigProvider.getDefault()
				.getValue("guild.impeach.json.time", 3600);
		
		IMPEACH_GUILD_LOGOUT_TIME = ConstantConfigProvider.getDefault()
				.getValue("guild.impeach.logout.time", 3600);
		
		OPERATE_END_TIME1 = ConstantConfigProvider.getDefault()
				.getValue("guild.operate.end.time1", 86400000);
		OPERATE_END_TIME2 = ConstantConfigProvider.getDefault()
				.getValue("guild.operate.end.time2", 86400000);
		OPERATE_END_TIME3 = ConstantConfigProvider.getDefault()
				.getValue("guild.operate.end.time3", 86400000);
		
		GUILD_MERCENARY_POINT = ConstantConfigProvider.getDefault()
				.getValue("guild.mercenary.point", 0);
		
		GUILD_MERCENARY_POINT_LIMIT = ConstantConfigProvider.getDefault()
				.getValue("guild.mercenary.point.max", 0);
		
		// The configured number is multiplied by 60 and then by 1000 in int arithmetic. The
		// default 24 * 60 = 1440 becomes 1440 * 60 * 1000 = 86,400,000, in line with the field's
		// millisecond comment. A configured value above 35,791 exceeds the int range and wraps.
		GUILD_MERCENARY_CLEAR_TIME = ConstantConfigProvider.getDefault()
				.getValue("guild.mercenary.clear.time", 24 * 60) * 60 * 1000;
		
		// This cap uses its own key and a default of 100, separate from MAX_LOG_NUMBER and its
		// default of 10.
		GUILD_LOG_MAX_NUMBER = ConstantConfigProvider.getDefault()
				.getValue("guild.log.max.number", 100);
	}
}
