/*
 * Loads all resource type rows and splits them by type: type 1 goes into the inherited dataMap
 * keyed by the id cast to a byte, and every other type goes into otherMap keyed by the full int
 * id. getName and getOtherName read these two maps, and checkData validates only the type-1
 * entries.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceTypeConfigProvider extends AbstractDataProvider<Byte, ResourceTypeConfig> {

	private static final ResourceTypeConfigProvider DEFAULT = new ResourceTypeConfigProvider();

	public static ResourceTypeConfigProvider getDefault() {
		return DEFAULT;
	}
	
	private Map<Integer, ResourceTypeConfig> otherMap;
	
	@Override
	public void load() {
		Map<Integer, ResourceTypeConfig> otherMap = new HashMap<>();
		Map<Byte, ResourceTypeConfig> dataMap = new HashMap<>(0);

		List<ResourceTypeConfig> list = ResourceTypeConfigDaoImpl.getDefault().queryAll();
		if (list != null && !list.isEmpty()) {
			for (ResourceTypeConfig config : list) {
				config.init();
				if (config.getType() == 1) {//1为资源
					// The byte cast wraps ids, so ids 1 and 257 share key 1 and the later row
					// replaces the earlier.
					dataMap.put((byte) config.getId(), config);
				} else {
					otherMap.put(config.getId(), config);
				}
			}
		}
		this.dataMap = dataMap;
		this.otherMap = otherMap;
	}
	
	public String getName(byte type) {
		ResourceTypeConfig config = dataMap.get(type);
		// A missing type yields a placeholder instead of null, so 9 gives 未知资源:9.
		return config == null ? "未知资源:" + type : config.getName();
	}
	
	public String getOtherName(int id) {
		ResourceTypeConfig config = otherMap.get(id);
		return config == null ? "未找到:" + id : config.getName();
	}

	@Override
	public String checkData() {
		StringBuffer buffer = null;
		for (ResourceTypeConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		
		return buffer == null ? null : buffer.toString();
	}
}
