/*
 * Holds one guild's fairyland row and keeps its string columns in step with in-memory collections.
 * After the columns are loaded, init() parses npcMsg, lastNpcMsg, battleRecord and roles into
 * npcMap, lastNpcMap, battleReocrdList and roleMap. From then on the collections are what gets
 * edited. getNpcMsg, getLastNpcMsg and getBattleRecord rebuild their column strings from them and
 * store them back, while getRoles() rebuilds the roles string without storing it. Penetrate is
 * changed under the object's lock and kept within 0 to Integer.MAX_VALUE, and the battle list is
 * capped in size.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.general.constants.GuildFairyLandConstants;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@DBTable("t_u_guild_fairyland")
public class GuildFairyLand implements ISetItem<Integer>{

	private static final long serialVersionUID = 1L;


	/** 公会id */
	@DBColumn(value="guild_id",isKey = true)
	private int guildId;
	
	/** 难度 */
	@DBColumn("difficulty")
	private int difficulty;
	
	/** 状态  */
	@DBColumn("status")
	private int status;
	
	/** 通关难度 */
	@DBColumn("pass_diffculty")
	private int passDifficulty;
	
	/** 功能怪数据 */
	@DBColumn("npc_msg")
	private String npcMsg;
	
	/** boxIds */
	@DBColumn("box_msg")
	private String boxMsg;
	
	/** 公告  */
	@DBColumn("notice")
	private String notice;
	
	/** 穿透力  */
	@DBColumn("penetrate")
	private int penetrate;
	
	/** 上轮通关生成boxes */
	@DBColumn("last_box_msg")
	private String lastBoxMsg;
	
	/** 战斗记录 */
	@DBColumn("battle_record")
	private String battleRecord;

	/** 上次执行结果 **/
	@DBColumn("last_result")
	private int lastResult;
	
	/** 上次开启时间 **/
	@DBColumn("open_time")
	private Date openTime;
	
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;
	
	/** 奖励 */
	@DBColumn("reward")
	private int reward;
	
	/** 上次的boxNum **/
	@DBColumn("last_box_num")
	private int lastBoxNum;
	
	/** 上次穿透怪物数据 */
	@DBColumn("last_npc_msg")
	private String lastNpcMsg;
	
	/** 上次穿透怪物难度 */
	@DBColumn("last_difficulty")
	private int lastDifficulty;
	
	/** 结束时间 */
	@DBColumn("end_time")
	private Date endTime;
	
	/** 角色数据 */
	@DBColumn("roles")
	private String roles;
	
	/** 是否已发送 */
	private boolean isSend;
	
	/** npc怪物数据 */
	private Map<Integer,GuildFairyLandNpc> npcMap = new ConcurrentHashMap<>();
	
	/** last npc怪物数据 */
	private Map<Integer, GuildFairyLandNpc> lastNpcMap = new ConcurrentHashMap<>();
	
	/** 战斗记录 */
	private List<GuildFairyLandBattleRecord> battleReocrdList = new ArrayList<>();
	
	/**
	 * Maps an id to a list of role ids; it is filled by init from the roles column and by addRole,
	 * and serialized by getRoles().
	 */
	private Map<Integer,List<Integer>> roleMap=new HashMap<>();
	
	
	/**
	 * guild_id is the only key column, so the guild id alone identifies the item in its set.
	 */
	@Override
	public Integer getKey() {
		return guildId;
	}

	public GuildFairyLand() {

	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Serializes npcMap as id_penetrate_show_time entries joined by '|', in the map's iteration
	 * order, then stores the result in npcMsg and returns it; for example, two npcs give
	 * "3_50_1_10|7_0_0_20". An empty map returns "" and leaves npcMsg as it was.
	 */
	public String getNpcMsg() {
		if(npcMap.isEmpty()) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for(GuildFairyLandNpc npc :npcMap.values()) {
			sb.append(npc.getId());
			sb.append("_");
			sb.append(npc.getPenetrate());
			sb.append("_");
			sb.append(npc.getShow());
			sb.append("_");
			sb.append(npc.getTime());
			sb.append("|");
		}
		// Cuts the final '|'; the map was checked to be non-empty, so the buffer holds at least
		// one entry.
		npcMsg = sb.substring(0, sb.length()-1).toString();
		return npcMsg;
	}

	
	public void setNpcMsg(String npcMsg) {
		this.npcMsg = npcMsg;
	}

	public int getLastResult() {
		return lastResult;
	}

	public void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}

	

	/**
	 * Returns the live map, so edits made through it show up in npcMsg on the next getNpcMsg call.
	 */
	public Map<Integer, GuildFairyLandNpc> getNpcMap() {
		return npcMap;
	}

	public void setNpcMap(Map<Integer, GuildFairyLandNpc> npcMap) {
		this.npcMap = npcMap;
	}

	public int getPenetrate() {
		return penetrate;
	}

	public void setPenetrate(int penetrate) {
		this.penetrate = penetrate;
	}

	public Date getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	public int getLastBoxNum() {
		return lastBoxNum;
	}

	public void setLastBoxNum(int lastBoxNum) {
		this.lastBoxNum = lastBoxNum;
	}
	
	public void setBoxMsg(String boxMsg) {
		this.boxMsg = boxMsg;
	}

	public void setLastBoxMsg(String lastBoxMsg) {
		this.lastBoxMsg = lastBoxMsg;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public int getPassDifficulty() {
		return passDifficulty;
	}

	public void setPassDifficulty(int passDifficulty) {
		this.passDifficulty = passDifficulty;
	}

	/**
	 * Uses the same encoding as the npc columns, but with six fields per record:
	 * playerId_win_id_penetrate_type_time. The list is read under a lock on itself, the same lock
	 * addBattleRecord takes, so no record can be added while the string is being built.
	 */
	public String getBattleRecord() {
		
		StringBuffer sb = new StringBuffer();
		
		synchronized (battleReocrdList) {
		if(battleReocrdList.isEmpty()) {
			return "";
		}
		for(GuildFairyLandBattleRecord record:battleReocrdList) {
			sb.append(record.getPlayerId());
			sb.append("_");
			sb.append(record.getWin());
			sb.append("_");
			sb.append(record.getId());
			sb.append("_");
			sb.append(record.getPenetrate());
			sb.append("_");
			sb.append(record.getType());
			sb.append("_");
			sb.append(record.getTime());
			sb.append("|");
			
		}
		}
		// Runs after the lock is released; the buffer is local, so the only shared state written
		// here is the battleRecord field.
		battleRecord = sb.substring(0, sb.length()-1).toString();
		
		return battleRecord;
	}

	public void setBattleRecord(String battleRecord) {
		this.battleRecord = battleRecord;
	}

	/**
	 * Returns the live list, which this class locks on when it appends records and when it
	 * serializes them.
	 */
	public List<GuildFairyLandBattleRecord> getBattleReocrdList() {
		return battleReocrdList;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}


	/**
	 * Keyed by npc id, so adding an npc whose id is already present replaces the earlier one.
	 */
	public void addNpc(GuildFairyLandNpc npc) {
		npcMap.put(npc.getId(), npc);
		
	}
	
	/**
	 * Mirrors getNpcMsg for lastNpcMap and stores the result in lastNpcMsg; an empty map returns
	 * "" and leaves the field unchanged.
	 */
	public String getLastNpcMsg() {
	    if (lastNpcMap.isEmpty()) {
		return "";
	    }
	    
	    StringBuffer sb = new StringBuffer();
	    
	    for (GuildFairyLandNpc npc : lastNpcMap.values()) {
		sb.append(npc.getId());
		sb.append("_");
		sb.append(npc.getPenetrate());
		sb.append("_");
		sb.append(npc.getShow());
		sb.append("_");
		sb.append(npc.getTime());
		sb.append("|");
	    }
	    lastNpcMsg = sb.substring(0, sb.length()-1).toString();
	    
	    return lastNpcMsg;
	}

	public void setLastNpcMsg(String lastNpcMsg) {
	    this.lastNpcMsg = lastNpcMsg;
	}

	public Map<Integer, GuildFairyLandNpc> getLastNpcMap() {
	    return lastNpcMap;
	}

	public void setLastNpcMap(Map<Integer, GuildFairyLandNpc> lastNpcMap) {
	    this.lastNpcMap = lastNpcMap;
	}

	/**
	 * isSend has no column mapping, so its value is held only in memory.
	 */
	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	public int getLastDifficulty() {
		return lastDifficulty;
	}

	public void setLastDifficulty(int lastDifficulty) {
		this.lastDifficulty = lastDifficulty;
	}
	
	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Builds id|roleIds entries joined by '&', with each id's list formatted by
	 * StringUtil.formatList using ','. init parses the same layout back. Unlike the npc and battle
	 * getters, this method does not write the roles field.
	 */
	public String getRoles() {
		if(roleMap.isEmpty()) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for(Map.Entry<Integer, List<Integer>>  entry : roleMap.entrySet()) {
			if(sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("|").append(StringUtil.formatList(entry.getValue(), ","));
		}
		return sb.toString();
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}
	
	public Map<Integer, List<Integer>> getRoleMap() {
		return roleMap;
	}
	
	/**
	 * Returns null when no role was ever added for the id.
	 */
	public List<Integer> getRoles(int id) {
		return roleMap.get(id);
	}
	
	public String getBoxMsg() {
		return boxMsg;
	}

	public String getLastBoxMsg() {
		return lastBoxMsg;
	}


	/**
	 * Adds the delta in long arithmetic so the sum cannot wrap, then clamps it to
	 * 0..Integer.MAX_VALUE. For example, 10 plus -15 gives 0, and Integer.MAX_VALUE-5 plus 10
	 * gives Integer.MAX_VALUE. The method is synchronized, so concurrent calls to it do not lose
	 * updates.
	 */
	public synchronized void changePenetrate(int penetrate) {
		long current = (long)this.penetrate + penetrate;
		if(current < 0) {
			current = 0;
		}
		if(current > Integer.MAX_VALUE) {
			this.penetrate = Integer.MAX_VALUE;
		} else {
			this.penetrate = (int) current;
		}
	}
	
	
	/**
	 * Keeps at most DEFAULT_BATTLE_RECORD_SIZE records by dropping the oldest one, at index 0,
	 * before appending. With a cap of N and N records held, one record is removed and the new one
	 * added, so the size stays at N.
	 */
	public void addBattleRecord(GuildFairyLandBattleRecord record) {
		
		if(battleReocrdList.size() >= GuildFairyLandConstants.DEFAULT_BATTLE_RECORD_SIZE) {
			synchronized (battleReocrdList) {
				// Checked again under the lock, because another thread may have changed the size
				// after the unlocked check.
				if(battleReocrdList.size() >= GuildFairyLandConstants.DEFAULT_BATTLE_RECORD_SIZE) {
					battleReocrdList.remove(0);
				}
				battleReocrdList.add(record);
			}
			
		} else {
			synchronized (battleReocrdList) {
				battleReocrdList.add(record);
			}
		}
	}
	
	/**
	 * Creates the id's list on first use; role ids are appended without any check for duplicates.
	 */
	public void addRole(int id,int roleId) {
		List<Integer> list = roleMap.get(id);
		if(list == null) {
			list = new ArrayList<Integer>();
			roleMap.put(id, list);
		}
		list.add(roleId);
	}

	
	/**
	 * Parses the loaded column strings into the collections, skipping any column that is null or
	 * empty. It adds to the collections without clearing them, so a second call appends every
	 * battle record again. A malformed entry throws NumberFormatException, or
	 * ArrayIndexOutOfBoundsException when fields are missing.
	 */
	public void init() {
		//加载npc怪物数据
		if(npcMsg!= null && npcMsg.length() > 0) {
			String[] datas = npcMsg.split("\\|");
			for(String data :datas) {
				// '_' separates the fields of one npc, and exactly the first four are read as id,
				// penetrate, show and time.
				String[] fields = data.split("\\_");
				GuildFairyLandNpc npc = new GuildFairyLandNpc();
				npc.setId(Integer.parseInt(fields[0]));
				npc.setPenetrate(Integer.parseInt(fields[1]));
				npc.setShow(Integer.parseInt(fields[2]));
				npc.setTime(Integer.parseInt(fields[3]));
				npcMap.put(npc.getId(), npc);
			}
		}
		
		if (lastNpcMsg != null && lastNpcMsg.length() > 0) {
		    String[] datas = lastNpcMsg.split("\\|");
		    for (String data : datas) {
			String[] fields = data.split("\\_");
			GuildFairyLandNpc npc = new GuildFairyLandNpc();
			npc.setId(Integer.parseInt(fields[0]));
			npc.setPenetrate(Integer.parseInt(fields[1]));
			npc.setShow(Integer.parseInt(fields[2]));
			npc.setTime(Integer.parseInt(fields[3]));
			lastNpcMap.put(npc.getId(), npc);
		    }
		}
		
		//初始化战斗记录
		if(battleRecord != null && battleRecord.length() > 0) {
			String[] datas = battleRecord.split("\\|");
			for(String data:datas) {
				String[] fields = data.split("\\_");
				GuildFairyLandBattleRecord record = new GuildFairyLandBattleRecord();
				record.setPlayerId(Integer.parseInt(fields[0]));
				record.setWin(Integer.parseInt(fields[1]));
				record.setId(Integer.parseInt(fields[2]));
				record.setPenetrate(Integer.parseInt(fields[3]));
				record.setType(Integer.parseInt(fields[4]));
				record.setTime(Integer.parseInt(fields[5]));
				battleReocrdList.add(record);
			}
		}
		
		if(roles != null && roles.length() > 0 ) {
			String[] datas = roles.split("\\&");
			for(String data:datas) {
				// Each entry has the form key|ids. An entry such as "3|" splits into one field,
				// because trailing empty strings are dropped; its key is still parsed, but nothing
				// is added to roleMap.
				String[] fields = data.split("\\|");
				int key = Integer.parseInt(fields[0]);
				if(fields.length>=2) {
					List<Integer> ids = StringUtil.parseListByInt(fields[1],"\\,");
					roleMap.put(key, ids);
				}
			}
		}
	}




}
