/*
 * Holds one stage-pass ranking row per stage and type: the player, a long value, the passing
 * formation as text, a video id, and pass and update times. The formation text and the list
 * formationRoles are two views of one thing. init fills the list from the text after a load, and
 * setFormationRoles writes both, so code that changes the formation should go through the list
 * setter.
 */
package com.weldavan.game.db.user.stage;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.battle.SimpleRole;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

/**
 * t_u_stage_pass_rank - StagePassRank
 */
@DBTable("t_u_stage_pass_rank")
public class StagePassRank implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "stage_id", isKey = true)
	private int stageId;
	/**
	 * playerId is not part of the key; the row is picked by stage and type alone, so each pair has
	 * one holder.
	 */
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "type", isKey = true)
	private int type;
	@DBColumn(value = "value")
	private long value;
	@DBColumn(value = "formations")
	private String formations;
	@DBColumn(value = "video_id")
	private int videoId;
	@DBColumn(value = "pass_time")
	private Date passTime;
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** The formations column parsed by init(). */
	private List<SimpleRole> formationRoles;

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public String getFormations() {
		return formations;
	}

	public void setFormations(String formations) {
		this.formations = formations;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public Date getPassTime() {
		return passTime;
	}

	public void setPassTime(Date passTime) {
		this.passTime = passTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The key is type only; stageId is left out although the table keys on it too.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

	/**
	 * Call after loading from the database; the separators round-trip with setFormationRoles.
	 */
	@Override
	public void init() {
		// Until this runs, formationRoles stays null after a load.
		this.formationRoles = ItemUtil.parseSimpleRoles(formations, "\\|", "\\_");
	}

	public List<SimpleRole> getFormationRoles() {
		return formationRoles;
	}

	/**
	 * Keeps both fields in step; setFormations alone does not rebuild formationRoles.
	 */
	public void setFormationRoles(List<SimpleRole> formationRoles) {
		this.formationRoles = formationRoles;
		// Example: two roles give text of the form role1|role2, with each role's own fields joined
		// by _.
		this.formations = ItemUtil.toStringBySimpleRoles(formationRoles, "|", "_");
	}

}
