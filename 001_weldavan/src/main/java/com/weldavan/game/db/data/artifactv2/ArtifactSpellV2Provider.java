/*
 * Loads every artifact spell replacement row, indexes each by id in the inherited dataMap, and
 * also groups them by artifact id in artifact2SpellMap. Each group is sorted by level, highest
 * first, so getSpellId can stop at the first row the caller's level reaches. Before load runs,
 * getSpellId returns -1.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArtifactSpellV2Provider extends AbstractDataProvider<Integer, ArtifactSpellV2Config> {

    private static final ArtifactSpellV2Provider DEFAULT = new ArtifactSpellV2Provider();

    public static ArtifactSpellV2Provider getDefault() {
        return DEFAULT;
    }

    /**
     * Artifact id to its replacement rows, ordered by artifactLevel descending; null until load
     * runs.
     */
    private Map<Integer, List<ArtifactSpellV2Config>> artifact2SpellMap;

    @Override
    public void load() {
        List<ArtifactSpellV2Config> list = ArtifactSpellV2DaoImpl.getDefault().queryAll();
        Map<Integer, ArtifactSpellV2Config> map = new HashMap<>(list.size());

        Map<Integer, List<ArtifactSpellV2Config>> tempMap = new HashMap<>();

        if (list != null && !list.isEmpty()) {
            Set<Integer> keySet = new HashSet<>();
            // 读取配置 并放入临时map中
            List<ArtifactSpellV2Config> subList = null;
            for (ArtifactSpellV2Config config : list) {
                config.init();
                map.put(config.getId(), config);

                int artifactId = config.getArtifactId();
                keySet.add(artifactId);

                subList = tempMap.get(artifactId);
                if (subList == null) {
                    subList = new ArrayList<>(4);
                    tempMap.put(artifactId, subList);
                }
                subList.add(config);
            }

            Comparator<ArtifactSpellV2Config> comparator = new Comparator<ArtifactSpellV2Config>() {
                @Override
                public int compare(ArtifactSpellV2Config o1, ArtifactSpellV2Config o2) {
                    // A higher level sorts first: levels 3 and 10 give the order 10, 3.
                    return o2.getArtifactLevel() - o1.getArtifactLevel();
                }
            };

            // 对list按照artifactLevel降排序
            for (int artifactId : keySet) {
                subList = tempMap.get(artifactId);
                if (subList != null) {
                    Collections.sort(subList, comparator);
                }
            }

        }

        // Both maps are built in locals and assigned only at the end, so a reload swaps in
        // complete maps rather than filling the live ones.
        artifact2SpellMap = tempMap;
        dataMap = map;
    }

    /**
     * 根据被替换的技能id 和 神器id 及等级 获取新技能id
     * 
     * @param oldSpellId
     * @param artifactId
     * @param artifactLevel
     * @return -1 为未替换
     */
    public int getSpellId(int oldSpellId, int artifactId, int artifactLevel) {
        if (artifact2SpellMap != null) {
            List<ArtifactSpellV2Config> list = artifact2SpellMap.get(artifactId);
            if (list != null) {
                for (ArtifactSpellV2Config config : list) {
                    // With rows for spell 100 at levels 10 and 3 and an artifactLevel of 7, the
                    // level 10 row fails, and the level 3 row returns its spellId2, the highest
                    // level reached.
                    if (oldSpellId == config.getSpellId() && artifactLevel >= config.getArtifactLevel()) {
                        return config.getSpellId2();
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public String checkData() {
        StringBuffer buff = null;
        // The messages from every row's check are joined; a null result means no row reported a
        // problem.
        for (ArtifactSpellV2Config config : dataMap.values()) {
            buff = DataCheckUtil.appendrn(buff, config.check());
        }
        return buff == null ? null : buff.toString();
    }
}
