/*
 * Holds one SiegeGroupUnit per group id. init builds units for every group known to
 * SiegeManager.group, and get creates missing ones on demand; in both paths a unit is stored only
 * when its init succeeds, and failures are logged.
 */
package com.weldavan.game.siege.provider;

import com.weldavan.game.siege.SiegeManager;
import com.weldavan.game.siege.info.SiegeGroup;
import com.weldavan.game.siege.unit.SiegeGroupUnit;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 军团攻坚战 : 所有军团的运行队列
 * 
 */
public abstract class SiegeGroupUnitProvider {
    /** 日志 */
    protected Logger logger = LoggerFactory.getLogger(getClass());

    /** 内存数据 */
    protected final Map<Integer, SiegeGroupUnit> dataMap = new ConcurrentHashMap<>();

    /**
     * Nothing is built when no groups exist; this relies on SiegeManager.group having been
     * initialised first.
     */
    public void init() {
        Collection<SiegeGroup> groups = SiegeManager.group.values();
        if (groups.isEmpty()) {
            return;
        }

        SiegeGroupUnit groupUnit = null;
        for(SiegeGroup group : groups) {
            groupUnit = new SiegeGroupUnit(group.getGroupId());
            if (groupUnit.init()) {
                this.dataMap.put(group.getGroupId(), groupUnit);
            } else {
                logger.error("group unit init fail : {}", group.getGroupId());
            }
        }
    }

    /**
     * 获取运行队列, 不存在则创建
     * 
     * @param groupId 分组号
     * @return SiegeGroupUnit
     */
    public SiegeGroupUnit get(int groupId) {
        // Group ids of zero or less never have a unit, so null is returned without logging.
        if (groupId <= 0) {
            return null;
        }

        SiegeGroupUnit groupUnit = this.dataMap.get(groupId);
        if (groupUnit == null) {
            synchronized (this.dataMap) {
                groupUnit = this.dataMap.get(groupId);
                if (groupUnit != null) {
                    return groupUnit;
                }

                // A unit whose init fails is not stored, so the next call for that group retries
                // creation.
                groupUnit = new SiegeGroupUnit(groupId);
                // 初始化
                if (groupId == 0 || !groupUnit.init()) {
                    logger.error("group unit init fail : {}", groupId);
                    return null;
                }
                this.dataMap.put(groupId, groupUnit);
            }
        }

        return groupUnit;
    }

    /**
     * 获取运行队列
     * 
     * @param groupId 分组号
     * @return SiegeGroupUnit
     */
    public SiegeGroupUnit getNotCreate(int groupId) {
        // Unlike get, this never creates a unit, so null means none exists yet.
        if (groupId <= 0) {
            return null;
        }

        return this.dataMap.get(groupId);
    }

    public Collection<SiegeGroupUnit> values() {
        return this.dataMap.values();
    }

}
