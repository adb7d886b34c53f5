/*
 * Loads every boss config, indexes it by id and links the rows into a chain through before_id, so
 * callers can step from one boss to the next. load makes two passes over the query result: the
 * first parses each row and picks the starting config, and the second sets beforeConfig and
 * nextConfig on each linked pair. getNextConfig walks that chain and returns the starting config
 * once it reaches the end.
 */
package com.weldavan.game.db.data.gala.martial;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaMartialBossConfigProvider extends AbstractDataProvider<Integer, GalaMartialBossConfig> {
    
    private static final GalaMartialBossConfigProvider DEFAULT = new GalaMartialBossConfigProvider();

    public static GalaMartialBossConfigProvider getDefault() {
        return DEFAULT;
    }
    
    private GalaMartialBossConfig initConfig;

    @Override
    public void load() {
        GalaMartialBossConfig initConfig = null;
        Map<Integer, GalaMartialBossConfig> dataMap = new HashMap<Integer, GalaMartialBossConfig>(0);
        List<GalaMartialBossConfig> list = GalaMartialBossConfigDaoImpl.getDefault().queryAll();
        if (list != null && list.isEmpty() == false) {
            for (GalaMartialBossConfig config : list) {
                // 本地初始化数据
                config.init();
                dataMap.put(config.getId(), config);
                
                // The last row with before_id 0 becomes the start, and if no row has 0 the first
                // row is kept; for example, before_ids [5, 0, 0] pick the third row.
                if (initConfig == null || config.getBeforeId() == 0) {
                    initConfig = config;
                }
            }
            
            GalaMartialBossConfig oconfig = null;
            for (GalaMartialBossConfig config : list) {
                if (config.getBeforeId() <= 0) {
                    continue;
                }
                
                // A before_id that names no loaded id leaves the row unlinked. When two rows share
                // one before_id, both point back to it, but its nextConfig keeps only the later
                // one.
                oconfig = dataMap.get(config.getBeforeId());
                if (oconfig != null) {
                    config.setBeforeConfig(oconfig);
                    oconfig.setNextConfig(config);
                }
            }
        }
        
        this.dataMap = dataMap;
        this.initConfig = initConfig;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        
        for (GalaMartialBossConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }

        return buffer == null ? null : buffer.toString();
    }

    /**
     * @return the initConfig
     */
    public GalaMartialBossConfig getInitConfig() {
        return initConfig;
    }
    
    /**
     * 根据当前ID获取下个BOSS
     * 
     * @param id
     * @return
     */
    public GalaMartialBossConfig getNextConfig(int id) {
        GalaMartialBossConfig config = dataMap.get(id);
        // An unknown id, or the last boss in the chain, wraps around to the starting config, which
        // is null when no rows were loaded.
        if(config == null || config.getNextConfig() == null) {
            return initConfig;
        }
        
        return config.getNextConfig();
    }
    
    

}
