/*
 * Gathers int type codes in one nested interface, numbered by hundreds per feature family as the
 * trailing notes show. Nothing here is computed.
 */
package com.weldavan.game.general.constants;

public class CommonConstants {
	
	public interface Type{
		public static final int TYPE101 = 101;//通天塔
		
		public static final int TYPE201 = 201;//爬塔
		public static final int TYPE202 = 202;//自在仙尊之灵王赛
		
		/**
		 * 301, 302 and 303 carry the same note, so only the number tells them apart.
		 */
		public static final int TYPE301 = 301;//载入数据最大值
		public static final int TYPE302 = 302;//载入数据最大值
		public static final int TYPE303 = 303;//载入数据最大值
		
		public static final int TYPE401 = 401;//wan能红点
		public static final int TYPE402 = 402;//successionA
		public static final int TYPE403 = 403;//successionB
		
		public static final int TYPE501 = 501;//魂玉升星投放概率
		
		public static final int TYPE601 = 601;//成就系统等级
		public static final int TYPE602 = 602;//成就系统排名
		
		public static final int TYPE701 = 701;//世界BOSS
		public static final int TYPE702 = 702;//全服公会BOSS
		
		public static final int TYPE801 = 801;//竞技场
		public static final int TYPE802 = 802;//竞技场
		
		public static final int TYPE901 = 901;//灵王赛
		
	}
}
