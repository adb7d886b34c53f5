/*
 * Friend-system limits that init() loads from ConstantConfigProvider, plus byte codes for how a
 * gift is sent and which friend list is shown. The three limits stay 0 until init() runs, and 0 is
 * also the second argument passed with each key.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/**
 * 好友常量类
 */
public class FriendConstants {
	/**
	 * 最大好友数量
	 */
	public static int FRIEND_MAX_LIMIT;
	
	/**
	 * 可以给好友赠送点数的数量
	 */
	public static int FRIEND_GIVE_POINT_NUMBER;
	
	/**
	 * 可以领取 好友的感恩币的个数
	 */
	public static int FRIEND_RECEIVE_POINT_MAX_NUMBER;
	
	/**
	 * Call this before reading any of the limits; each call re-reads all three keys.
	 */
	public static void init() {
		FRIEND_MAX_LIMIT = ConstantConfigProvider.getDefault().getValue("friend.max.limit", 0);
		FRIEND_GIVE_POINT_NUMBER = ConstantConfigProvider.getDefault().getValue("friend.give.point.number", 0);
		FRIEND_RECEIVE_POINT_MAX_NUMBER = ConstantConfigProvider.getDefault().getValue("friend.receive.point.max.number", 0);
	}
	
	/**
	 * 赠送好友类型
	 */
	public interface GiveType {
		/**
		 * 通过军团
		 */
		byte TYPE0 = 0;
		/**
		 * 通过游戏好友
		 */
		byte TYPE1 = 1;
		/**
		 * 通过qq好友
		 */
		byte TYPE2 = 2;
	} 
	
	/**
	 * 好友列表类型
	 */
	public interface ViewType {
		/**所有好友*/
		byte TYPE1 = 1; // 所有好友
		/**游戏好友*/
		byte TYPE2 = 2; // 游戏好友
		/**新浪微博好友*/
		byte TYPE3 = 3; // 新浪微博
		/**母胎好友列表*/
		byte TYPE4 = 4;
		byte TYPE5 = 5;
		/**黑名单列表*/
		byte TYPE6 = 6;
		byte TYPE7 = 7;
		byte TYPE8 = 8;
		/**添加好友*/
		byte TYPE9 = 9;
		byte TYPE10 = 10;
	}

	/**
	 * 好友推荐
	 */
	public static final int FRIEND_RECOMMEND = 4;

	
}
