/*
 * Indexes the FunctionopenXianceConfig rows in three ways: by id, in lists grouped by function id,
 * and in lists grouped by type. It also keeps the set of every function id seen. load builds all
 * four structures as locals in one pass over the query result and assigns them together at the
 * end, so callers see the result of a single load. Within each group, the lists keep the order of
 * the query.
 */
package com.weldavan.game.db.data;

import com.weldavan.game.db.manager.AbstractDataProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能开放 FunctionopenXianceConfigProvider
 *
 */
public class FunctionopenXianceConfigProvider extends AbstractDataProvider<Integer, FunctionopenXianceConfig> {

    private static final FunctionopenXianceConfigProvider DEFAULT = new FunctionopenXianceConfigProvider();

    public static FunctionopenXianceConfigProvider getDefault() {
        return DEFAULT;
    }

    /** 功能ID与列表的映射关系 */
    private Map<Integer, List<FunctionopenXianceConfig>> funcMap;
    /** 类型与列表的映射关系 */
    private Map<Integer, List<FunctionopenXianceConfig>> typeMap;

    /** 功能ID的集合 */
    private Set<Integer> funcIds;

    /**
     * Each row goes into exactly two lists: one under its function id and one under its type. For
     * example, rows (id 1, func 5, type 2) and (id 2, func 5, type 3) give funcMap {5:[1,2]} and
     * typeMap {2:[1], 3:[2]}.
     */
    @Override
    public void load() {
        Set<Integer> funcIds = new HashSet<Integer>();
        Map<Integer, FunctionopenXianceConfig> dataMap = new HashMap<Integer, FunctionopenXianceConfig>();
        Map<Integer, List<FunctionopenXianceConfig>> funcMap = new HashMap<Integer, List<FunctionopenXianceConfig>>();
        Map<Integer, List<FunctionopenXianceConfig>> typeMap = new HashMap<Integer, List<FunctionopenXianceConfig>>(0);
        List<FunctionopenXianceConfig> list = FunctionopenXianceConfigDaoImpl.getDefault().queryAll();

        if (list != null && !list.isEmpty()) {
            List<FunctionopenXianceConfig> configs;

            // 整理数据
            for (FunctionopenXianceConfig config : list) {
                // 初始化
                config.init();
                // 整理功能ID集合
                funcIds.add(config.getFuncId());
                // 存入Map
                dataMap.put(config.getId(), config);
                
                // 存入Map funcMap
                configs = funcMap.get(config.getFuncId());
                // The first row for a function id creates its list and registers it. Later rows
                // with the same function id append to that list.
                if (configs == null) {
                    configs = new ArrayList<FunctionopenXianceConfig>();
                    funcMap.put(config.getFuncId(), configs);
                }
                configs.add(config);
                
                // 存入Map typeMap
                configs = typeMap.get(config.getType());
                if (configs == null) {
                    configs = new ArrayList<FunctionopenXianceConfig>();
                    typeMap.put(config.getType(), configs);
                }
                configs.add(config);
            }
        }

        this.dataMap = dataMap;
        this.funcMap = funcMap;
        this.typeMap = typeMap;
        this.funcIds = funcIds;
    }

    /**
     * Returns the field itself, so changes a caller makes show up in later lookups.
     */
    public Map<Integer, List<FunctionopenXianceConfig>> getFuncMap() {
        return funcMap;
    }

    /**
     * 获取功能ID功能解锁关系列表
     * 
     * @param functionId
     * @return
     */
    public List<FunctionopenXianceConfig> getListByFuncId(int functionId) {
        // Returns null, not an empty list, when no row has this function id.
        return funcMap.get(functionId);
    }
    
    public List<FunctionopenXianceConfig> getListByType(int type){
        // Returns null, not an empty list, when no row has this type.
        return typeMap.get(type);
    }

    public Set<Integer> getFuncIds() {
        return funcIds;
    }

    /**
     * Replaces the set as a whole. The next load replaces it again.
     */
    public void setFuncIds(Set<Integer> funcIds) {
        this.funcIds = funcIds;
    }

    @Override
    public String checkData() {
        // Always returns null, so the data check never reports a row of this table.
        return null;
    }

}
