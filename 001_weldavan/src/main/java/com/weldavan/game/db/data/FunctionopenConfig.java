/*
 * Holds one row of t_s_functionopen: an id, a raw reward string, a raw conditions string and a
 * memoir id. init parses the reward string into Resource entries and passes the conditions to
 * initFuncs from the parent class. check then validates the parsed rewards and builds an error
 * line that names the table and the id.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.func.FuncPojo;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 功能开放 FunctionopenConfig
 *
 */
@DBTable("t_s_functionopen")
public class FunctionopenConfig extends FuncPojo implements IDataConfig {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** ID */
    @DBColumn("id")
    public int id;

    /** 奖励组 */
    @DBColumn("rewards")
    private String rewards;

    /** 开启条件组 */
    @DBColumn("conditions")
    private String conditions;
    
    /** 回忆录id */
    @DBColumn("memoir_id")
    public int memoirId;

    // ================================================================

    /** 奖励组 */
    private Resource[] resources;

    // ================================================================

    /**
     * ID
     * 
     * @return id
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 奖励组原始配置
     * 
     * @return
     */
    public String getRewards() {
        return rewards;
    }

    /**
     * Stays null until init runs. It also stays null when rewards is null or blank.
     */
    public Resource[] getResources() {
        return resources;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public void setResources(Resource[] resources) {
        this.resources = resources;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    /**
     * 回忆录id
     * @return
     */
    public int getMemoirId() {
        return memoirId;
    }

    public void setMemoirId(int memoirId) {
        this.memoirId = memoirId;
    }

    /**
     * A null reward string, or one that is only whitespace, is skipped, so resources stays null.
     * The conditions are passed to initFuncs whether or not they are set.
     */
    @Override
    public void init() {
        if (rewards != null && rewards.trim().length() > 0) {
            resources = ItemUtil.parseResources(rewards);
        }
        initFuncs(conditions);
    }

    @Override
    public String check() {
        StringBuffer buffer = null;
        if (resources != null && resources.length > 0) {
            if(DataCheckUtil.checkResources(resources)){
                buffer = DataCheckUtil.append(buffer, new StringBuilder("[rewards : ").append(rewards).append("]").toString());
            }
        }

        if (buffer != null) { return buffer.insert(0, new StringBuilder().append(this.getClass().getAnnotation(DBTable.class).value()).append(" >>> id[").append(id).append("] >>> ").toString()).toString(); }
        return null;
    }
}
