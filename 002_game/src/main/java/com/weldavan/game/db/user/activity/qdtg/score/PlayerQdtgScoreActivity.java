/*
 * Holds one player's score and a set of integer ids, which the database row keyed by player id
 * stores as a comma-joined string. After a row is loaded, init() must turn the stored string into
 * the working set. From then on the set is what counts: getDrawList() rebuilds the string from it,
 * so changes to the set show up without touching the drawList field.
 */
package com.weldavan.game.db.user.activity.qdtg.score;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@DBTable(value = "t_u_player_qdtg_score_activity")
public class PlayerQdtgScoreActivity implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "score")
	private int score;
	

	@DBColumn(value = "update_time")
	private Date updateTime;

	@DBColumn(value="draw_list")
	private String drawList;
	
	/**
	 * Starts empty, so reset() and getDrawList() work before init() runs; init() replaces this set
	 * with the parsed one.
	 */
	private Set<Integer> drawListSet = new HashSet<Integer>();


	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Adds a delta to the current score; a negative value lowers it.
	 */
	public void addScore(int score) {
		this.score += score;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Builds its result from drawListSet, not from the drawList field, which only init() reads.
	 */
	public String getDrawList() {
		return StringUtil.formatSet(this.drawListSet, ",");
	}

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
		return this.playerId;
	}
	
	
	public void init() {
		this.drawListSet = StringUtil.parseSetByInt(this.drawList,"\\,");
	}


	public void reset() {
		this.drawList = null;
		this.score = 0;
		this.drawListSet.clear();
	}
	
	


}
