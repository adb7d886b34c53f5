/*
 * Loads every hurt config, indexes it by id and groups it by attr id, so getConfig can return all
 * rows for one attribute bonus. Both maps are filled as local variables and assigned to the fields
 * only at the end of load, so readers keep seeing the previous maps until then.
 */
package com.weldavan.game.db.data.gala.martial;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalaMartialBossHurtConfigProvider extends AbstractDataProvider<Integer, GalaMartialBossHurtConfig> {
    
    private static final GalaMartialBossHurtConfigProvider DEFAULT = new GalaMartialBossHurtConfigProvider();

    public static GalaMartialBossHurtConfigProvider getDefault() {
        return DEFAULT;
    }
    
    /**
     * Each list keeps the rows in the order the query returned them.
     */
    private Map<Integer, List<GalaMartialBossHurtConfig>> attrMap;

    @Override
    public void load() {
        Map<Integer, List<GalaMartialBossHurtConfig>> attrMap = new HashMap<Integer, List<GalaMartialBossHurtConfig>>(); 
        
        Map<Integer, GalaMartialBossHurtConfig> dataMap = new HashMap<Integer, GalaMartialBossHurtConfig>(0);
        List<GalaMartialBossHurtConfig> list = GalaMartialBossHurtConfigDaoImpl.getDefault().queryAll();
        if (list != null && list.isEmpty() == false) {
            List<GalaMartialBossHurtConfig> configs = null;
            for (GalaMartialBossHurtConfig config : list) {
                // 本地初始化数据
                config.init();
                // A repeated id replaces the earlier entry here, although both rows still end up
                // in the attr list.
                dataMap.put(config.getId(), config);
                
                configs = attrMap.get(config.getAttrId());
                if (configs == null) {
                    configs = new ArrayList<GalaMartialBossHurtConfig>();
                    attrMap.put(config.getAttrId(), configs);
                }
                
                configs.add(config);
            }
            
        }
        
        this.dataMap = dataMap;
        this.attrMap = attrMap;
    }

    /**
     * 根据属性加成获取加成信息（伤害换算信息)
     * 
     * @param attrId
     * @return
     */
    public List<GalaMartialBossHurtConfig> getConfig(int attrId) {
        // Returns null, not an empty list, for an attr id with no rows.
        return attrMap.get(attrId);
    }


    @Override
    public String checkData() {
        return null;
    }
    
}
