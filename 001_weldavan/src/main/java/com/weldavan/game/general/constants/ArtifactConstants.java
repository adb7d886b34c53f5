/*
 * Loads artifact settings from the constant config into static fields when init runs: the refining
 * cost as parsed resources, refining time, advance cap, minimum activating quality, a decompose
 * reward per quality and the reborn item cost list. The decompose map is built in a local and then
 * assigned whole.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 描述：圣物常量类
 * </pre>
 */
public class ArtifactConstants {
	/**
	 * 圣物主动被动效果标识
	 */
	public static int EFFECT_ACTIVE_KEY = 1;
	public static int EFFECT_PASSIVE_KEY = 2;

	/**
	 * 细化圣化所需要的资源ID
	 */
	public static Resource[] REFINING_SPELL_SYCEE;

	/**
	 * 后台刷新时间(毫秒)
	 */
	public static int REFINING_SPELL_TIME;

	/**
	 * 进阶等级上限
	 */
	public static int MAX_ADVANCE_LEVEL;

	/**
	 * 激活圣物角色的品质
	 */
	public static byte MIN_QUALITY;
	
	/**
	 * 分解圣物获得资源
	 */
    public static Map<Byte, Resource> resMap;

	/**
	 * 圣物可重生消耗元宝数
	 */
	public static int ARTIFACT_REBORN_SYCEE;
	
	
	/**
	 * 圣物可重生物品消耗集合
	 */
 	public static List<DropItem> rebornConsumeList = null;

	public static void init() {

		String value = ConstantConfigProvider.getDefault().getValues("artifact.refining.spell.sycee", "");
		// An empty setting skips parsing, so REFINING_SPELL_SYCEE keeps its previous value, null
		// before any init.
		if (value != null && value.length() > 0) {
			REFINING_SPELL_SYCEE = ItemUtil.parseResources(value);
		}
		// Configured in seconds and scaled to milliseconds, so 30 becomes 30000; inputs above
		// 2147483 overflow the int.
		REFINING_SPELL_TIME = ConstantConfigProvider.getDefault().getValue("artifact.refining.spell.time", 1000000) * 1000;
		
		MAX_ADVANCE_LEVEL = ConstantConfigProvider.getDefault().getValue("artifact.max.advance.level", 100);

		// The narrowing cast keeps only the low byte, so a configured value outside -128..127
		// wraps.
		MIN_QUALITY = (byte) ConstantConfigProvider.getDefault().getValue("artifact.activate.role.quality", 6);

		Map<Byte, Resource> map = new HashMap<Byte, Resource>();
		value = ConstantConfigProvider.getDefault().getValues("artifact.decompose.resource", "");
		
		
		if (value != null && value.length() > 0) {
			byte quality;
			Resource resource;
			
			String[] strs = value.split("\\|");
			for(String str : strs){
				// Each entry is quality followed by three resource fields; a repeated quality
				// overwrites the earlier entry in the map.
				String[] res = str.split("\\_");
				quality = Byte.valueOf(res[0]);
				resource = new Resource(Byte.valueOf(res[1]), Integer.valueOf(res[2]), Integer.valueOf(res[3]));
				map.put(quality, resource);
			}
		}
		resMap = map;

		
		rebornConsumeList = ItemUtil.parseItems(ConstantConfigProvider.getDefault().getValues("artifact.reborn.sycee"));
		
	}

	public interface CastorArtifact {
		/*** 类型1 ***/
		public static final byte TYPE1 = 1;
		/*** 类型2 ***/
		public static final byte TYPE2 = 2;
	}
}
