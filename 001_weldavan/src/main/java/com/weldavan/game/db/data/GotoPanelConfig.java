/*
 * Holds one row of t_s_goto_panel, identified by the pair of type and target key rather than by a
 * single id, with gotoIds kept as the raw string. init and check do nothing, so each row is used
 * exactly as it was read.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 跳转界面配置 GotoPanelConfig
 *
 */
@DBTable("t_s_goto_panel")
public class GotoPanelConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;

    // 类型
    @DBColumn("type")
    private byte type;

    // 目标id
    @DBColumn("target_key")
    private int targetKey;

    // 前往界面id
    @DBColumn("goto_ids")
    private String gotoIds;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(int targetKey) {
        this.targetKey = targetKey;
    }

    public String getGotoIds() {
        return gotoIds;
    }

    public void setGotoIds(String gotoIds) {
        this.gotoIds = gotoIds;
    }

    @Override
    public void init() {

    }

    @Override
    public String check() {
        return null;
    }
}
