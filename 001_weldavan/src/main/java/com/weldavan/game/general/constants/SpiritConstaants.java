/*
 * Holds spirit-system settings read from the constant config: the reset cost, the item count for
 * each role and the unlock level. It also holds a fixed list of five type codes.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

import java.util.Map;

public class SpiritConstaants {
	
	/**聚魂精魄重置消耗道具*/
	public static Resource[] RESET_ITEM;
	
	/**百里玄策道具数量*/
	public static Map<Integer, Integer> ROLE_ITEMS_NUM;
	
	/**英灵系统解锁等级*/
	public static int SPIRIT_SOUL_UNLOCK_LEVEL;
	
	/**
	 * Must run before any of the three fields is read, because until then they are null or 0. The
	 * unlock level is requested with 1 as its default.
	 */
	public static void init() {
		String items = ConstantConfigProvider.getDefault().getValues("spirit.soul.level.reset.item");
		RESET_ITEM = ItemUtil.parseResources(items);
		ROLE_ITEMS_NUM = ConstantConfigProvider.getDefault().getIntMap("spirit.role.items", "\\|", "\\_");
		SPIRIT_SOUL_UNLOCK_LEVEL = ConstantConfigProvider.getDefault().getValue("spirit.soul.unlock.level", 1);
	}
	
	
	public static interface Type {
		
		public static final int TYPE0 = 0;
		
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
		public static final int TYPE3 = 3;
		public static final int TYPE4 = 4;
		
		public static final int[] TYPES = {TYPE0, TYPE1, TYPE2, TYPE3, TYPE4};
	}

}
