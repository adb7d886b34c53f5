/*
 * Shared provider of resource recoup configs, keyed by id. load queries all rows, runs init on
 * each so the item strings are parsed into resources, and replaces dataMap with the new map in one
 * assignment. checkData then joins each row's check message through DataCheckUtil.appendrn,
 * returning null when no message is produced.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源回收表
 */
public class ResourceRecoupConfigProvider extends AbstractDataProvider<Integer, ResourceRecoupConfig> {

	private static final ResourceRecoupConfigProvider DEFAULT = new ResourceRecoupConfigProvider();

	public static ResourceRecoupConfigProvider getDefault() {
	    return DEFAULT;
	}

    @Override
    public void load() {
        // Built separately and assigned at the end; a null or empty result gives an empty map, and
        // a repeated id keeps the last row.
        Map<Integer, ResourceRecoupConfig> dataMap = new HashMap<Integer, ResourceRecoupConfig>(0);

        List<ResourceRecoupConfig> list = ResourceRecoupConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (ResourceRecoupConfig config : list) {
            	config.init();
                dataMap.put(config.getId(), config);
            }
        }

        this.dataMap = dataMap;
    }
    
    
    @Override
	public String checkData() {
        StringBuffer buffer = null;
		for (ResourceRecoupConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}

}
