/*
 * Holds one bounty row for a player in t_u_player_era_bounty, keyed by player id and bounty id
 * together. The random map ids are stored as a comma-separated string and the collectibles as a
 * "|"/"_"-separated string. init() parses both into randomMapArray and collectList after loading.
 * The setters that take parsed values write the string columns back.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The key is the pair (player_id, bounty_id), so one player can hold several bounty rows.
 */
@DBTable(value = "t_u_player_era_bounty")
public class PlayerEraBounty implements Serializable {
	
	/** 序列号*/
    private static final long serialVersionUID = 1L;

    /** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
    private int playerId;
	
	/** 赏金id */
	@DBColumn(value = "bounty_id", isKey = true)
    private int bountyId;
	
	/** 状态 */
	@DBColumn(value = "status")
    private byte status;
	
	/** 赏金难度 */
	@DBColumn(value = "difficulty")
    private byte difficulty;
	
	/** 赏金随机地图*/
	@DBColumn(value = "random_maps")
	private String randomMaps;
	
	/** 赏金采集物*/
	@DBColumn(value = "map_collects")
	private String mapCollects;
	
	/** 扫荡领取*/
	@DBColumn(value = "sweep_time")
	private Date sweepTime;
	
	/**
	 * Parsed forms of randomMaps and mapCollects. They are not columns and stay null until init()
	 * or their setters run.
	 */
	private int[] randomMapArray;
	private List<MapCollectPojo> collectList;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getBountyId() {
		return bountyId;
	}

	public void setBountyId(int bountyId) {
		this.bountyId = bountyId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(byte difficulty) {
		this.difficulty = difficulty;
	}

	public String getRandomMaps() {
		return randomMaps;
	}

	/**
	 * Sets only the raw string. randomMapArray is rebuilt only when init() runs again.
	 */
	public void setRandomMaps(String randomMaps) {
		this.randomMaps = randomMaps;
	}

	public void init(){
		randomMapArray = StringUtil.parseArrayByInt(randomMaps, "\\,");
		collectList = ItemUtil.parseMapCollects(mapCollects, "\\|", "\\_");
	}
	
	public int[] getRandomMapArray() {
		return randomMapArray;
	}

	/**
	 * Replaces the array and rewrites the comma-separated randomMaps column in the same call.
	 */
	public void setRandomMapArray(int[] randomMapArray) {
		this.randomMapArray = randomMapArray;
		this.randomMaps = StringUtil.formatArray(randomMapArray, ",");
	}
	
	/**
	 * Linear scan of the parsed array. It returns false when the array is null (before init) or
	 * empty, so no exception is thrown on an uninitialised row.
	 */
	public boolean hasMapId(int mapId) {
		if(randomMapArray == null || randomMapArray.length <= 0) {
			return false;
		}
		for(int mid: randomMapArray) {
			if(mid == mapId) {
				return true;
			}
		}
		return false;
	}

	public String getMapCollects() {
		return mapCollects;
	}

	/**
	 * Sets only the raw string. collectList is rebuilt only when init() runs again.
	 */
	public void setMapCollects(String mapCollects) {
		this.mapCollects = mapCollects;
	}

	public List<MapCollectPojo> getCollectList() {
		return collectList;
	}

	/**
	 * Replaces the list and rewrites mapCollects with "|" between entries and "_" inside each
	 * entry.
	 */
	public void setCollectList(List<MapCollectPojo> collectList) {
		this.collectList = collectList;
		mapCollects = ItemUtil.formatMapColects(collectList, "|", "_");
	}

	public Date getSweepTime() {
		return sweepTime;
	}

	public void setSweepTime(Date sweepTime) {
		this.sweepTime = sweepTime;
	}
}
