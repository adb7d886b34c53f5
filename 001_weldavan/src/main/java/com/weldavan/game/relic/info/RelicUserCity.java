/*
 * Holds one city a player occupies in the relic mode, keyed by player id and position. Rewards and
 * occupying formations are kept both as stored strings and as parsed forms. init() parses the
 * strings after loading, and the setters for the parsed forms serialize them back so the two stay
 * in step. hangUp starts a fresh occupation timed from now, and giveUp clears it. canReceiveHangup
 * allows collection once GUILD_RELIC_HANGUP_RECEIVE_TIME seconds have passed since the last
 * collection, or since occupation if nothing has been collected yet.
 */
package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 军团遗迹玩家占领城池
 */
public class RelicUserCity {
    /** 角色ID */
    @DBColumn(value = "player_id", isKey = true)
    private int playerId;
    /** 位置 */
    @DBColumn(value = "pos_x", isKey = true)
    private int posX;
    /** 位置 */
    @DBColumn(value = "pos_y", isKey = true)
    private int posY;
    /** 军团区服 */
    @DBColumn("group_id")
    private int groupId;

    /** 挂机时间 */
    @DBColumn("hangup_time")
    private Date hangupTime;
    /** 领取挂机奖励时间 */
    @DBColumn("receive_hangup_time")
    private Date receiveHangupTime;
    /** 占领时间 */
    @DBColumn("occupy_time")
    private Date occupyTime;
    /** 占领队伍 */
    @DBColumn("occupy_formations")
    private String occupyFormations;
    /** 已经积分 */
    @DBColumn("score")
    private int score;
    /** 已经奖励未领取 */
    @DBColumn("rewards")
    private String rewards;

    /** 奖励列表 */
    private List<DropItem> rewardList;
    /** 占领的队伍 */
    private RoleNpcFormation[] occupyFormationArray;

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

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Date getReceiveHangupTime() {
        return receiveHangupTime;
    }

    public void setReceiveHangupTime(Date receiveHangupTime) {
        this.receiveHangupTime = receiveHangupTime;
    }

    public Date getHangupTime() {
        return hangupTime;
    }

    public void setHangupTime(Date hangupTime) {
        this.hangupTime = hangupTime;
    }

    public Date getOccupyTime() {
        return occupyTime;
    }

    public void setOccupyTime(Date occupyTime) {
        this.occupyTime = occupyTime;
    }

    public String getOccupyFormations() {
        return occupyFormations;
    }

    public void setOccupyFormations(String occupyFormations) {
        this.occupyFormations = occupyFormations;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public void init() {
        // An absent or empty formations string skips parsing and leaves occupyFormationArray
        // unchanged.
        if (occupyFormations != null && occupyFormations.length() > 0) {
            this.occupyFormationArray = RoleNpcFormation.toRoleNpcFormationArray(occupyFormations);
        }
        rewardList = ItemUtil.parseItems(rewards);
    }

    public List<DropItem> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<DropItem> rewardList) {
        this.rewardList = rewardList;
        // Keeps the stored rewards string in step with the list; hangUp and giveUp bypass this and
        // set rewards to null with an empty list directly.
        this.rewards = ItemUtil.formatItems(rewardList);
    }

    public void hangUp() {
        // occupyTime and hangupTime come from two separate Date objects, so they can differ by a
        // millisecond; clearing receiveHangupTime makes the collection timer run from this new
        // occupyTime.
        occupyTime = new Date();
        hangupTime = new Date();
        receiveHangupTime = null;
        score = 0;
        rewards = null;
        this.rewardList = new ArrayList<>();
    }

    public void giveUp() {
        // With all three times null, canReceiveHangup returns false and getShowHangupTime returns
        // null until hangUp runs again.
        occupyTime = null;
        hangupTime = null;
        receiveHangupTime = null;
        score = 0;
        rewards = null;
        this.rewardList = new ArrayList<>();
    }

    public Date getShowHangupTime() {
        return receiveHangupTime != null ? receiveHangupTime : occupyTime;
    }

    public boolean canReceiveHangup(long now) {
        // receiveHangupTime takes precedence, so after the first collection occupyTime is ignored.
        // now is in epoch milliseconds and the constant in seconds: with constant T and occupation
        // at time t0, the result turns true at now = t0 + T*1000, the boundary included.
        if (receiveHangupTime != null) {
            if (now - receiveHangupTime.getTime() >= GuildRelicConstants.GUILD_RELIC_HANGUP_RECEIVE_TIME * 1000) {
                return true;
            }
            return false;
        }
        if (occupyTime != null) {
            if (now - occupyTime.getTime() >= GuildRelicConstants.GUILD_RELIC_HANGUP_RECEIVE_TIME * 1000) {
                return true;
            }
            return false;
        }
        return false;
    }

    public RoleNpcFormation[] getOccupyFormationArray() {
        return occupyFormationArray;
    }

    public void setOccupyFormationArray(RoleNpcFormation[] occupyFormationArray) {
        this.occupyFormationArray = occupyFormationArray;
        // A null array clears the stored string as well.
        if (occupyFormationArray != null) {
            this.occupyFormations = RoleNpcFormation.formatByArray(occupyFormationArray);
        } else {
            this.occupyFormations = null;
        }
    }
}
