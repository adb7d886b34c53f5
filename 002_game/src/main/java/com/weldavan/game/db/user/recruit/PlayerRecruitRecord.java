/*
 * Holds one player's recruiting state as a row of t_u_player_recruit_record, keyed by player_id,
 * with counters, unlock values, reset times and three text columns. The achievement, wish_role_ids
 * and realize_wish_role_ids columns are kept as delimited strings. init parses them into
 * achievementMap and the two Integer lists, so it must run after a row is loaded and before those
 * in-memory forms are read. Going the other way, getAchievement rebuilds the achievement string
 * from the map, and the two list setters rebuild their id strings, so each string field follows
 * its parsed form.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.user.role.RecruitAchievement;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable(value = "t_u_player_recruit_record")
public class PlayerRecruitRecord implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key of the row; getKey returns it, and the DAO's select and update both match on
	 * this column.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "camp")
	private int camp;

	@DBColumn(value = "unlock_camp1")
	private int unlockCamp1;

	@DBColumn(value = "unlock_camp2")
	private int unlockCamp2;
	
	@DBColumn(value = "unlock_camp3")
	private int unlockCamp3;
	
	@DBColumn(value = "cur_camp")
	private int curCamp;
	
	@DBColumn(value = "reset_time")
	private Date resetTime;

	@DBColumn(value = "achievement")
	private String achievement;
	
	/**八折招募*/
	@DBColumn(value = "half_price")
	private byte halfPrice;
	/**分解返回同命*/
	@DBColumn(value = "decompose")
	private byte decompose;
	/**祈愿背景*/
	@DBColumn(value = "first_camp")
	private byte firstCamp;
	
	
	/**普通招募次数*/
	@DBColumn(value = "simple_num")
	private int simpleNum;

	/**普通下紫招募次数*/
	@DBColumn(value = "purple_num")
	private int purpleNum;
	
	/**秘宝招募次数*/
	@DBColumn(value = "camp_num")
	private int campNum;
	
	/**秘宝下紫招数*/
	@DBColumn(value = "camp_purple_num")
	private int campPurpleNum;
	
	/**友情招募次数*/
	@DBColumn(value = "friend_num")
	private int friendNum;
	
	/**友情下紫招数*/
	@DBColumn(value = "friend_purple_num")
	private int friendPurpleNum;
	
	/**招募树次数*/
	@DBColumn(value = "tree_num")
	private int treeNum;
	
	@DBColumn(value = "update_time")
	private Date updateTime;
	
	/**许愿单*/
	@DBColumn(value = "wish_role_ids")
	private String wishRoleIds;
	
	/**实现了的许愿单*/
	@DBColumn(value = "realize_wish_role_ids")
	private String realizeWishRoleIds;
	
	/** 刷新实现许愿武将时间*/
	@DBColumn(value = "reset_wish_time")
	private Date resetWishRoleTime;
	
	/** 本周期间许愿武将下紫总次数*/
	@DBColumn(value = "wish_total_purple_num")
	private int wishTotalPurpleNum;
	
	/** 本周期间实现许愿武将下紫的次数*/
	@DBColumn(value = "wish_purple_num")
	private int wishPurpleNum;
	
	/** 经殿秩位的武将Id*/
	@DBColumn(value = "blessing_role_id")
	private int blessingRoleId;
	
	/** 当天普通经殿次数*/
	@DBColumn(value = "blessing_role_num")
	private int blessingRoleNum;
	
	/** 当天高级经殿次数*/
	@DBColumn(value = "blessing_senior_role_num")
	private int blessingSeniorRoleNum;
	
	/** 当天经殿获得殿秩值*/
	@DBColumn(value = "blessing_value")
	private int blessingValue;
	
	/** 用于刷新经殿武将时间*/
	@DBColumn(value = "reset_blessing_time")
	private Date resetBlessingTime;
	
	/** 许愿池的回合数*/
	@DBColumn(value = "wish_floors_num")
	private int wishFloorsNum;
	
	/** 普通招募下的传说武将次数*/
	@DBColumn(value = "senior_role_num")
	private int seniorRoleNum;
	
	/**	通用招将保底下紫次数  轮回一*/
	@DBColumn(value = "new_purple_num1")
	private int newPurpleNum1;
	
	/**	通用招将保底下紫次数  轮回二*/
	@DBColumn(value = "new_purple_num2")
	private int newPurpleNum2;
	
	/**	通用招将保底下紫次数  轮回三*/
	@DBColumn(value = "new_purple_num3")
	private int newPurpleNum3;
	
	/**
	 * Parsed form of the achievement column, keyed by each entry's kind. It starts empty, init
	 * fills it, and getAchievement turns it back into text; it carries no DBColumn annotation.
	 */
	private Map<Byte, RecruitAchievement> achievementMap = new HashMap<>();
	
	/**
	 * Parsed from wishRoleIds by init; it is null until init or setWishRoleIdList runs.
	 */
	private List<Integer> wishRoleIdList;
	
	/**
	 * Parsed from realizeWishRoleIds by init; it is null until init or setRealizeWishRoleIdList
	 * runs.
	 */
	private List<Integer> realizeWishRoleIdList;
	
	public int getPlayerId() {
		return playerId;
	}
	
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	public int getCamp() {
		return camp;
	}
	
	public void setCamp(int camp) {
		this.camp = camp;
	}

	public int getUnlockCamp1() {
		return unlockCamp1;
	}

	public void setUnlockCamp1(int unlockCamp1) {
		this.unlockCamp1 = unlockCamp1;
	}

	public int getUnlockCamp2() {
		return unlockCamp2;
	}

	public void setUnlockCamp2(int unlockCamp2) {
		this.unlockCamp2 = unlockCamp2;
	}

	public int getUnlockCamp3() {
		return unlockCamp3;
	}

	public void setUnlockCamp3(int unlockCamp3) {
		this.unlockCamp3 = unlockCamp3;
	}

	public int getCurCamp() {
		return curCamp;
	}

	public void setCurCamp(int curCamp) {
		this.curCamp = curCamp;
	}

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	/**
	 * Rebuilds the text from achievementMap rather than returning the stored field, so the result
	 * always reflects the current map contents.
	 */
	public String getAchievement() {
		// With no entries this returns an empty string and leaves the achievement field unchanged.
		if(achievementMap.isEmpty()){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for(RecruitAchievement ra: achievementMap.values()){
			// Each entry is written as kind_id_progress_total followed by ';', which is the format
			// init splits apart.
			sb.append(ra.getKind()).append("_").append(ra.getId()).append("_");
			sb.append(ra.getProgress()).append("_").append(ra.getTotalNum()).append(";");
		}
		// Drops the trailing ';' and stores the result in the field as well as returning it. For
		// example, entries (1,10,3,5) and (2,20,0,1) give "1_10_3_5;2_20_0_1", with entries in the
		// map's iteration order.
		achievement = sb.substring(0,sb.length()-1).toString();
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}
	
	/**
	 * Returns the live map, so changes made through it show up in the next getAchievement.
	 */
	public Map<Byte, RecruitAchievement> getAchievementMap() {
		return achievementMap;
	}

	public void setAchievementMap(Map<Byte, RecruitAchievement> achievementMap) {
		this.achievementMap = achievementMap;
	}
	
	/**
	 * Returns null when no entry of that kind is in the map.
	 */
	public RecruitAchievement getAchieveMent(byte kind){
		return achievementMap.get(kind);
	}
	
	public Date getUpdateTime() {
		return updateTime;
	}

	public int getTreeNum() {
		return treeNum;
	}

	public void setTreeNum(int treeNum) {
		this.treeNum = treeNum;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	
	public byte getHalfPrice() {
		return halfPrice;
	}

	public void setHalfPrice(byte halfPrice) {
		this.halfPrice = halfPrice;
	}

	public byte getDecompose() {
		return decompose;
	}

	public void setDecompose(byte decompose) {
		this.decompose = decompose;
	}

	public byte getFirstCamp() {
		return firstCamp;
	}

	public void setFirstCamp(byte firstCamp) {
		this.firstCamp = firstCamp;
	}

	public int getSimpleNum() {
		return simpleNum;
	}

	public void setSimpleNum(int simpleNum) {
		this.simpleNum = simpleNum;
	}

	public int getPurpleNum() {
		return purpleNum;
	}

	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	public int getCampNum() {
		return campNum;
	}

	public void setCampNum(int campNum) {
		this.campNum = campNum;
	}

	public int getCampPurpleNum() {
		return campPurpleNum;
	}

	public void setCampPurpleNum(int campPurpleNum) {
		this.campPurpleNum = campPurpleNum;
	}

	public int getFriendNum() {
		return friendNum;
	}

	public void setFriendNum(int friendNum) {
		this.friendNum = friendNum;
	}

	public int getFriendPurpleNum() {
		return friendPurpleNum;
	}

	public void setFriendPurpleNum(int friendPurpleNum) {
		this.friendPurpleNum = friendPurpleNum;
	}
	
	public String getWishRoleIds() {
		return wishRoleIds;
	}

	public void setWishRoleIds(String wishRoleIds) {
		this.wishRoleIds = wishRoleIds;
	}

	public String getRealizeWishRoleIds() {
		return realizeWishRoleIds;
	}

	public void setRealizeWishRoleIds(String realizeWishRoleIds) {
		this.realizeWishRoleIds = realizeWishRoleIds;
	}

	public Date getResetWishRoleTime() {
		return resetWishRoleTime;
	}

	public void setResetWishRoleTime(Date resetWishRoleTime) {
		this.resetWishRoleTime = resetWishRoleTime;
	}

	public int getWishTotalPurpleNum() {
		return wishTotalPurpleNum;
	}

	public void setWishTotalPurpleNum(int wishTotalPurpleNum) {
		this.wishTotalPurpleNum = wishTotalPurpleNum;
	}

	public int getWishPurpleNum() {
		return wishPurpleNum;
	}

	public void setWishPurpleNum(int wishPurpleNum) {
		this.wishPurpleNum = wishPurpleNum;
	}

	public int getBlessingRoleId() {
		return blessingRoleId;
	}

	public void setBlessingRoleId(int blessingRoleId) {
		this.blessingRoleId = blessingRoleId;
	}

	public int getBlessingRoleNum() {
		return blessingRoleNum;
	}

	public void setBlessingRoleNum(int blessingRoleNum) {
		this.blessingRoleNum = blessingRoleNum;
	}
	
	public int getBlessingSeniorRoleNum() {
		return blessingSeniorRoleNum;
	}

	public void setBlessingSeniorRoleNum(int blessingSeniorRoleNum) {
		this.blessingSeniorRoleNum = blessingSeniorRoleNum;
	}

	public int getBlessingValue() {
		return blessingValue;
	}

	public void setBlessingValue(int blessingValue) {
		this.blessingValue = blessingValue;
	}

	public Date getResetBlessingTime() {
		return resetBlessingTime;
	}

	public void setResetBlessingTime(Date resetBlessingTime) {
		this.resetBlessingTime = resetBlessingTime;
	}
	
	/**
	 * Turns the raw strings loaded from the row into achievementMap and the two id lists. It does
	 * not clear the map first, so a second call overwrites entries of the same kind and keeps the
	 * others.
	 */
	public void init() {
		// A null or empty column leaves the map as it is. The field is read here because the loop
		// below declares a local variable with the same name.
		if (achievement != null && achievement.length() > 0) {
			String[] achievementStrs = achievement.split("\\;");
			for(String entry : achievementStrs){
				// Each entry must hold four numeric parts in the order getAchievement writes them:
				// kind, id, progress, total. Fewer parts throws ArrayIndexOutOfBoundsException.
				// Non-numbers, or a kind outside the byte range -128..127, throw
				// NumberFormatException.
				String[] parts = entry.split("\\_");
				RecruitAchievement achievement = new RecruitAchievement(Byte.valueOf(parts[0]), Integer.valueOf(parts[1]),
						Integer.valueOf(parts[2]), Integer.valueOf(parts[3]));
				// If two entries share a kind, the later one replaces the earlier. For example,
				// "1_10_3_5;2_20_0_1" yields two map entries keyed by byte 1 and byte 2.
				achievementMap.put(achievement.getKind(), achievement);
			}
		}
		
		// Both id columns use '_' between ids, the same separator the list setters write back.
		wishRoleIdList = StringUtil.parseListByInt(wishRoleIds, "\\_");
		realizeWishRoleIdList = StringUtil.parseListByInt(realizeWishRoleIds, "\\_");
	}

	/**
	 * The player id serves as the ISetItem key, so there is one record per player.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * Returns the list itself; changing it in place leaves wishRoleIds unchanged until
	 * setWishRoleIdList is called again with it.
	 */
	public List<Integer> getWishRoleIdList() {
		return wishRoleIdList;
	}

	/**
	 * Replaces the list and rebuilds wishRoleIds from it with '_' between ids, so the column
	 * string matches the list.
	 */
	public void setWishRoleIdList(List<Integer> wishRoleIdList) {
		this.wishRoleIdList = wishRoleIdList;
		this.wishRoleIds = StringUtil.formatList(wishRoleIdList, "_");
	}

	/**
	 * Returns the list itself; changing it in place leaves realizeWishRoleIds unchanged until the
	 * setter is called again with it.
	 */
	public List<Integer> getRealizeWishRoleIdList() {
		return realizeWishRoleIdList;
	}

	/**
	 * Replaces the list and rebuilds realizeWishRoleIds with '_' between ids, keeping the column
	 * string in step with the list.
	 */
	public void setRealizeWishRoleIdList(List<Integer> realizeWishRoleIdList) {
		this.realizeWishRoleIdList = realizeWishRoleIdList;
		this.realizeWishRoleIds = StringUtil.formatList(realizeWishRoleIdList, "_");
	}

	public int getWishFloorsNum() {
		return wishFloorsNum;
	}

	public void setWishFloorsNum(int wishFloorsNum) {
		this.wishFloorsNum = wishFloorsNum;
	}

	public int getSeniorRoleNum() {
		return seniorRoleNum;
	}

	public void setSeniorRoleNum(int seniorRoleNum) {
		this.seniorRoleNum = seniorRoleNum;
	}

	public int getNewPurpleNum1() {
		return newPurpleNum1;
	}

	public void setNewPurpleNum1(int newPurpleNum1) {
		this.newPurpleNum1 = newPurpleNum1;
	}

	public int getNewPurpleNum2() {
		return newPurpleNum2;
	}

	public void setNewPurpleNum2(int newPurpleNum2) {
		this.newPurpleNum2 = newPurpleNum2;
	}

	public int getNewPurpleNum3() {
		return newPurpleNum3;
	}

	public void setNewPurpleNum3(int newPurpleNum3) {
		this.newPurpleNum3 = newPurpleNum3;
	}
	
}
