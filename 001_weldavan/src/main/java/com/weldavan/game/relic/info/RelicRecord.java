/*
 * Holds one relic battle record as a serializable row. It stores the group and city fought over
 * and the coordinates shown to players. For each of the attacking and defending sides it keeps the
 * server id, player id and name. It also carries two separate score and reward pairs, a star value
 * and the creation time. Each persisted field is bound to a table column through DBColumn, with id
 * as the key column. The class has no logic, and values enter and leave only through its getters
 * and setters.
 */
package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;

import java.io.Serializable;
import java.util.Date;

/**
 * 军魂遗迹战报,可能多项
 */
public class RelicRecord implements Serializable {
    /**
     * Fixed at 1L so serialized records stay readable after compatible edits; changing it makes
     * Java reject previously serialized instances with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /** ID */
    @DBColumn(value = "id", isKey = true)
    private int id;
    /** 军团区服 */
    @DBColumn("group_id")
    private int groupId;
    /** 城池id */
    @DBColumn("city_id")
    private int cityId;
    /** 坐标显示，不是服务器使用的坐标 */
    @DBColumn("pos_x")
    private int posX;
    /** 坐标显示，不是服务器使用的坐标 */
    @DBColumn("pos_y")
    private int posY;

    /** 进攻方服务器id */
    @DBColumn("atk_sid")
    private int atkSid;
    /** 进攻人id */
    @DBColumn("atk_id")
    private int atkId;
    /** 进攻名 */
    @DBColumn("atk_name")
    private String atkName;

    /** 防御服务器id */
    @DBColumn("def_sid")
    private int defSid;
    /** 防御人id */
    @DBColumn("def_id")
    private int defId;
    /** 防御人名 */
    @DBColumn("def_name")
    private String defName;

    /** 占领分数 */
    @DBColumn("score")
    private int score;
    /** 占领奖励 */
    @DBColumn("rewards")
    private String rewards;

    /** 占领分数 */
    @DBColumn("occupy_score")
    private int occupyScore;
    /** 占领奖励 */
    @DBColumn("occupy_rewards")
    private String occupyRewards;

    /** 战报需要的星级 0 或 1,2,3星 */
    @DBColumn("star")
    private byte star;
    /** 建立日期 */
    @DBColumn("create_time")
    private Date createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getAtkSid() {
        return atkSid;
    }

    public void setAtkSid(int atkSid) {
        this.atkSid = atkSid;
    }

    public int getAtkId() {
        return atkId;
    }

    public void setAtkId(int atkId) {
        this.atkId = atkId;
    }

    public String getAtkName() {
        return atkName;
    }

    public void setAtkName(String atkName) {
        this.atkName = atkName;
    }

    public int getDefSid() {
        return defSid;
    }

    public void setDefSid(int defSid) {
        this.defSid = defSid;
    }

    public int getDefId() {
        return defId;
    }

    public void setDefId(int defId) {
        this.defId = defId;
    }

    public String getDefName() {
        return defName;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    /**
     * occupyScore and occupyRewards map to the occupy_score and occupy_rewards columns, separate
     * from the score and rewards columns despite sharing their field comments; setting one pair
     * never touches the other.
     */
    public int getOccupyScore() {
        return occupyScore;
    }

    public void setOccupyScore(int occupyScore) {
        this.occupyScore = occupyScore;
    }

    public String getOccupyRewards() {
        return occupyRewards;
    }

    public void setOccupyRewards(String occupyRewards) {
        this.occupyRewards = occupyRewards;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Rewards are kept as the raw stored string; nothing in this class parses it into items.
     */
    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public byte getStar() {
        return star;
    }

    /**
     * Accepts any byte value; the 0 to 3 range in the field comment is not checked here.
     */
    public void setStar(byte star) {
        this.star = star;
    }

    /**
     * Returns the Date instance held in the field itself, not a copy.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

}
