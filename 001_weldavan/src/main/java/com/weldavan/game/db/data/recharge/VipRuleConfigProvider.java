/*
 * Groups VIP benefit rows into a two-level map, VIP level first and then benefit code, so one
 * value can be fetched by the pair. load builds the nested map in full before replacing dataMap.
 * Lookups return null, or 0 for a value, when either key is absent.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP权益数据提供者
 *
 */
public class VipRuleConfigProvider extends AbstractDataProvider<Integer, Map<Integer, VipRuleConfig>> {

	/** 单例 */
	private static final VipRuleConfigProvider DEFAULT = new VipRuleConfigProvider();

	/**
	 * 提供者实例
	 * @return
	 */
	public static VipRuleConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Integer, Map<Integer, VipRuleConfig>> dataMap = new HashMap<>(0);
		List<VipRuleConfig> list = VipRuleConfigDaoImpl.getDefault().queryAll();
		Map<Integer, VipRuleConfig> data;
		if (list != null && !list.isEmpty()) {
			for (VipRuleConfig config : list) {
				config.init();

				data = dataMap.get(config.getVipLevel());
				if (data == null) {
					data = new HashMap<>();
					dataMap.put(config.getVipLevel(), data);
				}

				// A later row with the same level and benefit code replaces the earlier one in the
				// inner map.
				data.put(config.getBenefitCode(), config);
			}
		}
		this.dataMap = dataMap;
	}

	public VipRuleConfig getVipRuleConfig(final int vip, final int code) {
		// Example: a row with level 3, code 5 and value 20 makes getBenefitValue((short) 3, 5)
		// return 20. A level or code with no row yields null here.
		Map<Integer, VipRuleConfig> map = dataMap.get(vip);
		return map != null ? map.get(code): null;
	}
	/**
	 * 获取对应vip等级的权益value
	 * @param vipLevel
	 * @param benefitCode 权益编号
	 * @return
	 */
	public int getBenefitValue(short vipLevel, int benefitCode) {
		VipRuleConfig config = getVipRuleConfig(vipLevel, benefitCode);
		// A missing rule reads as 0, so a caller cannot tell it apart from a rule whose value is
		// 0.
		return config == null?0:config.getBenefitValue();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Integer, VipRuleConfig> configMap : dataMap.values()) {
			for (VipRuleConfig config : configMap.values()) {
				// Walks every inner map. VipRuleConfig.check returns null, so as written nothing
				// is reported unless appendrn adds text on its own.
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		return buffer == null ? null : buffer.toString();
	}


}
