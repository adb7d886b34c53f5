/*
 * Holds the persisted Haotian tower state for one player, mapped to `t_u_player_haotian`. It
 * stores a count, the occupier's id, name, layer and guild name, a formation type, an accept flag
 * and a creation time. `PlayerHaotianDaoImpl` binds the getter property names as named SQL
 * parameters, so renaming a property means changing the SQL strings too.
 */
package com.weldavan.game.db.user.haotian;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家昊天塔次数
 * 
 */
@DBTable("t_u_player_haotian")
public class PlayerHaotian implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The player id is the primary key, and every insert, update, select and delete in the DAO
	 * matches on `player_id`.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	/** 次数 */
	@DBColumn(value = "number")
	private int number;

	/** 占有人id */
	@DBColumn(value = "occupier_id")
	private int occupierId;

	/** 占有人名字 */
	@DBColumn(value = "occupier_name")
	private String occupierName;
	
	/** 占有层 */
	@DBColumn(value = "occupier_layer")
	private int occupierLayer;
	
	/** 占有人邪灵军名 */
	@DBColumn(value = "occupier_guildname")
	private String occupierGuildName;
	
	/** 阵型类型 */
	@DBColumn(value = "formation_type")
	private int formationType;
	
	/** 是否接受任务 */
	@DBColumn(value = "accept")
	private boolean accept;
	
	/** 创建时间 */
	@DBColumn(value = "create_time")
	private Date ctrateTime;

	public int getPlayerId() {
		return playerId;
	}

	public int getNumber() {
		return number;
	}

	public int getOccupierId() {
		return occupierId;
	}

	public String getOccupierName() {
		return occupierName;
	}

	public int getOccupierLayer() {
		return occupierLayer;
	}

	public boolean isAccept() {
		return accept;
	}

	/**
	 * The property is spelled `ctrateTime`, and the DAO's `:ctrateTime` parameters depend on that
	 * spelling.
	 */
	public Date getCtrateTime() {
		return ctrateTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOccupierId(int occupierId) {
		this.occupierId = occupierId;
	}

	public void setOccupierName(String occupierName) {
		this.occupierName = occupierName;
	}

	public void setOccupierLayer(int occupierLayer) {
		this.occupierLayer = occupierLayer;
	}

	public void setAccept(boolean accept) {
		this.accept = accept;
	}

	public void setCtrateTime(Date ctrateTime) {
		this.ctrateTime = ctrateTime;
	}

	/**
	 * @return formationType
	 */
	public int getFormationType() {
		return formationType;
	}

	/**
	 * @param formationType 要设置的 formationType
	 */
	public void setFormationType(int formationType) {
		this.formationType = formationType;
	}

	public String getOccupierGuildName() {
		return occupierGuildName;
	}

	public void setOccupierGuildName(String occupierGuildName) {
		this.occupierGuildName = occupierGuildName;
	}

	/**
	 * Returns `playerId` boxed, so the provider's cache key and the database key are the same
	 * value.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * Empty hook that the providers call after loading or creating a record.
	 */
	public void init() {
		
	}
}
