/*
 * Holds one t_s_map row. After init(), it also holds the map's objects, parsed from the
 * map_objects text and indexed by object id. init() must run before getMapObject, getAllMapOjbects
 * or getObjectMap, which otherwise see a null map.
 */
package com.weldavan.game.db.data.map;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.obj.map.MapObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DBTable("t_s_map")
public class MapConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 地图ID */
	@DBColumn("map_id")
	private int mapId;

	/** 地图格子数据 */
	@DBColumn("map_data")
	private String mapData;

	/** 地图对象 */
	@DBColumn("map_objects")
	private String mapObjects;

	private Map<Integer, MapObject> objectMap;

	public int getMapId() {
		return mapId;
	}

	public void setMapId(int mapId) {
		this.mapId = mapId;
	}

	public String getMapData() {
		return mapData;
	}

	public void setMapData(String mapData) {
		this.mapData = mapData;
	}

	public String getMapObjects() {
		return mapObjects;
	}

	public void setMapObjects(String mapObjects) {
		this.mapObjects = mapObjects;
	}

	public void init() {
		objectMap = new HashMap<Integer, MapObject>();

		MapObject mapObj = null;
		// Entries are split on '#' and their fields on '&'. Four fields build a plain MapObject,
		// six add a byte and a trailing string, and any other count is skipped. For example,
		// "1&2&3&4#5&6&7&8&1&x#9" yields two objects. mapObjects must be non-null, and a
		// non-numeric field throws NumberFormatException.
		String[] strs = mapObjects.split("\\#");
		String[] ss = null;
		for (String str : strs) {
			ss = str.split("\\&");

			if (ss.length == 4) {
				mapObj = new MapObject(Integer.valueOf(ss[0]).intValue(), Integer.valueOf(ss[1]).intValue(),
						Integer.valueOf(ss[2]).intValue(), Integer.valueOf(ss[3]).intValue());
			} else if (ss.length == 6) {
				mapObj = new MapObject(Integer.valueOf(ss[0]).intValue(), Integer.valueOf(ss[1]).intValue(),
						Integer.valueOf(ss[2]).intValue(), Integer.valueOf(ss[3]).intValue(),
						Byte.valueOf(ss[4]).byteValue(), ss[5]);
			} else {
				continue;
			}

			// When objects share an id, only the last one parsed is kept.
			objectMap.put(mapObj.getId(), mapObj);
		}
	}
	
	public MapObject getMapObject(int objId) {
		return objectMap.get(objId);
	}
	
	/**
	 * Returns the HashMap's live values view, not a copy.
	 */
	public Collection<MapObject> getAllMapOjbects() {
		return objectMap.values();
	}
	public Map<Integer, MapObject> getObjectMap() {
		return objectMap;
	}

	@Override
	public String check() {
		return null;
	}

}
