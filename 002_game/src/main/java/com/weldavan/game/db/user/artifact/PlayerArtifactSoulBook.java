/*
 * Holds one artifact entry per player and artifact, mapped to t_u_player_artifact_soul_book with a
 * two-column key. It carries advance, progress, star, refining count, an active flag and creation
 * time through plain accessors. init is empty, unlike PlayerArtifactSoul, which parses its
 * spell_level string there.
 */
package com.weldavan.game.db.user.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家神器
 *
 */

@DBTable("t_u_player_artifact_soul_book")
public class PlayerArtifactSoulBook implements ISetItem<Integer> {

	
	private static final long serialVersionUID = 1L;
	
	/** 角色Id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	/** 神器ID */
	@DBColumn(value = "artifact_id", isKey = true)
	private int artifactId;
	
	/** 神器进阶 = 是否激活 */
	@DBColumn(value = "advance")
	private byte advance;
	
	/** 神器碎片 = 被吞掉的神器碎片数 */
	@DBColumn(value = "progress")
	private int progress;
	
	/** 神器星级 【0为沉睡或消散的 大于0浮空】*/
	@DBColumn("star")
	private int star;
	
	/** 洗练次数 */
	@DBColumn("refining_number")
	private int refiningNumber; 
	
	/** 浮空 */
	@DBColumn("active")
	private boolean active;
	
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public int getArtifactId() {
		return artifactId;
	}
	public int getProgress() {
		return progress;
	}
	
	public int getStar() {
		return star;
	}
	
	public int getRefiningNumber() {
		return refiningNumber;
	}
	public void setRefiningNumber(int refiningNumber) {
		this.refiningNumber = refiningNumber;
	}
	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public void setStar(int star) {
		this.star = star;
	}
	
	public byte getAdvance() {
		return advance;
	}
	public void setAdvance(byte advance) {
		this.advance = advance;
	}
	
	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The key is the player id alone, so artifactId is not part of it.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}
	
	/**
	 * Nothing is derived after loading, because every field maps straight from a column.
	 */
	@Override
	public void init() {
	}
}
