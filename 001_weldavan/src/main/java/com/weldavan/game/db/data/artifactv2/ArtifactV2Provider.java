/*
 * Loads every ArtifactV2Config and indexes it in the inherited dataMap by roleId rather than by
 * id, so callers look rows up by role.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtifactV2Provider extends AbstractDataProvider<Integer, ArtifactV2Config> {

    private static final ArtifactV2Provider DEFAULT = new ArtifactV2Provider();

    public static ArtifactV2Provider getDefault() {
        return DEFAULT;
    }

    @Override
    public void load() {
        List<ArtifactV2Config> list = ArtifactV2DaoImpl.getDefault().queryAll();
        // On a null or empty result, dataMap is left as it was, so data from any earlier load
        // stays in place.
        if (list != null && !list.isEmpty()) {
            Map<Integer, ArtifactV2Config> map = new HashMap<>(list.size());
            for (ArtifactV2Config config : list) {
                config.init();
                // Two rows with the same roleId collide, and the one that comes later in query
                // order replaces the earlier one.
                map.put(config.getRoleId(), config);
            }
            dataMap = map;
        }
    }

    @Override
    public String checkData() {
        StringBuffer buff = null;
        for (ArtifactV2Config config : dataMap.values()) {
            buff = DataCheckUtil.appendrn(buff, config.check());
        }
        return buff == null ? null : buff.toString();
    }
}
