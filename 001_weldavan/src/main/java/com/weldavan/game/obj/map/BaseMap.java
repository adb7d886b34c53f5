/*
 * Holds a map's position plus two DBColumn-mapped strings, mapObjects and objectOrders, mirrored
 * by the in-memory objectMap and orderList. initMapObject and initMapObjectOrder parse the strings
 * into the collections; initMapObjectStr and initMapObjectOrderStr write the collections back into
 * the strings. The collections stay null until parsed, so getMapObjectPojo, resetMap and addOrder
 * need init first. addOrder rewrites objectOrders itself, but changes to objectMap need an
 * explicit initMapObjectStr call.
 */
package com.weldavan.game.obj.map;

import com.weldavan.db.DBColumn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseMap implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@DBColumn(value="pos_x")
	private int posX;
	@DBColumn(value="pos_y")
	private int posY;
	/**
	 * Format: objects joined by '#', each 'objectId&event;event', each event
	 * 'eventId=index@index', e.g. '5&3=1@2;7=4'.
	 */
	@DBColumn(value="map_objects")
	private String mapObjects;// 地图建筑事件
	/**
	 * Format: 'objectId_eventId' pairs joined by '|' in list order, e.g. '5_3|6_1'.
	 */
	@DBColumn(value="object_orders")
	private String objectOrders;// 地图建筑事件排序
	
	private Map<Integer, MapObjectPojo> objectMap;
	private List<MapObjectOrderPojo> orderList;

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

	public String getMapObjects() {
		return mapObjects;
	}

	public void setMapObjects(String mapObjects) {
		this.mapObjects = mapObjects;
	}

	public Map<Integer, MapObjectPojo> getObjectMap() {
		return objectMap;
	}
	
	public String getObjectOrders() {
		return objectOrders;
	}

	public void setObjectOrders(String objectOrders) {
		this.objectOrders = objectOrders;
	}

	public List<MapObjectOrderPojo> getOrderList() {
		return orderList;
	}

	public MapObjectPojo getMapObjectPojo(int objId){
		return objectMap.get(objId);
	}
	
	/**
	 * 初始化地图事件字符串
	 */
	public void initMapObjectStr() {
		// A null or empty map is written as an empty string, which initMapObject reads back as an
		// empty map.
		if (objectMap == null || objectMap.size() == 0) {
			mapObjects = "";
		} else {
			List<MapEventPojo> subList = null;
			StringBuffer sb = new StringBuffer();
			for (MapObjectPojo info : objectMap.values()) {
				if (sb.length() != 0) {
					sb.append("#");
				}
				subList = info.getEventList();
				// Objects with no events are not written, so they do not survive a write and
				// reparse.
				if (subList.isEmpty()) continue;
				
				sb.append(info.getObjectId());
				byte count = 0;
				MapEventPojo mapEventPojo = null;
				for (int i = 0; i < subList.size(); i++) {
					mapEventPojo = subList.get(i);
					// Events without indexes are skipped; count holds the events written so far,
					// so the first one gets '&' after the object id and later ones get ';'.
					if (mapEventPojo.isEmpty()) continue;
					if (0 != count) {
						sb.append(";");
					} else {
						sb.append("&");
					}
					sb.append(mapEventPojo.getEventId());
					sb.append("=");
					for (int j = 0; j < mapEventPojo.getIndexList().size(); j++) {
						if (j != 0) {
							sb.append("@");
						}
						sb.append(mapEventPojo.getIndexList().get(j));
					}
					count++;
				}
			}
			mapObjects = sb.toString();
		}
	}
	
	/**
	 * 初始化地图事件
	 */
	public void initMapObject() {
		// The map is replaced before the empty check, so even an empty string leaves objectMap
		// non-null.
		objectMap = new HashMap<Integer, MapObjectPojo>();
		
		if (mapObjects == null || mapObjects.length() <= 0) {
			return;
		}
		MapObjectPojo info = null;
		MapEventPojo pojo = null;
		String[] strs = mapObjects.split("\\#");
		for (String str : strs) {
			String[] stks = str.split("\\&");
			// An entry with no '&' part is dropped; a non-numeric id makes Integer.valueOf throw
			// NumberFormatException.
			if (stks.length < 2) continue;
			
			info = new MapObjectPojo(Integer.valueOf(stks[0]));
			
			if (stks.length >= 2) {
				String[] events = stks[1].split("\\;");
				for (String event : events) {
					String[] eventStks = event.split("\\=");
					// An event without '=' is skipped; '3=1@2' gives event 3 with index list [1,
					// 2].
					if (eventStks.length < 2) continue;
					pojo = new MapEventPojo(Integer.valueOf(eventStks[0]));
					String[] indexs = eventStks[1].split("\\@");
					for (String index : indexs) {
						pojo.getIndexList().add(Integer.valueOf(index));
					}
					 info.getEventList().add(pojo);
				}
			}
			
			// A repeated object id replaces the earlier entry.
			objectMap.put(info.getObjectId(), info);
		}
	}
	
	/**
	 * 初始化地图事件排序字符串
	 * 
	 */
	public void initMapObjectOrderStr() {
		if (orderList == null || orderList.size() == 0) {
			objectOrders = "";
		} else {
			StringBuffer sb = new StringBuffer();
			for (MapObjectOrderPojo info : orderList) {
				if (sb.length() != 0) {
					sb.append("|");
				}
				sb.append(info.getObjectId()).append("_").append(info.getEventId());
			}
			objectOrders = sb.toString();
		}
	}

	/**
	 * 初始化地图事件排序
	 */
	public void initMapObjectOrder() {
		// Always leaves a non-null list; each entry needs a number on both sides of '_', or
		// stks[1] or the parse throws.
		orderList = new ArrayList<MapObjectOrderPojo>();
		if (objectOrders != null && objectOrders.length() > 0) {
			String[] strs = objectOrders.split("\\|");
			String[] stks = null;
			for (String str : strs) {
				stks = str.split("\\_");
				orderList.add(new MapObjectOrderPojo(Integer.valueOf(stks[0]), Integer.valueOf(stks[1])));
			}
		}
	}
	
	/**
	 * 初始化地图
	 */
	protected void init(){
		// 初始化建筑
		initMapObject();
		// 初始化建筑事件排序
		initMapObjectOrder();
	}

	/**
	 * 重置地图
	 */
	protected void resetMap(int mapId) {
		// Clears both collections in place, so init must have run; the strings are then rebuilt as
		// empty. mapId is not read here.
		this.setPosX(0);
		this.setPosY(0);
		this.objectMap.clear();
		this.orderList.clear();
		
		// 初始化地图事件字符串
		initMapObjectStr();
		// 初始化地图事件排序字符串
		initMapObjectOrderStr();
	}
	
	/**
	 * Adds the pair only when no equal objectId/eventId pair exists, then rewrites objectOrders; a
	 * duplicate returns false and changes nothing.
	 */
	public boolean addOrder(int objectId, int eventId){
		boolean f = true;
		for (MapObjectOrderPojo po:orderList) {
			if(po.getObjectId()==objectId && po.getEventId()==eventId){
				f = false;
				break;
			}
		}
		if(f){
			orderList.add(new MapObjectOrderPojo(objectId, eventId));
			initMapObjectOrderStr();
		}
		return f;
	}

}
