/*
 * Loads the weekend carnival schedule. init() builds OPEN_CYCLE from a '|'-separated list whose
 * entries are split on '_', and reads OPEN_WEEK with a fallback of 0. Both fields stay null or
 * zero until init() runs. SubType and Type hold the byte and int codes for the carnival's task
 * categories.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.obj.time.WeekCycleTime;

public class WeekendCarnivalConstants {
	
	/** 开启周期**/
	public static WeekCycleTime OPEN_CYCLE;
	/** 开服第几周之后开启这个功能**/
	public static int OPEN_WEEK;
	
	public static void init(){
		// The fallback holds two entries of three '_'-separated parts each, and WeekCycleTime
		// parses them.
		String value = ConstantConfigProvider.getDefault().getValues("weekend.carnival.open.cycle", "6_04_00|1_04_00");
		OPEN_CYCLE = new WeekCycleTime(value, "\\|", "\\_");
		OPEN_WEEK = ConstantConfigProvider.getDefault().getValue("weekend.carnival.open.week", 0);
	}
	
	public interface SubType {
		public static byte TYPE1 = 1;
		public static byte TYPE2 = 2;
	}
	
	public interface Type {
		/**充值**/
		public static int TYPE101 = 101;
		/**活跃**/
		public static int TYPE201 = 201;
		/**累计登陆**/
		public static int TYPE301 = 301;
		/**连续登陆**/
		public static int TYPE401 = 401;
		/**升级武将**/
		public static int TYPE501 = 501;
		/**玩家等级**/
		public static int TYPE601 = 601;
		/**升级将魂**/
		public static int TYPE701 = 701;
		/**悟性最高**/
		public static int TYPE801 = 801;
		/**天赋最高**/
		public static int TYPE901 = 901;
		/** 累计消耗**/
		public static int TYPE1001 = 1001;
		/** 累计收益**/
		public static int TYPE1002 = 1002;
	}
}
