/*
 * Holds one player's fairy-land progress, stored in t_u_player_fairyland and keyed by player_id.
 * Several columns are text forms of in-memory collections. After a row is loaded, init parses
 * reward, giveRecord, passDifficult and the two box columns into maps and lists. The reward,
 * giveRecord and passDifficult getters rebuild their text from those collections on each read,
 * while the box columns are rebuilt only by toStrBox. Counters change through methods that clamp
 * them between 0 and Integer.MAX_VALUE.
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

@DBTable("t_u_player_fairyland")
public class PlayerFairyLand implements ISetItem<Integer> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	
	/** 精灵种子 **/
	@DBColumn("number")
	private int number;
	
	/** 穿透值 **/
	@DBColumn("penetrate")
	private int penetrate;
	
	/** 每日探索次数 **/
	@DBColumn("daily_num")
	private int dailyNum;

	/** 每日赠送数量 **/
	@DBColumn("daily_give_num")
	private int dailyGiveNum;
	
	/** 每日被赠送数量 **/
	@DBColumn("daily_accept_num")
	private int dailyAcceptNum;
	
	/** 已领取奖励记录 **/
	@DBColumn("reward")
	private String reward;
	
	/** 种子赠送记录 **/
	@DBColumn("give_record")
	private String giveRecord;
	
	/** 更新时间 **/
	@DBColumn("update_time")
	private Date updateTime;
	
	/** 上次重置时间 **/
	@DBColumn("last_reset_time")
	private Date lastResetTime;
	
	/** 穿透记录**/
	@DBColumn("pass_difficult")
	private String passDifficult;
	
	/** 宝箱领取记录**/
	@DBColumn("box_reward")
	private String boxReward;
	
	/**
	 * Text form of lastBoxList. That list is chosen by any type other than 1 in getBoxListByType
	 * and toStrBox.
	 */
	@DBColumn("last_box_reward")
	private String lastBoxReward;
	
	/** 已领取奖励map记录 **/
	private  Map<Integer,Byte> rewardMap = new HashMap<>();
	
	/** 种子赠送记录list**/
	private  List<GuildFairyLandGiveRecord> giveRecordList = new ArrayList<>();
	
	/** 穿透记录 npc编号=类型列表 **/
	private Map<Integer,List<Integer>> passMap = new HashMap<>();
	
	/**宝箱领取记录**/
	private List<Integer> boxList = new ArrayList<>();
	private List<Integer> lastBoxList = new ArrayList<>();

	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPenetrate() {
		return penetrate;
	}

	public void setPenetrate(int penetrate) {
		this.penetrate = penetrate;
	}

	public int getDailyNum() {
		return dailyNum;
	}

	public void setDailyNum(int dailyNum) {
		this.dailyNum = dailyNum;
	}

	public void addDailyNum(int dailyNum) {
		this.dailyNum ++;
	}
	
	/**
	 * 改变穿透值
	 * @param number
	 */
	public void changePenetrate(int number){
		// The sum is taken in long so that adding to a large value cannot wrap, and the result is
		// clamped to 0..Integer.MAX_VALUE. For example, 2147483600 + 100 gives MAX_VALUE, and 5 +
		// (-8) gives 0.
		long current = (long)penetrate + number;
		if(current < 0){
			current = 0;
		}

		if(current > Integer.MAX_VALUE){
			this.penetrate = Integer.MAX_VALUE;
		}else{
			this.penetrate = (int)current;
		}
	}
	
	/**
	 * 改变种子数量
	 * @param number
	 */
	public synchronized void changeNumber(int number){
		// Uses the same clamping as changePenetrate, but is synchronized on this object so that
		// concurrent seed changes do not lose updates.
		long current = (long)this.number + number;
		if(current < 0){
			current = 0;
		}
		
		if(current > Integer.MAX_VALUE){
			this.number = Integer.MAX_VALUE;
		}else{
			this.number = (int)current;
		}
	}
	
	/**
	 * 每日赠送数量
	 * @param number
	 */
	public void changeDailyGive(int number){
		// Uses the same 0..Integer.MAX_VALUE clamping as changePenetrate, applied to the daily
		// give count.
		long current = (long)dailyGiveNum + number;
		if(current < 0){
			current = 0;
		}
		
		if(current > Integer.MAX_VALUE){
			this.dailyGiveNum = Integer.MAX_VALUE;
		}else{
			this.dailyGiveNum = (int)current;
		}
	}
	
	/**
	 * 每日被赠送数量
	 * @param number
	 */
	public void changeDailyAccept(int number){
		// Uses the same clamping again, applied to the daily accept count.
		long current = (long)dailyAcceptNum + number;
		if(current < 0){
			current = 0;
		}
		
		if(current > Integer.MAX_VALUE){
			this.dailyAcceptNum = Integer.MAX_VALUE;
		}else{
			this.dailyAcceptNum = (int)current;
		}
	}
	/** 
	 * @return the reward
	 */
	public String getReward() {
		
		// Rebuilds the column as difficulty_status pairs joined by |, in the map's iteration
		// order, so {3=1, 5=2} becomes 3_1|5_2. With an empty map the last stored text is returned
		// unchanged, and that text may be null.
		if (rewardMap.size() > 0) {  
			StringBuffer sb = new StringBuffer();
			for(Map.Entry<Integer, Byte> entry :rewardMap.entrySet()){
				//  难度_状态
				sb.append(entry.getKey());
				sb.append("_");
				sb.append(entry.getValue());
				sb.append("|");
			}
			// Drops the trailing | that was appended after the last pair.
			reward = sb.substring(0,sb.length() - 1).toString();
		}  
		return reward;
	}

	/**
	 * @param reward the reward to set
	 */
	public void setReward(String reward) {
		this.reward = reward;
	}

	/**
	 * @return the rewardMap
	 */
	public Map<Integer, Byte> getRewardMap() {
		return rewardMap;
	}

	/**
	 * @param rewardMap the rewardMap to set
	 */
	public void setRewardMap(Map<Integer, Byte> rewardMap) {
		this.rewardMap = rewardMap;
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
	 * @return the dailyGiveNum
	 */
	public int getDailyGiveNum() {
		return dailyGiveNum;
	}

	/**
	 * @param dailyGiveNum the dailyGiveNum to set
	 */
	public void setDailyGiveNum(int dailyGiveNum) {
		this.dailyGiveNum = dailyGiveNum;
	}

	/** 
	 * @return the dailyAcceptNum
	 */
	public int getDailyAcceptNum() {
		return dailyAcceptNum;
	}

	/**
	 * @param dailyAcceptNum the dailyAcceptNum to set
	 */
	public void setDailyAcceptNum(int dailyAcceptNum) {
		this.dailyAcceptNum = dailyAcceptNum;
	}

	/** 
	 * @return the giveRecord
	 */
	public String getGiveRecord() {
		
		// Each record is written as playerId_number_type_time and the records are joined by |. An
		// empty list leaves the stored text as it was.
		if (giveRecordList.size() > 0) {  
			StringBuffer sb = new StringBuffer();
			for (GuildFairyLandGiveRecord record : giveRecordList) {
				sb.append(record.getPlayerId());
				sb.append("_");
				sb.append(record.getNumber());
				sb.append("_");
				sb.append(record.getType());
				sb.append("_");
				sb.append(record.getTime());
				sb.append("|");
			}
			giveRecord = sb.substring(0, sb.length() - 1).toString();
		}
		
		return giveRecord;
	}

	/**
	 * @param giveRecord the giveRecord to set
	 */
	public void setGiveRecord(String giveRecord) {
		this.giveRecord = giveRecord;
	}

	/** 
	 * @return the giveRecordList
	 */
	public List<GuildFairyLandGiveRecord> getGiveRecordList() {
		return giveRecordList;
	}

	/**
	 * @param giveRecordList the giveRecordList to set
	 */
	public void setGiveRecordList(List<GuildFairyLandGiveRecord> giveRecordList) {
		this.giveRecordList = giveRecordList;
	}
	
	/**
	 * 添加种子赠送记录
	 * @param record
	 */
	public void addGiveRecord(GuildFairyLandGiveRecord record){
		// Keeps at most DEFAULT_GIVE_RECORD_SIZE records by removing the oldest one, at index 0,
		// before appending. The size is checked again under the list's lock because another thread
		// may have changed it since the first check.
		if(giveRecordList.size() >= GuildFairyLandConstants.DEFAULT_GIVE_RECORD_SIZE){
			synchronized (giveRecordList) {
				if(giveRecordList.size() >= GuildFairyLandConstants.DEFAULT_GIVE_RECORD_SIZE){
					giveRecordList.remove(0);
				}
				//添加记录
				giveRecordList.add(record);
			}
		}else{
			synchronized (giveRecordList) {
				//添加记录
				giveRecordList.add(record);
			}
		}
	}
	
	/**
	 * 是否可以领取
	 * @param difficult
	 * @return
	 */
	public boolean canRecive(int difficult){
		
		// A difficulty with no entry cannot be claimed. Status 2 marks it as already claimed and
		// any other status allows claiming, so 3=1 returns true and 3=2 returns false.
		if(!rewardMap.containsKey(difficult)){
			return false;
		}
		
		int status = rewardMap.get(difficult);
		//已经领取
		if(status == 2){
			return false;
		}
		return true;
	}
	
	/**
	 * 领取后的保存
	 * @param difficulty
	 * @param status
	 */
	public void putReward(int difficulty,byte status){
		// Overwrites any earlier status for the difficulty.
		rewardMap.put(difficulty, status);
	}
	
	/**  穿透记录
	 * @return the passDifficult
	 */
	public String getPassDifficult() {
	
		// Unlike the reward and giveRecord getters, this returns an empty string when there is
		// nothing to write, and otherwise it replaces passDifficult with freshly built text.
		if (passMap == null || passMap.isEmpty()){
			return "";
		} 
		
		StringBuffer sb = new StringBuffer();
		// Each entry is written as npcId_types with the types joined by commas, and the final | is
		// cut off below.
		for(Map.Entry<Integer, List<Integer>> entry :passMap.entrySet()){
			//  npc 编号_类型1,类型2
			sb.append(entry.getKey()).append("_").append(StringUtil.formatList(entry.getValue(), ",")).append("|");
		}
		
		passDifficult = sb.substring(0,sb.length() - 1).toString();
		return passDifficult;
	}

	/**
	 * @return the passMap
	 */
	public Map<Integer, List<Integer>> getPassMap() {
		return passMap;
	}

	/**
	 * @param passDifficult the passDifficult to set
	 */
	public void setPassDifficult(String passDifficult) {
		this.passDifficult = passDifficult;
	}

	/**
	 * @param passMap the passMap to set
	 */
	public void setPassMap(Map<Integer, List<Integer>> passMap) {
		this.passMap = passMap;
	}
	
	/**
	 * 记录通关记录
	 * @param id
	 * @param type 1穿透 2箱子
	 */
	public void addPass(int id,int type){
		List<Integer> list = passMap.get(id);
		if(list == null){
			list = new ArrayList<>();
			passMap.put(id,list);
		}
		
		// Each type is stored once per NPC, so a repeat call with the same id and type changes
		// nothing.
		if(!list.contains(type)){
			list.add(type);
		}
	}
	
	/**
	 * 是否穿透领取过
	 * @param id
	 * @param type
	 */
	public boolean isPass(int id,int type){
		// Also adds an empty list for an id not seen before, so that id then appears in passMap
		// and in the text from getPassDifficult.
		List<Integer> list = passMap.get(id);
		if(list == null){
			list = new ArrayList<>();
			passMap.put(id,list);
		}
		
		return list.contains(type);
	}

	/**
	 * @return the boxReward
	 */
	public String getBoxReward() {
		return boxReward;
	}

	/**
	 * @param boxReward the boxReward to set
	 */
	public void setBoxReward(String boxReward) {
		this.boxReward = boxReward;
	}

	/**
	 * The player id is the key under which this object is stored as a set item.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}
	
	/**
	 * 转换通关信息
	 */
	public void init(){
		
		// Parsing appends to the current collections, which are empty on a freshly constructed
		// object. A reward text of 7_2|9_1 becomes {7=2, 9=1}.
		if (reward != null && reward.length() > 0 ){
			//已领取奖励记录 
			String[] items = reward.split("\\|");
			for (String data : items) {
				String[] fields = data.split("\\_");
				rewardMap.put(Integer.parseInt(fields[0]), Byte.parseByte(fields[1]));
			}
		}
		
		if (giveRecord != null && giveRecord.length() > 0 ){
			//种子赠送记录 
			String[] items = giveRecord.split("\\|");
			for (String data : items) {
				String[] fields = data.split("\\_");
				
				GuildFairyLandGiveRecord record = new GuildFairyLandGiveRecord();
				// The fields come in the order getGiveRecord writes them: playerId, number, type,
				// time.
				record.setPlayerId(Integer.parseInt(fields[0]));
				record.setNumber(Integer.parseInt(fields[1]));
				record.setType(Integer.parseInt(fields[2]));
				record.setTime(Integer.parseInt(fields[3]));
				giveRecordList.add(record);
			}
		}
		
		if (passDifficult != null && passDifficult.length() > 0 ){
			
			//  npc 编号_类型1,类型2
			String[] items = passDifficult.split("\\|");
			for (String data : items) {
				String[] fields = data.split("\\_");
				int npcId = Integer.parseInt(fields[0]);
				// An entry with no types, such as 4_, splits into one field because Java's split
				// drops trailing empty strings, so it gets an empty list.
				passMap.put(npcId, fields.length > 1 ? StringUtil.parseListByInt(fields[1], "\\,") : new ArrayList<Integer>());
			}
		} 
		
		if (boxReward != null && boxReward.length() > 0 ){
			// Box ids are kept as one list separated by _, the same form toStrBox writes.
			boxList = StringUtil.parseListByInt(boxReward, "\\_");
		} 
		
		if (lastBoxReward != null && lastBoxReward.length() > 0 ){
			lastBoxList = StringUtil.parseListByInt(lastBoxReward, "\\_");
		} 
	}

	/**
	 * @return the lastResetTime
	 */
	public Date getLastResetTime() {
		return lastResetTime;
	}

	/**
	 * @param lastResetTime the lastResetTime to set
	 */
	public void setLastResetTime(Date lastResetTime) {
		this.lastResetTime = lastResetTime;
	}

	/**
	 * @return the boxList
	 */
	public List<Integer> getBoxList() {
		return boxList;
	}

	/**
	 * @param boxList the boxList to set
	 */
	public void setBoxList(List<Integer> boxList) {
		this.boxList = boxList;
	}

	/**
	 * @return the lastBoxList
	 */
	public List<Integer> getLastBoxList() {
		return lastBoxList;
	}

	/**
	 * @param lastBoxList the lastBoxList to set
	 */
	public void setLastBoxList(List<Integer> lastBoxList) {
		this.lastBoxList = lastBoxList;
	}

	/**
	 * @return the lastBoxReward
	 */
	public String getLastBoxReward() {
		return lastBoxReward;
	}

	/**
	 * @param lastBoxReward the lastBoxReward to set
	 */
	public void setLastBoxReward(String lastBoxReward) {
		this.lastBoxReward = lastBoxReward;
	}
	
	/**
	 * 获取对应类型的宝箱领取信息
	 * @param type
	 * @return
	 */
	public List<Integer> getBoxListByType(int type){
		// Type 1 chooses the current box list, and every other type chooses the last-round list.
		if(type == 1){
			return boxList;
		}
		return lastBoxList;
	}
	
	/**
	 * 转换
	 */
	public void toStrBox(int type){
		// Only the chosen list's column text is refreshed. The other column keeps its earlier
		// value until this is called with its type.
		if(type == 1){
			this.boxReward = StringUtil.formatList(boxList, "_");
		}else{
			this.lastBoxReward = StringUtil.formatList(lastBoxList, "_");
		}
	}
	

}
