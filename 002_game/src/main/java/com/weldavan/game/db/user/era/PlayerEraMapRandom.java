package com.weldavan.game.db.user.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.map.BaseMap;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Random-event layout of one map for one player, keyed by (player_id, map_id). getKey returns
 * mapId, so a player's set holds one entry per map.
 */
@DBTable("t_u_player_era_map_random")
public class PlayerEraMapRandom extends BaseMap implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家Id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 所在的地图id */
	@DBColumn(value = "map_id", isKey = true)
	private int mapId;
	/** 随机对象 */
	@DBColumn("random_objects")
	private String randomObjects;
	/** 宽度 */
	@DBColumn("width")
	private int width;
	/** 高度 */
	@DBColumn("height")
	private int height;
	/** 迷宫地图形 */
	@DBColumn("map_visuals")
	private String mapVisuals;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/** 随机事件 */
	private Map<Integer, MapRandomEvent> randomEventMap;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the mapId
	 */
	public int getMapId() {
		return mapId;
	}

	/**
	 * @param mapId the mapId to set
	 */
	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	/**
	 * @return the randomObjects
	 */
	public String getRandomObjects() {
		return randomObjects;
	}

	/**
	 * @param randomObjects the randomObjects to set
	 */
	public void setRandomObjects(String randomObjects) {
		this.randomObjects = randomObjects;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return the randomEventMap
	 */
	public Map<Integer, MapRandomEvent> getRandomEventMap() {
		return randomEventMap;
	}

	/**
	 * @param randomEventMap the randomEventMap to set
	 */
	public void setRandomEventMap(Map<Integer, MapRandomEvent> randomEventMap) {
		// The setter also rewrites randomObjects so the stored column matches. Changing the
		// returned map in place does not update randomObjects; pass it back through this setter
		// before saving.
		this.randomEventMap = randomEventMap;
		this.randomObjects = ItemUtil.format(randomEventMap, "|", "_");
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param width the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the mapVisuals
	 */
	public String getMapVisuals() {
		return mapVisuals;
	}

	/**
	 * @param mapVisuals the mapVisuals to set
	 */
	public void setMapVisuals(String mapVisuals) {
		this.mapVisuals = mapVisuals;
	}

	@Override
	public void init() {
		super.init();
		// Uses the same | and _ delimiters as setRandomEventMap. Until this runs, randomEventMap
		// is null.
		this.randomEventMap = ItemUtil.parseMapRandomEvent(this.randomObjects, "\\|", "\\_");
	}

	@Override
	public Integer getKey() {
		return this.mapId;
	}

	/**
	 * mapId is set before the base reset. randomObjects and randomEventMap are both made empty, so
	 * the column and the map agree. mapVisuals becomes null, not empty.
	 */
	@Override
	protected void resetMap(int mapId) {
		this.setMapId(mapId);
		super.resetMap(mapId);
		this.randomObjects = "";
		this.randomEventMap = new HashMap<>();
		this.mapVisuals = null;
		this.width = 0;
		this.height = 0;
	}
}
