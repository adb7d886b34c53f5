/*
 * Loads all boss stage configs and indexes them by stage, then by npcId, so getConfig can find one
 * by the pair. load builds a new map and a new max stage in locals, calling init on each row
 * before storing it, and only at the end replaces the inherited dataMap and the maxStage field.
 * checkData walks the same nested map and joins the check results of every row.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * stage配置提供者
 * @description: 大世界 stage 配置载入                     
 */
public class GuildBossStageConfigProvider extends AbstractDataProvider<Integer, Map<Integer, GuildBossStageConfig>>{
    /** 默认对象 */
    private static final GuildBossStageConfigProvider DEFAULT = new GuildBossStageConfigProvider();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static GuildBossStageConfigProvider getDefault() {
        return DEFAULT;
    }

    /**最大stage*/
    private int maxStage = 0;

    @Override
    public void load() {
        // This local hides the field on purpose; the field changes only at the end, so it never
        // holds a partly computed value.
        int maxStage = 0;
        Map<Integer, Map<Integer, GuildBossStageConfig>> dataMap = new HashMap<>(0);
        List<GuildBossStageConfig> list = GuildBossStageConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (GuildBossStageConfig config : list) {
                // Parses the raw strings before the row becomes reachable through the map.
                config.init();

                Map<Integer, GuildBossStageConfig> stageMap = dataMap.get(config.getStage());
                if (stageMap == null) {
                    stageMap = new HashMap<Integer, GuildBossStageConfig>();
                    dataMap.put(config.getStage(), stageMap);
                }

                // A second row with the same stage and npcId replaces the first, so the later row
                // in the query result wins.
                stageMap.put(config.getNpcId(), config);

                // Keeps a running maximum; for rows with stages 1, 3 and 2 it ends at 3. Stage
                // numbers may have gaps, so getConfig(2, npc) can still return null.
                if (config.getStage() > maxStage) {
                    maxStage = config.getStage();
                }
            }
        }

        // Both fields are set together only after every row has been processed.
        this.maxStage = maxStage;
        this.dataMap = dataMap;
    }

    /***
     * 通过stage和NpcID找配置
     * @param stageId
     * @param npcId
     * @return
     */
    public GuildBossStageConfig getConfig(int stageId, int npcId){
        // Returns null when the stage is unknown or the stage has no row for this npcId.
        Map<Integer, GuildBossStageConfig> map = dataMap.get(stageId);
        if (map != null) {
            return map.get(npcId);
        }

        return null;
    }

    /**
     * 获取maxStage
     * @return maxStage
     */
    public int getMaxStage() {
        return maxStage;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (Map<Integer, GuildBossStageConfig> configs : this.dataMap.values()) {
            for (GuildBossStageConfig config : configs.values()) {
                // Each row's check result is folded into one buffer through
                // DataCheckUtil.appendrn; if no row adds anything, the buffer stays null.
                buffer = DataCheckUtil.appendrn(buffer, config.check());
            }
        }

        // null means the data has no reported problems.
        return buffer == null ? null : buffer.toString();
    }
}
