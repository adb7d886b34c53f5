/*
 * Holds mail settings: a sender name that starts as a literal and is replaced from configuration
 * by init(), a retention day count, four byte status codes, int template IDs and a nested Type
 * interface of mail type codes. The outer fields are public static but not final, so any code can
 * reassign them, and readers always see the latest assignment. init() has to run before
 * SYSTEM_NAME is read if the configured name is wanted. The fields inside the nested interfaces
 * are implicitly public static final, unlike the outer ones. TemplateId numbers are grouped by
 * hundreds, and each group starts at xx01 and counts upward, e.g. 1201 through 1208.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/**
 * Every member is static, so callers use it without an instance, e.g.
 * MailConstants.TemplateId.ID1001 or MailConstants.Type.TYPE4.
 */
public class MailConstants {
	
	/**
	 * Holds the literal "系统" until init() runs, and after that whatever the config lookup
	 * returned; because the field is not final it is not inlined at compile time, so every read
	 * picks up the current value.
	 */
	public static String SYSTEM_NAME = "系统";
	
	/** 删除邮件天数 */
	public static int DELETE_MAIL_DAY = 15;
	
	/** 新邮件 */
	public static byte NEW = 0;
	/** 已读邮件 */
	public static byte READ = 1;
	/** 已完成（领取附件 或 无附件） */
	public static byte HAVE_RECEIVED = 2;
	
	/** 删除邮件 */
	public static byte DELETE = 3;
	
	/**
	 * Refreshes only SYSTEM_NAME, while the other outer fields keep their literal values; reads
	 * made before this call see "系统", and a second call reads the key again and overwrites the
	 * field.
	 */
	public static void init(){
		// Reads the key "mail.sys.name" from the default provider, passing "system" as the second
		// argument; the result is assigned with no check in between, so whatever getValues returns
		// becomes the sender name.
		SYSTEM_NAME = ConstantConfigProvider.getDefault().getValues("mail.sys.name", "system");
	}
	
	/** 邮件模板ID */
	public interface TemplateId{
		/** 好友发赠送---一键赠送 */
		public static final int ID1101 = 1101;
		/** 好友发赠送---单次赠送 */
		public static final int ID1102 = 1102;
		
		/** 系统发放道具------通用 */
		public static final int ID1001 = 1001;
		/** 系统发放道具------精彩活动*/
		public static final int ID1002 = 1002;
		/** 系统发放道具------充值 */
		public static final int ID1003 = 1003;
		/** 系统发放道具------返利 */
		public static final int ID1004 = 1004;
		
		/** 向城主求援------logo */
		public static final int ID1201 = 1201;
		/** 向城主求援------资源不足 */
		public static final int ID1202 = 1202;
		/** 向城主求援------行动力不足 */
		public static final int ID1203 = 1203;
		/** 向城主求援------背包容量不足 */
		public static final int ID1204 = 1204;
		/** 向城主求援------武将帮拆 */
		public static final int ID1205 = 1205;
		/** 向城主求援------法宝帮拆 */
		public static final int ID1206 = 1206;
		/** 向城主求援------装备帮拆 */
		public static final int ID1207 = 1207;
		/** 向城主求援------征途 */
		public static final int ID1208 = 1208;
		
		/** 城主回复求援------logo */
		public static final int ID1301 = 1301;
		/** 城主回复求援------帮拆成功 */
		public static final int ID1302 = 1302;
		/** 城主回复求援------资源不足 */
		public static final int ID1303 = 1303;
		/** 城主回复求援------行动力不足 */
		public static final int ID1304 = 1304;
		/** 城主回复求援------背包容量不足 */
		public static final int ID1305 = 1305;
		/** 城主回复求援------武将帮拆 */
		public static final int ID1306 = 1306;
		/** 城主回复求援------法宝帮拆 */
		public static final int ID1307 = 1307;
		/** 城主回复求援------装备帮拆 */
		public static final int ID1308 = 1308;
		
		/** 提示 */
		public static final int ID1401 = 1401;
		
		/** 邀请加入战盟------logo */
		public static final int ID1501 = 1501;
		/** 同意入盟 */
		public static final int ID1502 = 1502;
		/** 不同意入盟 */
		public static final int ID1503 = 1503;
		/** 被踢出战盟 */
		public static final int ID1504 = 1504;
		/** 开除成员 */
		public static final int ID1505 = 1505;
		/** 提升职位 */
		public static final int ID1506 = 1506;
		/** 降低职位 */
		public static final int ID1507 = 1507;
		/** 拒绝加入战盟 */
		public static final int ID1508 = 1508;
		/** 点燃篝火 */
		public static final int ID1509 = 1509;
		/** 领取篝火奖励 */
		public static final int ID1510 = 1510;
		
		/** 横扫征途-勿扰模式------logo */
		public static final int ID1601 = 1601;
		/** 横扫征途-勿扰模式------全扫 */
		public static final int ID1602 = 1602;
		/** 横扫征途-勿扰模式------半扫 */
		public static final int ID1603 = 1603;
		
		/** 炼丹奖励------logo */
		public static final int ID1701 = 1701;
		/** 炼丹奖励------丹方 */
		public static final int ID1702 = 1702;
		
		/** 战盟宴会奖励*/
		public static final int ID1801 = 1801;
		
		/** 封印副本重置鼓舞奖励*/
		public static final int ID1901 = 1901;

		/** 世界boss排名奖励---logo */
		public static final int ID2001 = 2001;
		/** 世界boss排名奖励---第一名 */
		public static final int ID2002 = 2002;
		/** 世界boss排名奖励---3~10名 */
		public static final int ID2003 = 2003;
		/** 世界boss排名奖励---11~50名 */
		public static final int ID2004 = 2004;
		
		/** 巅峰论道积分奖励----logo */
		public static final int ID2101 = 2101;
		
		/** 活力副本----logo */
		public static final int ID2201 = 2201;
		/** 活力副本----星级大于0 */
		public static final int ID2202 = 2202;
		/** 活力副本----星级等于0 */
		public static final int ID2203 = 2203;
		
		/** 无尽试练----logo */
		public static final int ID2301 = 2301;
		/** 无尽试练 */
		public static final int ID2302 = 2302;
		
		/** 攻城奖励----logo */
		public static final int ID2401 = 2401;
		/** 攻城奖励 */
		public static final int ID2402 = 2402;
		
		/** 道具邮件 */
		public static final int ID2501 = 2501;
		
		/** 勾玉兑换----logo */
		public static final int ID2601 = 2601;
		/** 勾玉兑换----1 */
		public static final int ID2602 = 2602;
		/** 勾玉兑换----3 */
		public static final int ID2603 = 2603;
		/** 勾玉兑换----10 */
		public static final int ID2604 = 2604;
		/** 勾玉兑换----50 */
		public static final int ID2605 = 2605;
		/** 勾玉兑换----90 */
		public static final int ID2606 = 2606;
		/** 勾玉兑换----120 */
		public static final int ID2607 = 2607;
		/** 勾玉兑换----150 */
		public static final int ID2608 = 2608;
		
		/** 离线经验----logo */
		public static final int ID2701 = 2701;
		
		/** 季节boss排名----logo */
		public static final int ID2801 = 2801;
		
		/** 天书 */
		public static final int  ID2901 = 2901;
		
		/** 副本buff效果 */
		public static final int ID3001 = 3001;
		/** 活力副本 */
		public static final int ID3002 = 3002;
		
		/** 神史副本 */
		public static final int ID3101 = 3101;
		/**
		 * Second entry of the 31xx group that ID3101 opens; the next free number in this group is
		 * 3105.
		 */
		public static final int ID3102 = 3102;
		/**
		 * Third entry of the 31xx group.
		 */
		public static final int ID3103 = 3103;
		/**
		 * Last entry of the 31xx group; ID3201 starts the next one.
		 */
		public static final int ID3104 = 3104;
		
		/**天书副本奖励*/
		public static final int ID3201 = 3201;
		
		/** 等级奖励----logo */
		public static final int ID3301 = 3301;
		/** 等级奖励----1 */
		public static final int ID3302 = 3302;
		/** 等级奖励----2 */
		public static final int ID3303 = 3303;
		/** 等级奖励----3 */
		public static final int ID3304 = 3304;
		
		/**营救盟友*/
		public static final int ID3401 = 3401;
		
		/**鬼魂吞噬----logo */
		public static final int ID3501 = 3501;
		
		/**每日签到----logo */
		public static final int ID3601 = 3601;
		
		/**境界奖励*/
		public static final int ID3701 = 3701;
		
		/**日冲奖励*/
		public static final int ID3801 = 3801;
		
		/**折扣商店***/
		public static final int ID3901 = 3901;
		/**VIP礼包***/
		public static final int ID3902 = 3902;
		
		/**精灵训练道具补偿*/
		public static final int ID4001 = 4001;
		
		/**精灵训练状态素质补偿*/
		public static final int ID4002 = 4002;
		
		/**创世思罗塔奖励*/
		public static final int ID4101 = 4101;
		
		/**永夜之海排行奖励*/
		public static final int ID4201 = 4201;
		
		/**诛邪战场-诛邪之地-挖宝奖励*/
		public static final int ID4301 = 4301;
		/**诛邪战场-诛邪之地-收集奖励*/
		public static final int ID4302 = 4302;
		
		/**诛邪战场-战场邮件*/
		public static final int ID4401 = 4401;
		
		/**攻打诛邪战场魂兽奖励*/
		public static final int ID4402 = 4402;
		
		/**抢夺材料**/
		public static final int ID4501 = 4501;
		/**
		 * Sits between ID4501 and ID4503, so the 45xx group's three numbers run without a gap.
		 */
		public static final int ID4502 = 4502;
		/**诛邪战场---世界排行奖励（挡魔大战排行）*/
		public static final int ID4503 = 4503;
		
		/** 500群仙镜 */
		public static final int ID4601 = 4601;
		/** 兑换协议 */
		public static final int ID4701 = 4701;
		
		/** 挖宝奖励 */
		public static final int ID4801 = 4801;
		/** 多人寻宝 */
		public static final int ID4802 = 4802;
		/** 单人寻宝 */
		public static final int ID4803 = 4803;
		/** 寻宝公式*/
		public static final int ID4804 = 4804;
		/** 被抢夺 */
		public static final int ID4805 = 4805;
		/** 排行奖励*/
		public static final int ID4806 = 4806;
		
		// 活动预告
		/**每日免费*/
		public static final int ID5001 = 5001;
		/**活动开启通知---日常活动*/
		public static final int ID5002 = 5002;
		/**活动开启通知---野外boss*/
		public static final int ID5003 = 5003;
	}
	
	/**
	 * Codes come in two widths: TYPE1 to TYPE12 are short and TYPE13 onward are byte, yet every
	 * value fits in a byte, because the highest, TYPE127, equals Byte.MAX_VALUE. TYPE49 is not
	 * declared, so the 0-99 band has a hole between 48 and 50, and nothing is declared between 52
	 * and 125.
	 */
	public interface Type{
		//以下档位0-99区间
		public static final short TYPE1 = 1;
		/**
		 * Short like TYPE1 to TYPE12; as a constant whose value fits, it still assigns to a byte
		 * without a cast.
		 */
		public static final short TYPE2 = 2;
		/**
		 * Also short; 3 is the last code before the commented request types begin at TYPE4.
		 */
		public static final short TYPE3 = 3;
		/** 向城主求援****** */
		public static final short TYPE4 = 4;
		/** 城主回复求援 */
		public static final short TYPE5 = 5;
		/** 横扫征途-勿扰模式 */
		public static final short TYPE6 = 6;
		
		/**
		 * Short code 7, between TYPE6 and the alchemy reward code TYPE8.
		 */
		public static final short TYPE7 = 7;
		/** 炼丹奖励 */
		public static final short TYPE8 = 8;
		
		/** 世界boss排名奖励---8点 */
		public static final short TYPE9 = 9;
		/**世界boss排名奖励---15点*/
		public static final short TYPE10 = 10;
		/**世界boss排名奖励---21点*/
		public static final short TYPE11 = 11;
		/**跨服排名*/
		public static final short TYPE12 = 12;
		/**魔域复仇奖励邮件*/
		public static final byte TYPE13 = 13;
		/**无仇可报*/
		public static final byte TYPE14 = 14;
		/**巅峰论道积分奖励*/
		public static final byte TYPE15 = 15;
		/**巅峰论道排名奖励*/
		public static final byte TYPE16 = 16;
		/**副本回收奖励*/
		public static final byte TYPE17 = 17;
		/**探索现实*/
		public static final byte TYPE18 = 18;
		/**现实排名奖励*/
		public static final byte TYPE19 = 19;
		/**
		 * First of four consecutive byte codes, 20 to 23, declared without notes between TYPE19
		 * and the trial ranking reward TYPE24.
		 */
		public static final byte TYPE20 = 20;
		/**
		 * Byte code 21 in the 20-23 run.
		 */
		public static final byte TYPE21 = 21;
		/**
		 * Byte code 22 in the same run.
		 */
		public static final byte TYPE22 = 22;
		/**
		 * Byte code 23, the last before TYPE24.
		 */
		public static final byte TYPE23 = 23;
		/**试练排名奖励*/
		public static final byte TYPE24 = 24;
		
		/**
		 * Byte code 25; together with TYPE26 it fills the space before TYPE27.
		 */
		public static final byte TYPE25 = 25;
		/**
		 * Byte code 26.
		 */
		public static final byte TYPE26 = 26;
		/**活力排名奖励*/
		public static final byte TYPE27 = 27;
		/** 开启金箱子获得奖励*/
		public static final byte TYPE28 = 28;
		/** 开启金箱子获得大奖*/
		public static final byte TYPE29 = 29;
		/** 心魔天书奖励*/
		public static final byte TYPE30 = 30;
		/**
		 * Byte code 31, after TYPE30.
		 */
		public static final byte TYPE31 = 31;
		/**
		 * Byte code 32, before TYPE33.
		 */
		public static final byte TYPE32 = 32;
		/** 天书阁升级*/
		public static final byte TYPE33 = 33;
		/** 擂台赛排行榜奖励*/
		public static final byte TYPE34 = 34;
		/**乱斗场积分奖励*/
		public static final byte TYPE35 = 35;
		/**乱斗场排名奖励*/
		public static final byte TYPE36 = 36;
		/**天命系统邮件（锁定失败）*/
		public static final byte TYPE37 = 37;
		/**脉动排行榜*/
		public static final byte TYPE38 = 38;
		/**
		 * Byte code 39, between TYPE38 and TYPE40.
		 */
		public static final byte TYPE39 = 39;
		/** 天劫系统 */
		public static final byte TYPE40 = 40;
		/**世界boss参与奖*/
		public static final byte TYPE41 = 41;
		/**半仙位才能打的世界boss参与奖*/
		public static final byte TYPE42 = 42;
		/**天狼大作战排行榜奖励*/
		public static final byte TYPE43 = 43;
		/**攻略礼包补发*/
		public static final byte TYPE44 = 44;
		/**魂兽掉落奖励*/
		public static final byte TYPE45 = 45;
		/**寻宝*/
		public static final byte TYPE46 = 46;
		/**结束挖宝*/
		public static final byte TYPE47 = 47;
		/**邮件折扣防刷礼包*/
		public static final byte TYPE48 = 48;
		/**保存天书备份*/
		public static final byte TYPE50 = 50;
		/**天书系统问题补偿玩家*/
		public static final byte TYPE51 = 51;
		/**天书掉落duplicate的补偿*/
		public static final byte TYPE52 = 52;
		
		//以下是系统邮件 125- 127区间
		/** 心跳*/
		public static final byte TYPE125 = 125;
		
		/**
		 * Middle code of the 125-127 system band; a byte field set to 128 would not compile, so
		 * this band cannot grow upward.
		 */
		public static final byte TYPE126 = 126;
		
		/**
		 * Highest code, equal to Byte.MAX_VALUE; with TYPE125 and TYPE126 it closes the system
		 * band.
		 */
		public static final byte TYPE127 = 127;
	}
}
