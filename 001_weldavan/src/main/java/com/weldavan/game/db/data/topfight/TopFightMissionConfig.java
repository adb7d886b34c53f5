/*
 * Holds one daily mission row of t_s_fighttop_mission: an id, a target count, and a reward string
 * that init() parses into Resource objects. check() validates the parsed rewards and returns a
 * message prefixed with the table name and id, or null when nothing was flagged.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * 巅峰对决 每日任务
 */
@DBTable("t_s_fighttop_mission")
public class TopFightMissionConfig implements IDataConfig {
    // serialVersionUID
    private static final long serialVersionUID = 1L;

    @DBColumn("id")
    private int id;
    @DBColumn("target_num")
    private int targetNum;
    @DBColumn("rewards")
    private String rewards;

    /**
     * Filled only by init(), and only when rewards is non-empty. For a NULL or empty column it
     * stays null, or keeps whatever setResources put there.
     */
    private Resource[] resources;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the targetNum
     */
    public int getTargetNum() {
        return targetNum;
    }

    /**
     * @param targetNum
     *            the targetNum to set
     */
    public void setTargetNum(int targetNum) {
        this.targetNum = targetNum;
    }

    /**
     * @return the rewards
     */
    public String getRewards() {
        return rewards;
    }

    /**
     * @param rewards
     *            the rewards to set
     */
    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    /**
     * @return the resources
     */
    public Resource[] getResources() {
        return resources;
    }

    /**
     * @param resources
     *            the resources to set
     */
    public void setResources(Resource[] resources) {
        this.resources = resources;
    }

    public String check() {
        StringBuffer buffer = null;

        // Runs on the parsed array, so init() must come first. When checkResources returns true,
        // the raw rewards text is added to the message.
        if (DataCheckUtil.checkResources(resources)) {
            buffer = DataCheckUtil.append(buffer, "[rewards : " + rewards + "]");
        }

        if (buffer != null) {
            DBTable anno = this.getClass().getAnnotation(DBTable.class);
            // For example, id 12 yields "t_s_fighttop_mission >>> id[12] >>> [rewards : ...]".
            buffer.insert(0, anno.value() + " >>> id[" + this.id + "] >>> ");

            return buffer.toString();
        }

        return null;
    }

    public void init() {
        // Skips parsing for null or "", so ItemUtil.parseResources only ever receives a non-empty
        // string.
        if (rewards != null && rewards.length() > 0) {
            resources = ItemUtil.parseResources(rewards);
        }
    }

}
