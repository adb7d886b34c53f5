/*
 * Holds every constant row in a map keyed by trimmed key and offers typed lookups on it. load
 * reads all rows from ConstantConfigDaoImpl and swaps in a new map. The getters then read value,
 * or parse values through StringUtil and ItemUtil. When a key is absent they fall back to 0, an
 * empty string, an empty array, null or a caller default. init calls each feature constants
 * class's init in a fixed order, and checkData gathers every row's check message.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.general.constants.AdventureNewsConstants;
import com.weldavan.game.general.constants.ArenaConstants;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.general.constants.CastorConstants;
import com.weldavan.game.general.constants.ChatConstants;
import com.weldavan.game.general.constants.ClimbConstants;
import com.weldavan.game.general.constants.DestinyFishConstants;
import com.weldavan.game.general.constants.DestinyGridConstants;
import com.weldavan.game.general.constants.DivideConstants;
import com.weldavan.game.general.constants.DragonCaveConstants;
import com.weldavan.game.general.constants.DreamConstants;
import com.weldavan.game.general.constants.EquipConstants;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.FriendConstants;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.general.constants.GiftConstants;
import com.weldavan.game.general.constants.GodFightConstants;
import com.weldavan.game.general.constants.GoodsConstants;
import com.weldavan.game.general.constants.GuildAuctionConstants;
import com.weldavan.game.general.constants.GuildBossConstants;
import com.weldavan.game.general.constants.GuildConstants;
import com.weldavan.game.general.constants.GuildFairyLandConstants;
import com.weldavan.game.general.constants.GuildGiveConstants;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.general.constants.GuildSiegeConstants;
import com.weldavan.game.general.constants.GuildWishConstants;
import com.weldavan.game.general.constants.HaotianTowerConstants;
import com.weldavan.game.general.constants.JointSpellConstants;
import com.weldavan.game.general.constants.LeitaiConstants;
import com.weldavan.game.general.constants.LianXuConstants;
import com.weldavan.game.general.constants.MailConstants;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.general.constants.PrivilegeConstaants;
import com.weldavan.game.general.constants.RankConstants;
import com.weldavan.game.general.constants.RechargeConstants;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.RoleFightConstants;
import com.weldavan.game.general.constants.RolePracticeConstants;
import com.weldavan.game.general.constants.SenvenDayConstants;
import com.weldavan.game.general.constants.SkyBookConstants;
import com.weldavan.game.general.constants.SpiritConstaants;
import com.weldavan.game.general.constants.StageConstants;
import com.weldavan.game.general.constants.SysActConstants;
import com.weldavan.game.general.constants.TimeLimitGiftConstants;
import com.weldavan.game.general.constants.TopFightConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.general.constants.WeekendCarnivalConstants;
import com.weldavan.game.general.constants.WholeConstants;
import com.weldavan.game.general.constants.WineBattleConstants;
import com.weldavan.game.general.constants.WorldBossConstants;
import com.weldavan.game.general.constants.XuanYuanConstants;
import com.weldavan.game.obj.other.ParamItem;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础常量配置数据提供者
 */
public class ConstantConfigProvider extends AbstractDataProvider<String, ConstantConfig> {
	/**
	 * Single shared instance; load replaces its map in place.
	 */
	private static final ConstantConfigProvider DEFAULT = new ConstantConfigProvider();

	public static ConstantConfigProvider getDefault() {
		return DEFAULT;
	}

	/** {@inheritDoc} */
	@Override
	public void load() {
		// The map is built separately and assigned at the end, so lookups keep the previous map
		// until loading finishes.
		Map<String, ConstantConfig> dataMap = new HashMap<String, ConstantConfig>(0);
		List<ConstantConfig> itemList = ConstantConfigDaoImpl.getDefault().queryAll();
		if (itemList != null && !itemList.isEmpty()) {
			for (ConstantConfig item : itemList) {
				item.init();
				// Keys are trimmed on insert, so two rows whose keys differ only in surrounding
				// spaces collapse into one, and the later row is kept. The id column must be
				// non-null, since trim is called on it.
				dataMap.put(item.getKey().trim(), item);
			}
		}

		this.dataMap = dataMap;
	}

	/**
	 * 获取值
	 * <br>Description:如果配置不存在，返回0
	 * @param key
	 * @return
	 */
	public int getValue(String key) {
		// The lookup key is trimmed too, so " a " finds "a". A missing key and a stored 0 both
		// return 0, and key must be non-null.
		ConstantConfig item = dataMap.get(key.trim());
		if (item == null) {
			return 0;
		}
		return item.getValue();
	}
	
	/**
	 * 获取值
	 * <br>Description:如果配置不存在，返回指定的默认值
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public int getValue(String key, int defaultValue) {
		// Unlike getValue(String), this uses the key as given without trimming, so it must match
		// the stored trimmed key exactly. The default is returned only when the key is absent.
		if (dataMap.containsKey(key)) {
			return dataMap.get(key).getValue();
		}
		return defaultValue;
	}

	/**
	 * 获取值
	 * <br>Description:如果配置不存在，返回空字符串
	 * @param key
	 * @return
	 */
	public String getValues(String key) {
		// A missing key gives an empty string, but a present row whose values column was NULL
		// gives null.
		ConstantConfig item = dataMap.get(key);
		if (item == null) {
			return "";
		}
		return item.getValues();
	}
	
	/**
	 * 获取值
	 * <br>Description:如果配置不存在，返回指定的默认值
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getValues(String key, String defaultValue) {
		// The default applies only to an absent key; a present row returns its values even when
		// they are empty or null.
		if (dataMap.containsKey(key)) {
			return dataMap.get(key).getValues();
		}
		return defaultValue;
	}

	/**
	 * 获取map
	 * @param key
	 * @param split1
	 * @param split2
	 * @return
	 */
	public Map<Integer, Integer> getIntMap(String key, String split1, String split2) {
		// A missing key gives null rather than an empty map, so callers must check for it.
		// Otherwise the values string is parsed by StringUtil.parseMapByInt with the two
		// separators.
		ConstantConfig item = dataMap.get(key);
		if (item == null) {
			return null;
		}
		return StringUtil.parseMapByInt(item.getValues(), split1, split2);
	}
	
	/**
	 * 获取array
	 * @param key
	 * @param split
	 * @return
	 */
	public int[] getIntArray(String key, String split) {
		// A missing key gives an empty array, so callers can loop without a null check. split is
		// passed in the form StringUtil expects, as ConstantConfig.check passes "\\|".
		if (dataMap.containsKey(key)) {
			ConstantConfig config = dataMap.get(key);
			return StringUtil.parseArrayByInt(config.getValues(), split);
		}
		return new int[0];
	}
	
	/**
	 * 获取float array
	 * @param key
	 * @param split
	 * @return
	 */
	public float[] getFloatArray(String key, String split) {
		// Same as getIntArray but parsed as floats; a missing key gives an empty float array.
		if (dataMap.containsKey(key)) {
			ConstantConfig config = dataMap.get(key);
			return StringUtil.parseArrayByFloat(config.getValues(), split);
		}
		return new float[0];
	}

	/**
	 * 获得ParamItem
	 * @param key
	 * @param split
	 * @return
	 */
	public ParamItem<Integer> getIntParamItem(String key, String split) {
		// A missing key gives null, not an empty item.
		if (dataMap.containsKey(key)) {
			ConstantConfig config = dataMap.get(key);
			return ItemUtil.parseIntParamItem(config.getValues(), split);
		}
		return null;
	}

	/**
	 * 获取多个Param
	 * @param key
	 * @param split1
	 * @param split2
	 * @return
	 */
	public List<ParamItem<Integer>> getIntParamItems(String key, String split1, String split2) {
		// A missing key gives null, not an empty list.
		if (dataMap.containsKey(key)) {
			ConstantConfig config = dataMap.get(key);
			return ItemUtil.parseIntParamItems(config.getValues(), split1, split2);
		}
		return null;
	}

	/**
	 * Each feature's constants class is initialised in the order listed. An exception from one
	 * stops all the ones after it, and every call repeats the whole sequence.
	 */
	public void init() {
		GameConstants.init();
		BattleConstants.init();
		ClimbConstants.init();
		FriendConstants.init();
		GoodsConstants.init();
		EquipConstants.init();
		RoleConstants.init();
		RecruitConstants.init();
		UserConstants.init();
		GuildConstants.init();
		GuildAuctionConstants.init();
		RechargeConstants.init();
		EraConstants.init();
		ArenaConstants.init();
		StageConstants.init();
		PreachAreaConstants.init();
		XuanYuanConstants.init();
		RankConstants.init();
		SkyBookConstants.init();
		GuildBossConstants.init();
		GuildFairyLandConstants.init();
		ArtifactConstants.init();
		AdventureNewsConstants.init();
		HaotianTowerConstants.init();
		DestinyGridConstants.init();
		GuildGiveConstants.init();
		GodFightConstants.init();
		GuildSiegeConstants.init();
		TopFightConstants.init();
		GuildWishConstants.init();
		CastorConstants.init();
		PrivilegeConstaants.init();
		GiftConstants.init();
		TimeLimitGiftConstants.init();
		ChatConstants.init();
		JointSpellConstants.init();
		RolePracticeConstants.init();
		MailConstants.init();
		SpiritConstaants.init();
		GuildRelicConstants.init();
		WeekendCarnivalConstants.init();
		SysActConstants.init();
		LianXuConstants.init();
		DragonCaveConstants.init();
		WorldBossConstants.init();
		WholeConstants.init();
		FormationConstants.init();
		DreamConstants.init();
		SenvenDayConstants.init();
		RoleFightConstants.init();
		DestinyFishConstants.init();
		WineBattleConstants.init();
		LeitaiConstants.init();
		DivideConstants.init();
	}

	/** {@inheritDoc} */
	@Override
	public String checkData() {

		StringBuffer buffer = null;

		// Collects each row's check message through DataCheckUtil.appendrn; the result is null
		// only when no buffer was ever created.
		for (ConstantConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}

		return buffer == null ? null : buffer.toString();
	}

}
