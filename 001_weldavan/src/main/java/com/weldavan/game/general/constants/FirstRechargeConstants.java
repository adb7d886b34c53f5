/*
 * Int codes for the state of the first-recharge reward; the not-yet-reached state is -1, so the
 * codes run from -1 to 2.
 */
package com.weldavan.game.general.constants;

/**
 * 首充入口常量
 *
 */
public class FirstRechargeConstants {

	public interface State{
		// 状态
		public static final int STATE = -1;			//	未达成
		public static final int STATE0 = 0; 		//	已领取
		public static final int STATE1 = 1; 		//  已达成
		public static final int STATE2 = 2; 		//  再次领取
	}
}
