/*
 * Per-player score record keyed by player id, holding a score and the ids already drawn. The ids
 * live in drawListSet in memory; drawList is the stored comma-separated form, which init parses
 * into the set and getDrawList rebuilds from the set.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 玩家积分活动数据
 * 
 */
@DBTable("t_u_player_hqmr_score_activity")
public class PlayerHqmrScoreActivity implements ISetItem<Integer> {
    private static final long serialVersionUID = 1L;

    /** 玩家ID */
    @DBColumn(value = "player_id", isKey = true)
    private int playerId;

    
    @DBColumn("score")
    private int score;
    
    /** 更新时间 */
    @DBColumn(value = "update_time")
    private Date updateTime;
    
    /** 已经领取的列表ID */
    @DBColumn(value = "draw_list")
    private String drawList;
    
    /**
     * Starts empty; init replaces it with a new set, so a reference taken earlier from
     * getDrawListSet stops tracking the record after init.
     */
    private Set<Integer> drawListSet = new HashSet<Integer>(); 

    /**
     * 获取玩家ID
     * 
     * @return playerId
     */
    public int getPlayerId() {
        return playerId;
    }

    /**
     * 设置玩家ID
     * 
     * @param playerId
     */
    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }
    
    /**
     * 获取积分
     * 
     * @return score
     */
    public int getScore() {
        return score;
    }


    /**
     * 设置积分
     * 
     * @param score
     */
    public void setScore(int score) {
        this.score = score;
    }

    /**
     * 增加积分
     * 
     * @param score
     */
    public void addScore(int score) {
        // There is no range check: int addition wraps on overflow, and negative values lower the
        // score.
        this.score += score;
    }

    /**
     * 获取最后更新时间
     * 
     * @return updateTime
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * 设置最后更新时间
     * 
     * @param updateTime
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }



    /**
     * 获取已经领取的列表ID
     * 
     * @return drawList
     */
    public String getDrawList() {
        // Built from drawListSet, not the drawList field, so ids added to the set appear here
        // without touching the string.
        return StringUtil.formatSet(drawListSet, ",");
    }
    /**
     * 设置drawList
     * 
     * @param drawList
     */
    public void setDrawList(String drawList) {
        this.drawList = drawList;
    }
	public Set<Integer> getDrawListSet() {
		return drawListSet;
	}
	public void setDrawListSet(Set<Integer> drawListSet) {
		this.drawListSet = drawListSet;
	}


	@Override
	public Integer getKey() {
		return playerId;
	}

    /**
     * 初始化
     */
    public void init() {
		// Must follow setDrawList, as the DAO row mapper leaves the set empty until this runs.
		this.drawListSet = StringUtil.parseSetByInt(drawList, "\\,");
    }

    /**
     * 重置
     */
    public void reset() {
		this.drawList = null;
		this.score = 0;
		// The set is cleared in place, so references taken from getDrawListSet also see the reset.
		this.drawListSet.clear();
    }


	
}
