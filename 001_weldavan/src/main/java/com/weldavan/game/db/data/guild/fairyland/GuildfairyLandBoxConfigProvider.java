/*
 * Loads every fairyland box and builds three views in one pass: boxes grouped by type and id in
 * the inherited dataMap, the total weight of each type, and a flat map by id. All three are built
 * in locals and then swapped in together, so getRate and getConfig always read the same load.
 * checkData runs check on every box and joins the messages.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description:仙境宝箱
 */
public class GuildfairyLandBoxConfigProvider extends AbstractDataProvider<Integer, Map<Integer, GuildfairyLandBoxConfig>>{
    /** 默认对象 */
    private static final GuildfairyLandBoxConfigProvider DEFAULT = new GuildfairyLandBoxConfigProvider();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static GuildfairyLandBoxConfigProvider getDefault() {
        return DEFAULT;
    }
    
    /**各type 掉落计算基数*/
    private Map<Integer, Integer> rateMap = new HashMap<>();
    /**以id 为key 记录信息*/
    private Map<Integer, GuildfairyLandBoxConfig> idmap = new HashMap<>();
    

    @Override
    public void load() {
        Map<Integer, Map<Integer, GuildfairyLandBoxConfig>> dataMap = new HashMap<>(0);
        Map<Integer, Integer> rateMap = new HashMap<>(0);
        Map<Integer, GuildfairyLandBoxConfig> idmap = new HashMap<>(0);
        List<GuildfairyLandBoxConfig> list = GuildfairyLandBoxConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (GuildfairyLandBoxConfig config : list) {
                // Parses the reward before the box is stored, so every stored box has already been
                // through init.
                config.init();
                Map<Integer, GuildfairyLandBoxConfig> map = dataMap.get(config.getTypeId());
                if (map == null) {
                    map = new HashMap<>();
                    dataMap.put(config.getTypeId(), map);
                }

                // Boxes are keyed by id inside their type, so a repeated id replaces the earlier
                // box in this map and also in idmap below.
                map.put(config.getId(), config);
                
                // Adds up the weights per type: two boxes of type 2 with rates 30 and 70 give
                // rateMap[2] = 100. A repeated id still adds its rate, even though the map keeps
                // only one of the boxes.
                if (!rateMap.containsKey(config.getTypeId())) {
                    rateMap.put(config.getTypeId(), config.getRate());
                }else {
                    rateMap.put(config.getTypeId(), rateMap.get(config.getTypeId())+config.getRate());
                }
                
                idmap.put(config.getId(), config);
            }
        }
        // All three maps are replaced together so they always describe the same load.
        this.dataMap = dataMap;
        this.rateMap = rateMap;
        this.idmap = idmap;
    }
    

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (Map<Integer, GuildfairyLandBoxConfig> map : this.dataMap.values()) {
            for (GuildfairyLandBoxConfig config : map.values()) {
                // The fold through appendrn leaves the buffer null when no box reports a problem.
                buffer = DataCheckUtil.appendrn(buffer, config.check());
            }
        }
        return buffer == null ? null : buffer.toString();
    }


    /***
     * 通过typeID 找到总权重
     * @param typeId
     * @return
     */
    public int getRate(int typeId){
        // An unknown type returns 0 instead of null, so callers that divide by this value have to
        // handle 0 themselves.
        Integer rate = rateMap.get(typeId);
        
        return rate == null ? 0 : rate;
    }

    /***
     * 通过id 找配置
     * @param boxId
     * @return
     */
    public GuildfairyLandBoxConfig getConfig(int boxId) {
        // Searches across every type; returns null for an unknown id.
        return idmap.get(boxId);
    }
}
