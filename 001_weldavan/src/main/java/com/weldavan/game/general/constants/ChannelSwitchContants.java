package com.weldavan.game.general.constants;

/**
 * 渠道开关常量
 * 
 *
 */
public interface ChannelSwitchContants {
	
	/**
	 * 渠道
	 *
	 */
	public interface Channel{
		/** 小游戏 */
		public static final int MINI_GAME = 53;
		/** 渠道66 */
		public static final int TYPE66 = 66;
		/** 支持网页充值 */
		public static final int RECHARGE_WEB = 32;
	}
	
	/** 渠道总关闭开关 */
	public static final int[] CLOSES = new int[]{Channel.MINI_GAME};
}
