/*
 * Loads all fairyland configs and indexes them by difficulty, then by type, so getConfig can look
 * one up by the pair. load calls init on each row, builds the map in a local and replaces the
 * inherited dataMap only at the end. checkData collects the check messages of every stored config.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公会仙境
 * 
 */
public class GuildfairyLandConfigProvider extends AbstractDataProvider<Integer, Map<Integer, GuildfairyLandConfig>>{
    /** 默认对象 */
    private static final GuildfairyLandConfigProvider DEFAULT = new GuildfairyLandConfigProvider();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static GuildfairyLandConfigProvider getDefault() {
        return DEFAULT;
    }


    @Override
    public void load() {
        Map<Integer, Map<Integer, GuildfairyLandConfig>> dataMap = new HashMap<>(0);
        List<GuildfairyLandConfig> list = GuildfairyLandConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (GuildfairyLandConfig config : list) {
                // Parses the reward and skill strings before the row is stored.
                config.init();
                Map<Integer, GuildfairyLandConfig> map = dataMap.get(config.getDifficulty());
                if (map == null) {
                    map = new HashMap<>();
                    dataMap.put(config.getDifficulty(), map);
                }

                // A second row with the same difficulty and type replaces the earlier one, and the
                // dropped row is never checked by checkData.
                map.put(config.getType(), config);
            }
        }

        // Replaced in one assignment after the whole table is indexed.
        this.dataMap = dataMap;
    }
    /***
     * 通过仙境等级和章节获取仙境配置
     * @param difficulty
     * @param type
     * @return
     */
    public GuildfairyLandConfig getConfig(int difficulty, int type) {
        // Returns null when the difficulty is unknown or that difficulty has no row of this type.
        Map<Integer, GuildfairyLandConfig> map = dataMap.get(difficulty);
        if (map == null) {
            return null;
        }
        return map.get(type);
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (Map<Integer, GuildfairyLandConfig> configMap : this.dataMap.values()) {
            for (GuildfairyLandConfig config : configMap.values()) {
                // Only rows still in the map are checked; the fold leaves the buffer null when
                // none of them reports a problem.
                buffer = DataCheckUtil.appendrn(buffer, config.check());
            }
        }

        return buffer == null ? null : buffer.toString();
    }
}
