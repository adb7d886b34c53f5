/*
 * Holds one row of table t_s_artifact_v2, filled by ArtifactV2DaoImpl and kept in
 * ArtifactV2Provider under its roleId rather than its id.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 神器v2
 * 
 */
@DBTable("t_s_artifact_v2")
public class ArtifactV2Config implements IDataConfig {

    /** id */
    @DBColumn("id")
    private int id;

    /** 兵种id */
    @DBColumn("role_id")
    private int roleId;

    @DBColumn("attr_type")
    private int attrType;

    /** 解锁条件 */
    @DBColumn("unlock")
    private int unlock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    /**
     * There is nothing to prepare, though the provider still calls init on each loaded row.
     */
    @Override
    public void init() {

    }

    /**
     * Returning null reports no problem, so these rows never add text to the provider's checkData
     * result.
     */
    @Override
    public String check() {

        return null;
    }

}
