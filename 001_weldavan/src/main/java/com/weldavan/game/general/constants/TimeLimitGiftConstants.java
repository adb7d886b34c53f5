package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * init() appends to the lists rather than replacing them, so a second call would duplicate every
 * entry.
 */
public class TimeLimitGiftConstants {
	
	/**
	 * 购买礼包最大次数
	 */
	public static int TIME_LIMIT_GIFT_MAX;
	
	/**
	 * 礼包类型 
	 */
	public interface type{
		int TYPE1 = 1;//单独商品
		int TYPE2 = 2;//所以商品
		int TYPE3 = 3;//铜钱
		int TYPE4 = 4;//粮草
		int TYPE5 = 5;//招贤令
		int TYPE6 = 6;//万自由军令
		int TYPE7 = 7;//千自由军令
		int TYPE8 = 8;//单抽托
		int TYPE9 = 9;//百自由军令 
		int TYPE10 = 10;//跨服武林通用底
		int TYPE11 = 11;//电刃
		int TYPE12 = 12;//老虎符
		int TYPE13 = 13;//蜜饯礼包
		int TYPE14 = 14;//百抽箱
		int TYPE15 = 15;//普招红色礼包
		int TYPE16 = 16;//活动红色礼包
		int TYPE17 = 17;//活动法术箱
		int TYPE18 = 18;//普通礼包
		int TYPE19 = 19;//单抽普通
		int TYPE20 = 20;//百抽普通
		int TYPE21 = 21;//单抽高级
		int TYPE22 = 22;//百抽高级
		int TYPE23 = 23;//百抽复刻
		int TYPE24 = 24;//复刻礼包
		int TYPE25 = 25;//一呼百应
		int TYPE26 = 26;//铜钱数量
		int TYPE27 = 27;//副本章节 
		int TYPE28 = 28;//活动名将礼包 
		
		
	}
	/**
	 * 触发功能模块的方式
	 */
	public interface TriggerType{
		int TYPE1 = 1;//达成一次触发
		int TYPE2 = 2;//开启功能自动触发
	}
	
	/**
	 * 是否购买
	 * 0=否
	 * 1=是
	 */
	public interface BuyType{
		int TYPE1 = 1;//购买
	}
	
	/**
	 * 礼包状态
	 * 0=未触发
	 * 1=已触发
	 */
	public interface State{
		byte STATE1 = 1;//已触发
		byte STATE0 = 0;//未触发
	}
	
	public static List<Integer> recruitCommons = new ArrayList<Integer>();
	public static List<Integer> recruitCamps = new ArrayList<Integer>();
	public static List<Integer> recruitPrays = new ArrayList<Integer>();
	public static List<Integer> recruitAll = new ArrayList<Integer>();
	
	public static int TIME_LIMIT_GIFT_MAX_BUTTON = 4;
	public static List<Integer> castors = new ArrayList<Integer>();
	public static void init() {
		// A missing key gives 0.
		TIME_LIMIT_GIFT_MAX = ConstantConfigProvider.getDefault().getValue("limit.gift.num", 0);
		
		recruitCommons.add(6);
		recruitCommons.add(7);
		
		recruitCamps.add(20);
		recruitCamps.add(19);
		
		recruitPrays.add(16);
		recruitPrays.add(17);
		
		// recruitAll is the union of recruitCommons, recruitPrays and recruitCamps (6, 7, 16, 17,
		// 19, 20). Keep it in step when any of those lists change.
		recruitAll.add(6);
		recruitAll.add(7);
		recruitAll.add(16);
		recruitAll.add(17);
		recruitAll.add(19);
		recruitAll.add(20);
		
		castors.add(8);
		castors.add(9);
	}
	public static int TIME_LIMIT_ADD_NUM = 10000000;
}
