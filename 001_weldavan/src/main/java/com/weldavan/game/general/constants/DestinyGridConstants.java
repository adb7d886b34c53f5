/*
 * Holds grid and camp settings and draws a camp by configured weight. init() loads a
 * camp-to-weight map from "k_v|k_v" config and stores the sum of its weights. Both random methods
 * read that map and sum, so init() must run first; before that the map is null. randomCamp leaves
 * camp 0 out of the draw, while randomCampByAll includes it.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.util.RandomUtil;

import java.util.Map;

public class DestinyGridConstants {
	public static final byte GRID_DRIFT = 20;
	/**
	 * 2^20 - 1 = 1048575, which sets the low 20 bits, the same width as GRID_DRIFT.
	 */
	public static final int GRID_MAX = (1 << 20) - 1;
	/** 铸造时阵营总概率 */ 
	public static int DESTINY_GRID_EQUIP_CAMP_RATE;
	public static Map<Integer, Integer> DESTINY_GRID_EQUIP_CAMP_RATE_MAP;
	/** 铸造时装备品质设置 **/
	public static String EQUIP_QUALITY_SETTING; 
	/** 合成消耗个数 */
	public static final int COMPOSE_NUM = 3;
	/** 套装件数 */
	public static final int SUIT_NUM = 4;
	
	public static void init(){
		DESTINY_GRID_EQUIP_CAMP_RATE_MAP = ConstantConfigProvider.getDefault().getIntMap("destiny.equip.camp.rate", "\\|", "\\_");
		// Summing the weights once here lets each draw pick a number below the total without
		// adding them up again.
		int rate = 0;
		for (Integer val : DESTINY_GRID_EQUIP_CAMP_RATE_MAP.values()) {
			rate +=val;
		}
		DESTINY_GRID_EQUIP_CAMP_RATE = rate;
	}
	/**
	 * 天命场灵种类
	 * 
	 *
	 */
	public interface DestinyGridKind{
		public static final byte KIND1 = 1;
		public static final byte KIND2 = 2;
		public static final byte KIND3 = 3;
		public static final byte KIND4 = 4;
	}
	
	public static Byte[] GRID_KIND = new Byte[]{
		DestinyGridKind.KIND1,
		DestinyGridKind.KIND2,
		DestinyGridKind.KIND3,
		DestinyGridKind.KIND4
	};
	
	public interface ComppseType{
		/** 全部 **/
		public static final byte TYPE1 = 1; 
		/** 生命 **/
		public static final byte TYPE2 = 2;
		/** 防御 **/
		public static final byte TYPE3 = 3;
	
	}
	public interface SuitType{
		/**生命套装门槛**/
		public static final byte TYPE1 = 1; 
		/**防御套装门槛**/
		public static final byte TYPE2 = 2;
		/**攻击套装门槛**/
		public static final byte TYPE3 = 3;
		/**6灵力生命加成**/
		public static final byte TYPE4 = 4;
		/**6灵力防御加成**/
		public static final byte TYPE5 = 5;
	}
	/**
	 * 天命场灵参数
	 * 
	 *
	 */
	public interface DestinyGridParam{
		public static final byte TYPE1 = 1;
		public static final byte TYPE2 = 2;
		public static final byte TYPE3 = 3;
		public static final byte TYPE4 = 4;
	}
	/** 在阵营0以外的阵营中按概率随机 */
	public static byte randomCamp(){
		// Camp 0 must be a key in the map, because get(0) returns null for a missing key and
		// unboxing that throws. With {0:50,1:30,2:20}, the total of 100 minus 50 leaves 50 to draw
		// from. A draw of 35 skips key 1 (35 >= 30, leaving 5) and lands on key 2. The map's
		// iteration order decides which key owns which sub-range.
		int rate = DESTINY_GRID_EQUIP_CAMP_RATE_MAP.get(0);
		if(DESTINY_GRID_EQUIP_CAMP_RATE - rate > 0){
			int random = RandomUtil.random(DESTINY_GRID_EQUIP_CAMP_RATE - rate);
			for (Map.Entry<Integer, Integer> entry : DESTINY_GRID_EQUIP_CAMP_RATE_MAP.entrySet()) {
				if(entry.getKey() == 0){
					continue;
				}
				if (random < entry.getValue()) {
					return entry.getKey().byteValue();
				}
				random -= entry.getValue();
			}
		}
		return 0;
	}
	public static byte randomCampByAll(){
		if(DESTINY_GRID_EQUIP_CAMP_RATE <= 0){
			return 0;
		}
		int random = RandomUtil.random(DESTINY_GRID_EQUIP_CAMP_RATE);
		for (Map.Entry<Integer, Integer> entry : DESTINY_GRID_EQUIP_CAMP_RATE_MAP.entrySet()) {
			if (random < entry.getValue()) {
				return entry.getKey().byteValue();
			}
			random -= entry.getValue();
		}
		return 0;
	}
}
