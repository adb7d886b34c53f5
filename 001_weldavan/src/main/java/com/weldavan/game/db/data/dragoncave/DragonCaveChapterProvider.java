/*
 * Loads every chapter row, runs its init, and indexes the rows by chapter number. checkData
 * gathers the check message of each stored chapter into one string, or returns null.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DragonCaveChapterProvider extends AbstractDataProvider<Integer, DragonCaveChapterConfig> {

    private static final DragonCaveChapterProvider DEFAULT = new DragonCaveChapterProvider();

    /**
     * @return the default
     */
    public static DragonCaveChapterProvider getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.game.db.manager.AbstractDataProvider#load()
     */
    @Override
    public void load() {
    	// The map is built locally and assigned at once. With no rows, the provider holds an empty
    	// map.
    	Map<Integer, DragonCaveChapterConfig> dataMap = new HashMap<Integer, DragonCaveChapterConfig>(0);
    	
    	List<DragonCaveChapterConfig> list = DragonCaveChapterConfigDaoImpl.getDefault().queryAll();
    	if (list != null && !list.isEmpty()) {
    		for (DragonCaveChapterConfig config : list) {
    			config.init();
    			// A duplicate chapter number keeps only the last row loaded.
    			dataMap.put(config.getChapter(), config);
    		}
    	}
    	
        this.dataMap = dataMap;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.game.db.manager.AbstractDataProvider#checkData()
     */
    @Override
    public String checkData() {
    	StringBuffer buffer = null;
	
    	for (DragonCaveChapterConfig config : dataMap.values()) {
    		// Messages from all chapters are joined by appendrn into a single buffer.
    		buffer = DataCheckUtil.appendrn(buffer, config.check());
    	}
        return buffer == null ? null : buffer.toString();
    }

}
