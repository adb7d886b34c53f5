/*
 * Singleton whose init builds a GrassTemplate for every RolePracticeBaseConfig, keyed by config
 * id, and then swaps in the finished map.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfigProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GrassTemplateManager {

    private static final GrassTemplateManager   DEFAULT = new GrassTemplateManager();

    public static GrassTemplateManager getDefault() {
        return DEFAULT;
    }

    // 草模板数据
    private Map<Integer, GrassTemplate> dataMap;

    public void init() {
        // 初始化数据
        Map<Integer, GrassTemplate>   dataMap   = new HashMap<Integer, GrassTemplate>(0);
        // 模板数据
        Collection<RolePracticeBaseConfig>    configs   = RolePracticeBaseConfigProvider.getDefault().values();
        // 创建模板
        for (RolePracticeBaseConfig config : configs) {
            GrassTemplate grassTemplate = new GrassTemplate(config);
            // A repeated id replaces the earlier template.
            dataMap.put(config.getId(), grassTemplate);
        }
        // 模板数据
        this.dataMap    = dataMap;
    }

    /**
     * 获取草模板
     *
     * @param id
     * @return
     */
    public GrassTemplate getGrassTemplate(int id) {
        // Returns null for an unknown id and fails if init has not run.
        return dataMap.get(id);
    }
}
