/*
 * Shared provider of resource recovery configs. load queries every row, inits it and keys it by
 * id, and also records in sendList the ids whose resourceType is positive. getSendList and isSend
 * read that list. dataMap and sendList are both assigned only after the loop finishes, and
 * sendList is null before the first load.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源回收配置表
 */
public class RecoverResourceConfigProvider extends AbstractDataProvider<Integer, RecoverResourceConfig> {

	private static final RecoverResourceConfigProvider DEFAULT = new RecoverResourceConfigProvider();
	private List<Integer> sendList;
	public static RecoverResourceConfigProvider getDefault() {
	    return DEFAULT;
	}

    @Override
    public void load() {
    	 List<Integer> sendList= new ArrayList<>();
        Map<Integer, RecoverResourceConfig> dataMap = new HashMap<Integer, RecoverResourceConfig>(0);

        List<RecoverResourceConfig> list = RecoverResourceConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RecoverResourceConfig config : list) {
            	config.init();
                dataMap.put(config.getId(), config);
                // The contains check keeps each id once even when rows repeat an id; the order
                // follows the query result.
                if(config.getResourceType() > 0 && !sendList.contains(config.getId()))
                	sendList.add(config.getId());
            }
        }

        this.dataMap = dataMap;
        this.sendList = sendList;
    }
    
    
    /**
     * 可发放的项列表
     */
    public List<Integer> getSendList(){
    	// Returns the held list itself, so a change made by a caller alters later isSend results.
    	return this.sendList;
    }
   
    /**
     * 该id是否为可发放的项
     */
    public boolean isSend(int id){
    	// A linear search over the list; an id counts only if its row had a resourceType above 0.
    	return this.sendList.contains(id);
    }
    
	@Override
	public String checkData() {
        StringBuffer buffer = null;
		for (RecoverResourceConfig config : dataMap.values()) {
			buffer = DataCheckUtil.appendrn(buffer, config.check());
		}
		return buffer == null ? null : buffer.toString();
	}
}
