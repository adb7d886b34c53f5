/*
 * Defines byte state codes for cross-server users and guilds as two nested interfaces, with no
 * logic.
 */
package com.weldavan.game.general.constants;

/**
 * CrossUser and CrossGuild both use 1 to 7 for parallel states, and CrossUser adds 8 and 9. A bare
 * byte therefore does not say which group it belongs to; the surrounding context has to.
 */
public interface CrossConstants {
	/**
	 * 跨服用户状态
	 * 
	 *
	 */
	public interface CrossUser{
		/** 跨服用户状态：正常匹配*/
		public static final byte TYPE1 = 1;
		
		/** 跨服用户状态：修改proxy*/
		public static final byte TYPE2 = 2;
		
		/** 跨服用户状态：待匹配*/
		public static final byte TYPE3 = 3;
		
		/** 跨服用户状态：重连上报*/
		public static final byte TYPE4 = 4;
		
		/** 跨服用户状态：登录上报*/
		public static final byte TYPE5 = 5;
		
		/** 跨服用户状态：登出上报*/
		public static final byte TYPE6 = 6;
		
		/** 跨服用户状态：跨服信息变化*/
		public static final byte TYPE7 = 7;
		
		/** 跨服用户状态：玩家升级*/
		public static final byte TYPE8 = 8;
		
		/** 跨服用户状态：天梯匹配玩家提交状态保持*/
		public static final byte TYPE9 = 9;
	}
	
	/**
	 * 跨服公会状态
	 * 
	 *
	 */
	public interface CrossGuild{
		/** 跨服公会状态：正常匹配*/
		public static final byte TYPE1 = 1;
		
		/** 跨服公会状态：修改proxy*/
		public static final byte TYPE2 = 2;
		
		/** 跨服公会状态：待匹配*/
		public static final byte TYPE3 = 3;
		
		/** 跨服公会状态：重连上报*/
		public static final byte TYPE4 = 4;
		
		/** 跨服公会状态：登录上报*/
		public static final byte TYPE5 = 5;
		
		/** 跨服公会状态：登出上报*/
		public static final byte TYPE6 = 6;
		
		/** 跨服公会状态：公会信息变化*/
		public static final byte TYPE7 = 7;
		
	}
}
