/*
 * Holds player settings: a fixed robot id range, age codes and status codes, plus static fields
 * that init() fills from the default constant config provider, each with a fallback used when a
 * key is missing. init() must run before any other reader of these fields, because they stay null
 * or zero until then. isAntiNoLogin, for one, indexes ANTI_ADDICTION_LOGIN_LIMIT directly. toAge
 * turns an anti-addiction status byte into one of the age codes, and isAntiNoLogin compares the
 * current hour with a configured login curfew.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.Calendar;
import java.util.Map;

public class UserConstants {
	// 机器人用户
	public static final int ROBOT_BEGIN_ID = 2000000000;

	/**
	 * Inclusive lower and upper bounds read by isArenaRobot, so the range covers 10001 ids.
	 */
	public static final int[] ARENA_ROBOT_ID = { 2000000000, 2000010000 };

	/**
	 * True only when id lies between the two bounds, both ends included: 2000010000 gives true and
	 * 2000010001 gives false.
	 */
	public static boolean isArenaRobot(int id) {
		if (ARENA_ROBOT_ID[0] <= id && id <= ARENA_ROBOT_ID[1]) {
			return true;
		}
		return false;
	}

	// 0-未登陆
	public static final int AGE0 = 0;
	// 8代表未认证
	public static final int AGE8 = 8;
	// 16代表通过认证（16岁及以上）
	public static final int AGE16 = 16;
	// 18代表通过认证（18岁及以上）
	public static final int AGE18 = 18;

	public interface Identity {
		byte TYPE0 = 0;
		byte TYPE1 = 1;
	}

	/**
	 * These fields hold null or zero until init() assigns them.
	 */
	public static Resource[] INIT_RESOURCES;
	public static String INIT_NAME;
	public static int[] INIT_ICON;
	public static int DEFAULT_FRAME;

	public static short MAX_LEVEL;// 玩家等级上限

	public static int UNLOCK_ROLE_ICON_QUALITY;// 解锁火将头像品质

	public static int MODIFY_USER_NAME_SYCEE;// 修改玩家名称元宝
	public static DropItem MODIFY_USER_NAME_GOODS;// 修改玩家名称道具
	public static int MODIFY_USER_SEX_SYCEE;// 修改玩家性别元宝
	public static DropItem MODIFY_USER_SEX_GOODS;// 修改玩家性别道具

	public static int CHANGE_OTHER_SYCEE_PERCENT;// 巨蟹/双鱼/天蝎召唤礼包转换元宝百分比

	// 防沉迷数据
	public static int ANTI_ADDICTION_HOLIDAY_ONLINE_TIME;
	public static int ANTI_ADDICTION_DAILY_ONLINE_TIME;
	public static int[] ANTI_ADDICTION_LOGIN_LIMIT;
	public static Map<Byte, Integer> INIT_FORMATIONS_POS;

	// 外挂躲藏封号被抓中多少次，被封ban day天
	public static int CHEAT_BAN_NUM;
	public static int CHEAT_BAN_DAY;
	// 断线宝箱发放时间间隔
	public static int RECONNECT_BOX_TIME;
	// 体验卡取消的时间CD周期（72小时）
	public static int UNSUBSCRIBE_TIME;
	// 再次解约间隔时间（24小时）
	public static int UNSUBSCRIBE_NEXT_TIME;
	// 取消订阅最大次数（3次）
	public static int UNSUBSCRIBE_MAX_NUM;
	// 用户反馈保存条数
	public static int FEEDBACK_MAX_NUM;
	// 用户反馈保存最大字数
	public static int FEEDBACK_CONTENT_LENGTH;

	/**
	 * 取消订阅状态 0 ；未取消；1取消中；2已经取消；3CD中；
	 */
	public interface UnsubscribeStatus {
		public static byte TYPE0 = 0;
		public static byte TYPE1 = 1;
		public static byte TYPE2 = 2;
		public static byte TYPE3 = 3;
	}

	public static void init() {
		// The reward string defaults to empty when the key is absent, and ItemUtil.parseResources
		// turns it into the starting resources.
		INIT_RESOURCES = ItemUtil.parseResources(ConstantConfigProvider.getDefault().getValues("regist.rewards", ""));
		INIT_NAME = ConstantConfigProvider.getDefault().getValues("regist.name", "新玩家");
		// The separator is the regex "\\|", which matches a literal pipe.
		INIT_ICON = ConstantConfigProvider.getDefault().getIntArray("head.beginning.frame", "\\|");
		DEFAULT_FRAME = ConstantConfigProvider.getDefault().getValue("default.frame", 1);
		MAX_LEVEL = (short) ConstantConfigProvider.getDefault().getValue("Player.Level.Max", 100);
		UNLOCK_ROLE_ICON_QUALITY = ConstantConfigProvider.getDefault().getValue("unlock.role.icon.quality", 6);
		MODIFY_USER_NAME_SYCEE = ConstantConfigProvider.getDefault().getValue("Player.Sycee.Rename", 500);
		// This read has no fallback, unlike most others in init(); the goods id is wrapped with
		// the fixed arguments (byte) 1 and 1, the same as the sex-change item.
		MODIFY_USER_NAME_GOODS = new DropItem((byte) 1, ConstantConfigProvider.getDefault().getValue("Player.ReName.prop"), 1);
		MODIFY_USER_SEX_SYCEE = ConstantConfigProvider.getDefault().getValue("Player.Sycee.ReSex", 500);
		MODIFY_USER_SEX_GOODS = new DropItem((byte) 1, ConstantConfigProvider.getDefault().getValue("Player.ReSex.prop"), 1);
		CHANGE_OTHER_SYCEE_PERCENT = ConstantConfigProvider.getDefault().getValue("change.other.sycee.percent", 1);
		// The defaults are 90*60 = 5400 and 180*60 = 10800, which are 90 and 180 minutes if
		// counted in seconds.
		ANTI_ADDICTION_DAILY_ONLINE_TIME = ConstantConfigProvider.getDefault().getValue("anti.addiction.daily.online.time", 90 * 60);
		ANTI_ADDICTION_HOLIDAY_ONLINE_TIME = ConstantConfigProvider.getDefault().getValue("anti.addiction.holiday.online.time", 180 * 60);
		// The default "22|8" parses to [22, 8], the first and last hour that isAntiNoLogin uses.
		String value = ConstantConfigProvider.getDefault().getValues("anti.addiction.login.limit", "22|8");
		ANTI_ADDICTION_LOGIN_LIMIT = StringUtil.parseArrayByInt(value, "\\|");
		value = ConstantConfigProvider.getDefault().getValues("init.formations.pos", "");
		// Pairs are split on '|' and each pair on '_', giving byte keys and int values.
		INIT_FORMATIONS_POS = StringUtil.parseMapByByteInt(value, "\\|", "\\_");
		// 外挂躲藏封号被抓中多少次，被封ban day天
		CHEAT_BAN_NUM = ConstantConfigProvider.getDefault().getValue("user.cheat.ban.num", 3);
		CHEAT_BAN_DAY = ConstantConfigProvider.getDefault().getValue("user.cheat.ban.day", 3);
		// 断线宝箱发放时间间隔
		RECONNECT_BOX_TIME = ConstantConfigProvider.getDefault().getValue("reconnect.box.time", 60 * 1000);
		// 体验卡取消的时间CD周期（72小时）
		UNSUBSCRIBE_TIME = ConstantConfigProvider.getDefault().getValue("unsubscribe.time", 259200000);
		// 再次解约间隔时间（24小时）
		UNSUBSCRIBE_NEXT_TIME = ConstantConfigProvider.getDefault().getValue("unsubscribe.next.time", 86400000);
		// 取消订阅最大次数（3次）
		UNSUBSCRIBE_MAX_NUM = ConstantConfigProvider.getDefault().getValue("unsubscribe.max.num", 3);
		// 用户反馈保存条数
		FEEDBACK_MAX_NUM = ConstantConfigProvider.getDefault().getValue("feedback.max.num", 10);
		// 用户反馈保存字数
		FEEDBACK_CONTENT_LENGTH = ConstantConfigProvider.getDefault().getValue("feedback.content.length", 1024);
	}

	public interface CHAntiStatus {
		byte TYPE_ERROR = -1;
		byte TYPE0 = 0;
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}

	// 防沉迷状态转换为年龄标识
	public static int toAge(byte status) {
		// TYPE1 maps to AGE18 and TYPE2 maps to AGE8. TYPE0, TYPE_ERROR and any other byte fall
		// through to AGE0.
		if (status == CHAntiStatus.TYPE1) {
			return AGE18;
		} else if (status == CHAntiStatus.TYPE2) {
			return AGE8;
		} else {
			return AGE0;
		}
	}

	/**
	 * With fewer than two configured hours, login is never blocked. Otherwise the blocked window
	 * wraps past midnight, which is why the checks are joined with OR. With 22|8, hours 22, 23 and
	 * 0 through 7 return true, while hours 8 through 21 return false. The hour is taken from the
	 * server's default time zone.
	 */
	public static boolean isAntiNoLogin() {
		if (ANTI_ADDICTION_LOGIN_LIMIT.length < 2) {
			return false;
		}
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour >= ANTI_ADDICTION_LOGIN_LIMIT[0] || hour < ANTI_ADDICTION_LOGIN_LIMIT[1]) {
			return true;
		}
		return false;
	}

	public static int getAntiOnlineTime() {
		return ANTI_ADDICTION_DAILY_ONLINE_TIME;
	}
}
