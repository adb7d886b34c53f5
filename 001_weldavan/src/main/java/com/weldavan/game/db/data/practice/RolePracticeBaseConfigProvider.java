/*
 * Loads base practice rows through the DAO, runs each row's init and indexes it by id. The new map
 * replaces the old one only after it is fully built. getByPid resolves a practice level config to
 * its base config, using that level's type as the base id.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 修行配置
 */
public class RolePracticeBaseConfigProvider extends AbstractDataProvider<Integer, RolePracticeBaseConfig> {

    /** 默认实例对象 */
    private static final RolePracticeBaseConfigProvider DEFAULT = new RolePracticeBaseConfigProvider();
    
    /**
     * 获取默认实例对象<br>
     * @return
     */
    public static RolePracticeBaseConfigProvider getDefault() {
        return DEFAULT;
    }
    
    @Override
    public void load() {
        Map<Integer, RolePracticeBaseConfig> dataMap = new HashMap<>();
        List<RolePracticeBaseConfig> list = RolePracticeBaseConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RolePracticeBaseConfig config : list) {
            	config.init();
                // With duplicate ids, the row returned later by the query replaces the earlier
                // one.
                dataMap.put(config.getId(), config);
            }
        }
        this.dataMap = dataMap;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RolePracticeBaseConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }
    
    /**
     * Returns null when the practice id is unknown or when no base row has that level's type as
     * its id.
     */
    public RolePracticeBaseConfig getByPid(int practiceId) {
	RolePracticeConfig pconfig = RolePracticeConfigProvider.getDefault().get(practiceId);
	if (pconfig == null) {
	    return null;
	}
	// The level's type serves as the key into this provider's own map of base configs.
	return get(pconfig.getType());
    }
}
