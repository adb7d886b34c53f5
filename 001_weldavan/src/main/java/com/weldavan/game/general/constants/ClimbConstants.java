/*
 * Holds tower-climb timing settings that init() reads from ConstantConfigProvider, plus byte code
 * groups for climb types and sweep limits. Until init() runs, every configurable field is 0.
 * MAX_CLIMB_RECORD_NUM is fixed at 3 and is not read from config.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 爬塔常量 */
public class ClimbConstants {
	/** 挂机间隔时间 */
	public static int CLIMB_HANG_UP_INTERVAL_TIME;
	
	/** 挂机有效时间 */
	public static int CLIMB_HANG_UP_LIMIT_TIME;
	
	/** 快速挂机时间 */
	public static int CLIMB_HANG_UP_FAST_TIME;
	
	/** 爬楼记录个数 */
	public static final int MAX_CLIMB_RECORD_NUM = 3;

	/** 快捷挑战界面叉号出现概率 */
	public static int FAST_CHALLENGE_PERCENT;
	
	/**
	 * Each value falls back to the default shown when its key is absent. FAST_CHALLENGE_PERCENT
	 * defaults to 10000 and is read from a key outside the climb.* names.
	 */
	public static void init(){
		CLIMB_HANG_UP_INTERVAL_TIME = ConstantConfigProvider.getDefault().getValue("climb.hang.up.interval.time", 1000);
		CLIMB_HANG_UP_LIMIT_TIME = ConstantConfigProvider.getDefault().getValue("climb.hang.up.limit.time", 100);
		CLIMB_HANG_UP_FAST_TIME = ConstantConfigProvider.getDefault().getValue("climb.hang.up.fast.time", 3600);
		FAST_CHALLENGE_PERCENT = ConstantConfigProvider.getDefault().getValue("buzhoushan.kuaisutiaozhan", 10000);
	}
	
	/**
	 * 爬楼类型
	 * 
	 *
	 */
	public interface Type{
		/** 爬楼 */
		public static final byte TYPE1 = 1;
		
		/** 试练塔 */
		public static final byte TYPE2 = 2;

		public static final byte TYPE3 = 3;

		public static final byte TYPE4 = 4;

		public static final byte TYPE5 = 5;
		
	}
	
	/**
	 * 扫荡
	 * 
	 *
	 */
	public interface Limit{
		
		public static final byte TYPE1 = 1;

		public static final byte TYPE2 = 2;

		public static final byte TYPE3 = 3;

		public static final byte TYPE4 = 4;

		public static final byte TYPE5 = 5;

		public static final byte TYPE6 = 6;

		public static final byte TYPE7 = 7;

		public static final byte TYPE8 = 8;

		public static final byte TYPE9 = 9;

		public static final byte TYPE10 = 10;

		public static final byte TYPE11 = 11;

	}

}
