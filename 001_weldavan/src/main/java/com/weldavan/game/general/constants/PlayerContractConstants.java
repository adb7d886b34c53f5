package com.weldavan.game.general.constants;

/** 
 * @描述： 玩家契约常量
 */
public class PlayerContractConstants {
	
	/**
	 * 契约类型
	 */
	public interface Type {
		/**vip契约*/
		final int ID1 = 201;
		/**首冲契约*/
		final int ID2 = 202;
		/**直购契约*/
		final int ID3 = 203;
	}
}
