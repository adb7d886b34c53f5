/*
 * Keeps every recruit config in memory and indexes it by camp, by recruit type, and by single or
 * multiple draw. load queries all rows, runs each row's init, and builds every index in local maps
 * first. It then assigns all of them to the fields together, so lookups keep using the previous
 * indexes until the new ones are complete. The index fields are null until load has run, and
 * checkData joins each row's check report.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 招募配置数据
 */
public class RecruitConfigProvider extends AbstractDataProvider<Integer, RecruitConfig> {
    private static final RecruitConfigProvider DEFAULT = new RecruitConfigProvider();
    // 招募卡（按阵营）
    private Map<Byte, RecruitConfig> campCardMap;
    // 天降宝箱
    private RecruitConfig batchCastorConfig;
    // 根据类型分类（[0]单次招募，[1]多次招募）
    private Map<Byte, RecruitConfig[]> typeMap;
    // 根据类型分类的配置列表
    private Map<Byte, List<RecruitConfig>> typeListMap;

    public static RecruitConfigProvider getDefault() {
        return DEFAULT;
    }

    /**
     * 加载配置并根据类型分类
     */
    @Override
    public void load() {
        RecruitConfig batchCastorConfig = null;
        Map<Byte, RecruitConfig> campCardMap = new HashMap<>();
        Map<Integer, RecruitConfig> dataMap = new HashMap<>(0);
        Map<Byte, RecruitConfig[]> typeMap = new HashMap<>();
        Map<Byte, List<RecruitConfig>> typeListMap = new HashMap<>();

        List<RecruitConfig> list = RecruitConfigDaoImpl.getDefault().queryAll();
        if(list != null && !list.isEmpty()) {
            for(RecruitConfig config : list) {
                config.init();
                dataMap.put(config.getId(), config);

                // 招募卡（按阵营）
                if(config.getType() == 3 && config.getNum() > 1) {
                    // Rows of type 3 with num above 1 are kept per camp; a later row with the same
                    // camp replaces the earlier one.
                    campCardMap.put(config.getCamp(), config);
                }
                // 天降宝箱
                if(config.getType() == 5 && config.getNum() > 1) {
                    // Only one type-5 row with num above 1 is kept; if several match, the last one
                    // in query order wins.
                    batchCastorConfig = config;
                }

                RecruitConfig[] configs = typeMap.get(config.getType());
                if(configs == null) {
                    configs = new RecruitConfig[2];
                    typeMap.put(config.getType(), configs);
                }
                // Slot 0 holds the row whose num is exactly 1 and slot 1 holds any other num,
                // including 0; when two rows land in the same slot, only the later one is kept.
                configs[(config.getNum() == 1 ? 0 : 1)] = config;

                // 根据类型分类
                List<RecruitConfig> clist = typeListMap.get(config.getType());
                if(clist == null) {
                    clist = new ArrayList<>();
                    typeListMap.put(config.getType(), clist);
                }
                clist.add(config);
            }
        }

        this.dataMap = dataMap;
        this.campCardMap = campCardMap;
        this.batchCastorConfig = batchCastorConfig;
        this.typeMap = typeMap;
        this.typeListMap = typeListMap;
    }

    public RecruitConfig getCampCard(byte camp) {
        return campCardMap.get(camp);
    }

    public RecruitConfig getBatchCastorConfig() {
        return batchCastorConfig;
    }

    public RecruitConfig[] getConfigs(byte type) {
        return typeMap.get(type);
    }

    // 获取配置表
    public List<RecruitConfig> getConfigList(byte type) {
        return typeListMap.get(type);
    }

    /**
     * 获取该类型的第一个配置项
     * @param type
     */
    public RecruitConfig getConfigBySingle(byte type) {
        List<RecruitConfig> list = typeListMap.get(type);
        // Returns the first row of that type in query order, or null when the type has no rows.
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RecruitConfig config: dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
}
