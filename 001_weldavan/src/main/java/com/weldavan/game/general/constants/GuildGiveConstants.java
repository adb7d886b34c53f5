/*
 * Holds the settings for guild giving and wishing: four int fields filled by init() from the
 * default ConstantConfigProvider, a fixed record size, and a three-step status code running from
 * not started to ended.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

public class GuildGiveConstants {
	
	/**记录默认最大帮助数*/
	public static int DEFAULT_MAX_NUMBER;
	
	/**每日记录*/
	public static int DEFAULT_GIVE_RECORD_SIZE = 50;
	
	/**默认加分值*/
	public static int DEFAULT_ADD_SCORE_BY_HELP;
	
	/**许愿消耗银仙币*/
	public static int WISH_LOST_YINXIAN_COID;
	
	/**许愿获得仙元*/
	public static int WISH_GET_XIANYUAN_COID;
	
	/**
	 * Passes 5 as the default for the help cap, and 1 for the score and for both wish amounts.
	 */
	public static void init() {
		DEFAULT_MAX_NUMBER = ConstantConfigProvider.getDefault().
				getValue("guildGive.default.max.number", 5);
		
		DEFAULT_ADD_SCORE_BY_HELP  = ConstantConfigProvider.getDefault().
				getValue("guildGive.default.add.score", 1);
		
		WISH_LOST_YINXIAN_COID  = ConstantConfigProvider.getDefault().
				getValue("guildGive.wish.lost.xianyuancoin", 1);
		
		WISH_GET_XIANYUAN_COID  = ConstantConfigProvider.getDefault().
				getValue("guildGive.wish.get.yinxiancoin", 1);
		
	}
	
	/**
	 * 军团状态
	 * 
	 */
	public static interface Status{
		/**未开始*/
		public static final int STATUS_NOT_START = 0;
		/**开始*/
		public static final int STATUS_START = 1;
		/**结束*/
		public static final int STATUS_END = 2;
	}
}
