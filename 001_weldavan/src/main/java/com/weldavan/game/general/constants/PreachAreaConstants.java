/*
 * Preach-area settings: five counts and costs that init() loads from ConstantConfigProvider by
 * key, with 0 passed as the fallback argument. The class also holds fixed codes for breach unlock,
 * default area level, position kinds and area types. Until init() runs, the five loaded fields
 * keep Java's default of 0.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 
 * @描述： PreachAreaConstants
 */
public class PreachAreaConstants {

	/**传道者数量*/
	public static int PREACHER_NUMBER;
	/**初始化武将上阵数量*/
	public static int DEFAULT_POS_NUMBER;
	/**传道地区临时锁定冷却时间*/
	public static int PREACH_LOCK_CD_TIME;
	/**清空传道地区冷却*/
	public static int PREACH_CLEAR_CD_PRICE;
	/**传道者上阵数量开放条件*/
	public static int PREACH_ADD_UPPER_LIMIT;
	
	/**
	 * 需要突破才能解锁的传教者开放
	 */
	public static short BREACH = 1;
	
	/**传教区域默认等级*/
	public static short DEFAULT_AREA_LEVEL = 1;
	
	/**默认上阵位置开启*/
	public static int DEFAULT_POS = 0;
	/**武将位置*/
	public static int PREACHER_POS = 1;
	/**区域位置*/
	public static int AREA_POS = 2;
	
	/**默认 */
	public static short ERROR = -1;
	
	/**
	 * Must run before anything reads the five loaded fields; each call re-reads every key from the
	 * provider.
	 */
	public static void init() {
		PREACHER_NUMBER = ConstantConfigProvider.getDefault().getValue("preacher.number",0);
		DEFAULT_POS_NUMBER = ConstantConfigProvider.getDefault().getValue("preach.default.pos.number", 0);
		PREACH_LOCK_CD_TIME = ConstantConfigProvider.getDefault().getValue("preach.lock.cd.time", 0);
		PREACH_CLEAR_CD_PRICE = ConstantConfigProvider.getDefault().getValue("preach.clear.cd.price", 0);
		PREACH_ADD_UPPER_LIMIT = ConstantConfigProvider.getDefault().getValue("preach.add.upper.limit", 0);
	}

	public interface Type {
		
		/**默认传道区域 */
		public final static int TYPE1 = 1;
		/**内政官任务开启的传道 */
		public final static int TYPE2 = 2;
		
	}

}
