/*
 * Loads practice configs through the DAO, runs each one's init and indexes it by id. It then sorts
 * all rows by type, then kind, then level, and links each row to the one after it. A caller can
 * then step through the progression with getNextRolePracticeConfig. The map and initId replace the
 * fields only once this is done.
 */
package com.weldavan.game.db.data.practice;

import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.util.DataCheckUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 修行配置
 */
public class RolePracticeConfigProvider extends AbstractDataProvider<Integer, RolePracticeConfig> {

    /** 默认实例对象 */
    private static final RolePracticeConfigProvider DEFAULT = new RolePracticeConfigProvider();
    
    /**
     * 获取默认实例对象<br>
     * @return
     */
    public static RolePracticeConfigProvider getDefault() {
        return DEFAULT;
    }
    
    /** 初始化ID */
    private int initId = 0;
    
    @Override
    public void load() {
        Map<Integer, RolePracticeConfig> dataMap = new HashMap<>();
        int initId = 0;
        List<RolePracticeConfig> list = RolePracticeConfigDaoImpl.getDefault().queryAll();
        if (list != null && !list.isEmpty()) {
            for (RolePracticeConfig config : list) {
            	config.init();
                dataMap.put(config.getId(), config);
                
                // initId is the id of the first row the query returns, not the smallest id or the
                // first row in sorted order. A row with id 0 leaves it at 0, so the next row sets
                // it.
                if (initId == 0) {
                    initId = config.getId();
                }
            }
            
            // 排序
            List<RolePracticeConfig> configs = new ArrayList<>(dataMap.values());
            // Rows are compared by subtraction at each key. (type 1, kind 2, level 3) sorts before
            // (1, 2, 5), because 3 - 5 is negative. (1, 3, 1) sorts after (1, 2, 9), because kind
            // is compared before level.
            Collections.sort(configs, new Comparator<RolePracticeConfig>() {
                @Override
                public int compare(RolePracticeConfig o1, RolePracticeConfig o2) {
                	if (o1.getType() == o2.getType()) {
                		if (o1.getKind() == o2.getKind()) {
                			return o1.getLevel() - o2.getLevel();
                		}
						return o1.getKind() - o2.getKind();
					}
					return o1.getType() - o2.getType();
                }
            });
            
            // 设置下一级
            int size = configs.size() - 1;
            // The loop stops at size - 1, so the last sorted row keeps a null next link; with a
            // single row, the loop does not run.
            for (int i = 0; i < size; i++) {
                configs.get(i).setNextRolePracticeConfig(configs.get(i + 1));
            }
        }
        // Before the first load, or when the query returns no rows, initId is 0.
        this.dataMap = dataMap;
        this.initId = initId;
    }

    @Override
    public String checkData() {
        StringBuffer buffer = null;
        for (RolePracticeConfig config : dataMap.values()) {
            buffer = DataCheckUtil.appendrn(buffer, config.check());
        }
        return buffer == null ? null : buffer.toString();
    }

    /**
     * 获取初始化ID
     * @return
     */
    public int getInitId() {
        return initId;
    }
}
