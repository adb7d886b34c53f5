/*
 * Holds one row per guild, type and npc, whose data column records which player took which box at
 * each position. init() parses data into boxMap, addBoxData claims a free position for a player,
 * and initData writes boxMap back into data so the column reflects the map before it is saved.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 工会仙境宝箱
 */
@DBTable("t_u_guild_fairyland_box")
public class GuildFairyLandBox implements ISetItem<Integer>{

	private static final long serialVersionUID = 1L;

	@DBColumn(value="guild_id", isKey=true)
	private int guildId;
	
	@DBColumn(value="type", isKey=true)
	private int type;
	
	/** 怪物ID */
	@DBColumn(value="npc_id", isKey=true)
	private int npcId;
	
	/** boxData */
	@DBColumn("data")
	private String data;
	
	/** 宝箱数据 */
	private Map<Integer,BoxData> boxMap = new ConcurrentHashMap<>();
	
	
	
	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	
	public int getNpcId() {
		return npcId;
	}

	public void setNpcId(int npcId) {
		this.npcId = npcId;
	}

	public boolean checkBox(int pos) {
		return boxMap.containsKey(pos);
	}
	
	/**
	 * Claims pos only if it is free. It returns the new BoxData, or null when pos is already
	 * taken, whether that is seen before the lock or because another thread claimed it first
	 * inside the lock.
	 */
	public BoxData addBoxData(int playerId,int pos,int boxId) {
		BoxData data = boxMap.get(pos);
		if(data == null) {
			synchronized (boxMap) {
				data = boxMap.get(pos);
				if(data != null) {
					return null;
				}
				data = new BoxData();
				data.setPlayerId(playerId);
				data.setPos(pos);
				data.setBoxId(boxId);
				boxMap.put(pos, data);
				return data;
			}
		}
		return null;
	}

	
	/**
	 * Returns false when any box in the map, at any position, belongs to playerId; an empty map
	 * returns true.
	 */
	public boolean checkRecive(int playerId,int id) {
		if(boxMap == null || boxMap.isEmpty()) {
			return true;
		}
		for(BoxData bos:boxMap.values()) {
			if(bos.getPlayerId() == playerId) {
				return false;
			}
		}
		return true;
	}
	
	
	
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Map<Integer, BoxData> getBoxMap() {
		return boxMap;
	}

	public void setBoxMap(Map<Integer, BoxData> boxMap) {
		this.boxMap = boxMap;
	}

	public BoxData getData(int pos) {
		return boxMap.get(pos);
	}
	
	/**
	 * The item's key within its set is the type alone.
	 */
	@Override
	public Integer getKey() {
		return type;
	}

	/**
	 * Reads data as pos,playerId,boxId entries joined by ';'. For example, "2,1001,5;4,1002,7"
	 * gives boxes at positions 2 and 4; a later entry with the same pos replaces an earlier one.
	 */
	public void init() {
		if(data != null && data.length() > 0) {
			String[] entries = data.split("\\;");
			for(String entry:entries) {
				String[] fields = entry.split("\\,");
				BoxData box = new BoxData();
				box.setPos(Integer.valueOf(fields[0]));
				box.setPlayerId(Integer.valueOf(fields[1]));
				box.setBoxId(Integer.valueOf(fields[2]));
				boxMap.put(box.getPos(), box);
			}
		}
	}
	
	/**
	 * Reverses init by joining entries in the map's iteration order; an empty map sets data to the
	 * empty string.
	 */
	public void initData() {
		StringBuffer bf = new StringBuffer();
		if(boxMap != null && !boxMap.isEmpty()) {
			for(BoxData data : boxMap.values()) {
				if(bf.length() > 0) {
					bf.append(";");
				}
				bf.append(data.getPos()).append(",").append(data.getPlayerId()).append(",").append(data.getBoxId());
			}
		}
		this.data = bf.toString();
	}
	
}
