package com.weldavan.game.general.constants;

/**
 * 可购物品相关常量
 */
public class ResourcePurchaseConstants {
	
	/**
	 * 类型
	 */
	public interface Type {
		/**资源（主角，武将，铜钱，元宝）*/
		int TYPE1 = 1;
		/**限购2*/
		int TYPE2 = 2;
		/**限购（永久）*/
		int TYPE3 = 3;
		/**地宫*/
		int TYPE4 = 4;
	}
	
}
