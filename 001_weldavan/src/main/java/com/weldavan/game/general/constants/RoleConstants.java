/*
 * Holds role settings as static fields that init() fills from the default ConstantConfigProvider,
 * next to fixed byte codes grouped in nested interfaces, and offers lookups by quality over the
 * loaded maps. init reads all the settings in one pass, and from each of the two level maps it
 * also keeps the largest level, in MAX_LEVEL_CLIENT_LIMIT and MAX_LEVEL_LIMIT. The lookup methods
 * read ROLE_LEVEL_MAX, PREACH_ROLE_LEVEL_MAX and ROLE_QUALITY_NAME_MAP, so init must have run,
 * with the level keys configured, before they are called.
 */
package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.RoleQualityLimit;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RoleConstants {
	
	/**
	 * 英雄容量增加量
	 */
	public static final byte ROLE_DRIFT = 20; 
	
	/**
	 * 英雄最大数量
	 */
	public static final int ROLE_MAX = (1 << 20) - 1;
	
	/** 英雄初始化个数 **/
	public static int ROLE_PACK_INIT_NUM;
	
	/** 英雄上限 **/
	public static int ROLE_PACK_LIMIT_NUM;
	
	/** 购买金币数 **/
	public static int ROLE_PACK_BUY_SYCEE;
	
	/** 购买金币数所加的数量 **/
	public static int ROLE_PACK_BUY_NUM;
	
	/** 升阶技能参数1 0 成功提升一阶等级，1，成功提升一阶品质等级，默认成功提升一阶品质等级  **/
	public static final int UP_QUALITY_PARAM2_0 = 0;
	
	public static final int UP_QUALITY_PARAM2_1 = 1;
	
	public static final byte POWER_ROLE_NUM = 10; 
	
	public static final byte FIVE_POWER_ROLE_NUM = 5;
	
	public static Map<Byte, Short> PREACH_ROLE_LEVEL_MAX;
	
	/** 各品质等级限制 **/
	public static Map<Byte, Short> ROLE_LEVEL_MAX;
	
	/** 最高等限制  **/
	public static short MAX_LEVEL_LIMIT;
	
	/** 客户端 最高等限制  **/
	public static short MAX_LEVEL_CLIENT_LIMIT;
	
	/** 羁绊需要的最小品质 **/
	public static byte ROLE_LINK_QUALITY;



	
	/** 洗练元宝 **/
	public static int ROLE_WASHING_SYCEE;
	
	/** 重修比率 **/
	public static int ROLE_WASHING_RATIO;
	
	/** 转生元宝 **/
	public static int ROLE_REBORN_SYCEE;
	
	/** 转生修炼ID **/
	public static int REBORN_FREE_STAGE_ID;
	
	/** 转生对应的摆阵东皇 **/
	public static int REBORN_FREE_PRACTICE_ID;
	
	/** 素材分解获得命轮值 **/
	public static int DECOMPOSE_FATE_NUMBER;
	
	/** 蓝色名将招募元宝 **/
	public static int BLUE_ROLE_COLLECT_SYCEE;
	
	/** 紫色名将招募元宝 **/
	public static int PURPLE_ROLE_COLLECT_SYCEE;
	
	/**参悟神树可选武将品质**/
	public static Set<Byte> TREEWISH_CHOICE_QUALITY;
	
	// 阵法界面显示障数0-7
	public static int MAIN_FORMATION_STAGE_ID; 
	
	public static Map<Byte, String> ROLE_QUALITY_NAME_MAP;
	
    public static byte ROLE_REBORN_QUALITY_MIN;

    public static byte ROLE_REBORN_QUALITY_MAX;
	/**
	 * 转生次数
	 */
	public static int ROLE_REBORN_COUNT;

    /** 英雄回忆录奖励 */
    public static Resource[] ROLE_MEMOIR_REWARDS;

    public static Map<Byte, RoleQualityLimit> ROLE_QUALITY_LIMITS;

    public static void init(){
		ROLE_PACK_INIT_NUM = ConstantConfigProvider.getDefault().getValue("role.pack.init.num", 0);
		ROLE_PACK_LIMIT_NUM = ConstantConfigProvider.getDefault().getValue("role.pack.limit.num", 0);
		ROLE_PACK_BUY_SYCEE = ConstantConfigProvider.getDefault().getValue("role.pack.buy.sycee", 0);
		ROLE_PACK_BUY_NUM = ConstantConfigProvider.getDefault().getValue("role.pack.buy.num", 0);
		// The '|' entry separator and the '_' key/value separator are passed in regex-escaped
		// form, the same patterns init uses in its own split calls.
		String levels = ConstantConfigProvider.getDefault().getValues("role.exp.level.client", "");
		if(levels.length() > 0){
			PREACH_ROLE_LEVEL_MAX = StringUtil.parseMapByByteShort(levels, "\\|", "\\_");
			// The loop keeps the largest level across all qualities, so values 40, 60 and 50 give
			// 60; with an empty string both the map and the limit are left as they were.
			for (Short value : PREACH_ROLE_LEVEL_MAX.values()) {
				if (MAX_LEVEL_CLIENT_LIMIT < value) {
                    MAX_LEVEL_CLIENT_LIMIT = value;
				}
			}
		}

		// Same parse and maximum scan as the client map, feeding ROLE_LEVEL_MAX, which getMaxLevel
		// reads, and MAX_LEVEL_LIMIT.
		levels = ConstantConfigProvider.getDefault().getValues("role.exp.level.server", "");
		if(levels.length() > 0){
			ROLE_LEVEL_MAX = StringUtil.parseMapByByteShort(levels, "\\|", "\\_");
			for (Short value : ROLE_LEVEL_MAX.values()) {
				if (MAX_LEVEL_LIMIT < value) {
                    MAX_LEVEL_LIMIT = value;
				}
			}
		}
		
		// The narrowing cast keeps only the low 8 bits, so a configured 200 would become -56; the
		// quality codes defined below all stay under 128.
		ROLE_LINK_QUALITY = (byte) ConstantConfigProvider.getDefault().getValue("role.link.quality", 0);

		ROLE_WASHING_SYCEE = ConstantConfigProvider.getDefault().getValue("role.washing.sycee", 100);
		ROLE_WASHING_RATIO = ConstantConfigProvider.getDefault().getValue("role.wash.return.ratio", 100);
		ROLE_REBORN_SYCEE = ConstantConfigProvider.getDefault().getValue("role.reborn.sycee", 100);
		REBORN_FREE_STAGE_ID = ConstantConfigProvider.getDefault().getValue("reborn.free.stage.id", 0);
		REBORN_FREE_PRACTICE_ID = ConstantConfigProvider.getDefault().getValue("reborn.free.practice.id", 0);
		
		DECOMPOSE_FATE_NUMBER = ConstantConfigProvider.getDefault().getValue("role.resolve.fate.number", 0);
		
		BLUE_ROLE_COLLECT_SYCEE = ConstantConfigProvider.getDefault().getValue("role.collect.sycee.blue", 0);
		PURPLE_ROLE_COLLECT_SYCEE = ConstantConfigProvider.getDefault().getValue("role.collect.sycee.purple", 0);
		
		// Assigned only when the key has a value, so with an empty setting the set keeps whatever
		// it held before, null on first load.
		String str = ConstantConfigProvider.getDefault().getValues("treewish.choice.quality", "");
		if(str.length() > 0){
			TREEWISH_CHOICE_QUALITY = StringUtil.parseSetByByte(str, "\\_");
		}
		
		MAIN_FORMATION_STAGE_ID = ConstantConfigProvider.getDefault().getValue("setting.role.show.stage.id",7);
		
		// The map is filled locally and published in one assignment, and an empty setting yields
		// an empty map rather than null, which getQualityName relies on.
		Map<Byte, String> roleQualityNameMap = new HashMap<>();
		String value = ConstantConfigProvider.getDefault().getValues("role.quality.name", "");
		if (value.length() > 0) {
			String[] strs = value.split("\\|");
			for (String str1 : strs) {
				// Each entry must be quality_name: an entry without '_' throws
				// ArrayIndexOutOfBoundsException, a non-numeric quality throws
				// NumberFormatException, text after a second '_' is dropped, and a repeated
				// quality keeps the last name.
				String[] ss = str1.split("\\_");
				roleQualityNameMap.put(Byte.valueOf(ss[0]),ss[1]);
			}
		}
		ROLE_QUALITY_NAME_MAP = roleQualityNameMap;
		
		value = ConstantConfigProvider.getDefault().getValues("role.memoir.rewards", "");
		ROLE_MEMOIR_REWARDS = ItemUtil.parseResources(value); 
		
		// The values passed here, 6 and 9, equal RoleQuality.ORANGE and RoleQuality.RED_PLUS.
		ROLE_REBORN_QUALITY_MIN = (byte) ConstantConfigProvider.getDefault().getValue("role.reborn.quality.min", 6);
        ROLE_REBORN_QUALITY_MAX = (byte) ConstantConfigProvider.getDefault().getValue("role.reborn.quality.max", 9);
		ROLE_REBORN_COUNT = ConstantConfigProvider.getDefault().getValue("role.reborn.count", 5);
		
		value = ConstantConfigProvider.getDefault().getValues("role.quality.limits", "");
        ROLE_QUALITY_LIMITS = RoleQualityLimit.parseItems(value);
	}

	/**
	 * Interface fields are implicitly public static final, so these nested interfaces serve as
	 * groups of named constants.
	 */
	public interface Camp {
		/* 蜀中立 */
		byte TYPE0 = 0;
		/** 蜀国 **/
		byte TYPE1 = 1;
		/** 魏国 **/
		byte TYPE2 = 2;

		/** 吴国 **/
		byte TYPE3 = 3;
		/** 群雄 **/
		byte TYPE4 = 4;
		/**并州**/
		byte TYPE5 = 5;
		/**豫州**/
		byte TYPE6 = 6;
		
		/**交州**/
		byte TYPE7 = 7;
		
		/**益州**/
		byte TYPE8 = 8;
	}

	public interface RoleQuality {
		/** 绿卡品质 */
		byte GREEN = 1;
		/** 蓝卡品质 */
		byte BLUE = 2;
		/** 蓝卡品质+ */
		byte BLUE_PLUS = 3;
		/** 紫卡品质 */
		byte PURPLE = 4;
		/** 紫卡品质+ */
		byte PURPLE_PLUS = 5;
		/** 橙卡品质 */
		byte ORANGE = 6;
		/** 橙卡品质+ */
		byte ORANGE_PLUS = 7;
		/** 红卡品质 */
		byte RED = 8;
		/** 红卡品质+ */
		byte RED_PLUS = 9;
		
		byte WHITE = 10;
		byte WHITE1 = 11;
		byte WHITE2 = 12;
		byte WHITE3 = 13;
		byte WHITE4 = 14;
		byte WHITE5 = 15;
		
	}
	
	public interface Sex {
		byte TYPE0 = 0;
		byte TYPE1 = 1;
	}
	
	public interface ProfessionType {
		byte TYPE1 = 1;
		byte TYPE2 = 2;
		byte TYPE3 = 3;
		byte TYPE4 = 4;
	}
	
	public interface CampAttributeType {
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}
	
	public interface RoleSex{
		byte TYPE0 = 0;
		byte TYPE1 = 1;
		byte TYPE2 = 2;
	}

	public interface TalentType {
		
		byte ATTRIBUTE = 1;
		
		byte SPELL_REPLACE = 2;
	}
	
	public interface RoleBook {
		//阵法变更：通过阵法Id
		byte TYPE1 = 1;
		//阵法变更：通过阵法位置
		byte TYPE2 = 2;
		//释放技能：通过技能编号
		byte TYPE3 = 3;
	}
	
	public interface RoleMemoirsType{
		//武将传记
		byte TYPE1 = 1;
		//携带英雄
		byte TYPE2 = 2;
		//联动效果
		byte TYPE3 = 3;
	}
	
	public interface RoleMemoirsTargetType{
		int TYPE101 = 101;
	}
	
	public interface RoleMemoirsStatus{
		byte TYPE0 = 0;
		byte TYPE1 = 1;
	}

	/**
	 * Returns the configured level cap for a quality, or 0 when the quality has no entry;
	 * ROLE_LEVEL_MAX must already be loaded by init.
	 */
	public static short getMaxLevel(byte quality){
        if(ROLE_LEVEL_MAX.containsKey(quality)){
            return ROLE_LEVEL_MAX.get(quality);
        }
        return 0;
    }

    /**
     * Same lookup against the client-side map, with the same 0 result for an unknown quality.
     */
    public static short getPreachMaxLevel(byte quality){
        if(PREACH_ROLE_LEVEL_MAX.containsKey(quality)){
            return PREACH_ROLE_LEVEL_MAX.get(quality);
        }
        return 0;
    }

    /**
     * Falls back to the quality number as text, so quality 7 without a configured name yields "7".
     */
    public static String getQualityName(byte quality){
		String name = ROLE_QUALITY_NAME_MAP.get(quality);
		return name == null ? String.valueOf(quality) : name;
	}
}
