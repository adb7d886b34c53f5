/*
 * Groups train rows by base quality, and within each group by the step key quality plus
 * qualityLevel. getRoleTrainConfig looks a step up through both levels, and checkData collects row
 * checks, which never report anything for this table.
 */
package com.weldavan.game.db.data.role;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleTrainConfigProvider extends AbstractDataProvider<Byte, Map<Byte, RoleTrainConfig>> {
	private static final RoleTrainConfigProvider DEFAULT = new RoleTrainConfigProvider();

	public static RoleTrainConfigProvider getDefault() {
		return DEFAULT;
	}

	@Override
	public void load() {
		Map<Byte, Map<Byte, RoleTrainConfig>> dataMap = new HashMap<Byte, Map<Byte, RoleTrainConfig>>();
		
		List<RoleTrainConfig> list = RoleTrainConfigDaoImpl.getDefault().queryAll();
		if (null != list && !list.isEmpty()) {
			// Unlike the other providers, load never calls init on these rows, which is possible
			// because that method is empty.
			for (RoleTrainConfig config : list) {
				
				Map<Byte, RoleTrainConfig> map = dataMap.get(config.getQuality());
				if(map == null){
					map = new HashMap<Byte, RoleTrainConfig>();
					dataMap.put(config.getQuality(), map);
				}
				
				//根据品质以及品级 处理出 品阶级别
				byte quality = (byte)(config.getQuality()+config.getQualityLevel());
				map.put(quality, config);
			}
		}
		
		this.dataMap = dataMap;
	}
	
	/**
	 * 获取指定品质下目标品阶的培养数据
	 * 
	 * @param quality
	 * @param targetQuality
	 * @return
	 */
	public RoleTrainConfig getRoleTrainConfig(byte quality, byte targetQuality){
		// Both keys must match. Passing the same value for quality and targetQuality finds the row
		// whose qualityLevel is 0.
		Map<Byte, RoleTrainConfig> map = dataMap.get(quality);
		if(map == null){
			return null;
		}
		return map.get(targetQuality);
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (Map<Byte, RoleTrainConfig> configMap : dataMap.values()) {
			for (RoleTrainConfig config : configMap.values()) {
				buffer = DataCheckUtil.appendrn(buffer, config.check());
			}
		}
		// Since every RoleTrainConfig.check returns null, this always returns null.
		return buffer == null ? null : buffer.toString();
	}

}
