/*
 * Holds sky-book tuning values in public static fields that init() fills from the default
 * ConstantConfigProvider, each with a fallback value when its key is absent. Until init() runs,
 * the mutable fields keep Java defaults (null or 0), so readers depend on it having been called
 * first. The two final fields describe a packed layout: SKYBOOK_MAX is 2^20 − 1 and SKYBOOK_DRIFT
 * is 20. For example, with v = (3 << 20) | 7 = 3145735, v & SKYBOOK_MAX gives 7 and v >> 20 gives
 * 3.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * 天书常量配置
 */
public class SkyBookConstants {

	/**
	 * 天书修炼币消耗配置
	 */
	public static Resource[] REFINING_SPELL_SYCEE;

	/**
	 * 天书修炼间隔时间（毫秒）
	 */
	public static int REFINING_SPELL_TIME;

	/** 天书数据掩码（低20位） */
	public static final int SKYBOOK_MAX = 1048575;

	/** 天书数据位移位数 */
	public static final byte SKYBOOK_DRIFT = 20;

	/** 天书进阶最大等级 */
	public static short MAX_ADVANCE_LEVEL;

	/**
	 * SkyBookQuality 天书品质
	 */
	public interface SkyBookQuality {
		
		/**
		 * Quality values 1 to 6 line up by number with the fields
		 * SKYBOOK_ADVANCE_RESTITUTION_QUALITY1 to SKYBOOK_ADVANCE_RESTITUTION_QUALITY6.
		 */
		public static final byte TYPE1 = 1;
		
		public static final byte TYPE2 = 2;
		
		public static final byte TYPE3 = 3;
		
		public static final byte TYPE4 = 4;
		
		public static final byte TYPE5 = 5;
		
		public static final byte TYPE6 = 6;
		
	}
	
	/** 天书进阶白品质返还道具货币ID */
	public static int SKYBOOK_ADVANCE_RESTITUTION_QUALITY1;

	/** 天书进阶绿品质返还道具货币ID */
	public static int SKYBOOK_ADVANCE_RESTITUTION_QUALITY2;

	/** 天书进阶蓝品质返还道具货币ID */
	public static int SKYBOOK_ADVANCE_RESTITUTION_QUALITY3;

	/** 天书进阶紫品质返还道具货币ID */
	public static int SKYBOOK_ADVANCE_RESTITUTION_QUALITY4;

	/** 天书进阶橙品质返还道具货币ID */
	public static int SKYBOOK_ADVANCE_RESTITUTION_QUALITY5;

	/** 天书进阶红品质返还道具货币ID */
	public static int SKYBOOK_ADVANCE_RESTITUTION_QUALITY6;

	/**
	 * 一键强化,相差等级不超过配置等级
	 */
	public static int ONEKEY_INTENSIFY_LEVEL;

	/**
	 * 天书强化道具id
	 */
	public static List<Integer> SKYBOOK_INTENSIFY_GOODSID;

	/**
	 * 天书魂石进阶ID
	 */
	public static List<Integer> SKYBOOK_SOUL_ADVANCE_GOODSID;

	/**
	 * 重洗需消耗的钻石数量
	 */
	public static int SKY_BOOK_REBORN_CONSUME;
	/**
	 * 天书重洗石id
	 */
	public static int SKY_BOOK_REBORN_ITEM_ID;
	/**
	 * 天书强化限制品质
	 */
	public static byte SKYBOOK_INTENSIFY_LIMIT_QUALITY;

	/**
	 * Each call re-reads every key and replaces every field, including the resource array and the
	 * two lists.
	 */
	public static void init() {
		String value = ConstantConfigProvider.getDefault().getValues("skyBook.refining.spell.sycee");
		REFINING_SPELL_SYCEE = ItemUtil.parseResources(value);
		// The configured number is multiplied by 1000 to give the milliseconds the field holds.
		// The default of 1000000 gives 1,000,000,000 ms, and any configured value above 2147483
		// overflows int.
		REFINING_SPELL_TIME = ConstantConfigProvider.getDefault().getValue("skyBook.refining.spell.time", 1000000) * 1000;
		// The short cast keeps only 16 bits, so configured values above 32767 wrap.
		MAX_ADVANCE_LEVEL = (short) ConstantConfigProvider.getDefault().getValue("skyBook.max.advance.level", 100);
		// Each restitution ID falls back to 0 when its key is absent.
		SKYBOOK_ADVANCE_RESTITUTION_QUALITY1 = ConstantConfigProvider.getDefault().getValue("skybook.quality.goods1", 0);
		SKYBOOK_ADVANCE_RESTITUTION_QUALITY2 = ConstantConfigProvider.getDefault().getValue("skybook.quality.goods2", 0);
		SKYBOOK_ADVANCE_RESTITUTION_QUALITY3 = ConstantConfigProvider.getDefault().getValue("skybook.quality.goods3", 0);
		SKYBOOK_ADVANCE_RESTITUTION_QUALITY4 = ConstantConfigProvider.getDefault().getValue("skybook.quality.goods4", 0);
		SKYBOOK_ADVANCE_RESTITUTION_QUALITY5 = ConstantConfigProvider.getDefault().getValue("skybook.quality.goods5", 0);
		SKYBOOK_ADVANCE_RESTITUTION_QUALITY6 = ConstantConfigProvider.getDefault().getValue("skybook.quality.goods6", 0);
		// The value passes through a short cast before it is widened into this int field, so it is
		// limited to the short range as well.
		ONEKEY_INTENSIFY_LEVEL = (short) ConstantConfigProvider.getDefault().getValue("skyBook.onekey.intensify.level", 5);

		// The separator string escapes the pipe, so the configured entries are written as
		// id|id|id.
		value = ConstantConfigProvider.getDefault().getValues("skybook.intensify.goodsid", "");
		SKYBOOK_INTENSIFY_GOODSID = StringUtil.parseListByInt(value, "\\|");

		value = ConstantConfigProvider.getDefault().getValues("skybook.soul.advance.goodsid", "");
		SKYBOOK_SOUL_ADVANCE_GOODSID = StringUtil.parseListByInt(value, "\\|");

		SKY_BOOK_REBORN_CONSUME = ConstantConfigProvider.getDefault().getValue("skybook.reborn.sycee", 500);

		SKY_BOOK_REBORN_ITEM_ID = ConstantConfigProvider.getDefault().getValue("skybook.reborn.item", 0);

		// The byte cast keeps only the low 8 bits, so values outside -128 to 127 wrap; the default
		// is 0.
		SKYBOOK_INTENSIFY_LIMIT_QUALITY = (byte) ConstantConfigProvider.getDefault().getValue("skybook.strengthen.material", 0);
	}
}
