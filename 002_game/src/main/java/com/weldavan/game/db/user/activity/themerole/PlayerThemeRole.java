/*
 * Per-player theme activity state, one row per player. Collections are stored in columns as
 * delimited strings and kept in memory as parsed maps and sets. Loading fills only the strings, so
 * init must run before the collection getters are used, and after that each collection setter
 * writes its string form back. Changing a collection obtained from a getter does not refresh its
 * string column; pass it to the setter again before saving.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@DBTable("t_u_player_theme_role")
public class PlayerThemeRole {
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn("activity_id")
	private int activityId;
	@DBColumn("login_days")
	private int loginDays;
	@DBColumn("recharge")
	private int recharge;
	@DBColumn("hurt_highest")
	private long hurtHighest;
	@DBColumn("exchanges")
	private String exchanges;
	@DBColumn("login_gifts")
	private String loginGifts;
	@DBColumn("missions")
	private String missions;
	@DBColumn("daily_missions")
	private String dailyMissions;
	@DBColumn("update_time")
	private Date updateTime;
	
	
	/**
	 * Parsed views of the string columns; they stay null until init or the matching setter runs.
	 */
	private Set<Integer> loginGiftSet;
	private Map<Integer, Integer> exchangeMap;
	private Map<Integer, PlayerThemeRoleMission> missionMap;
	private Map<Integer, PlayerThemeRoleMission> dailyMissionMap;
	
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getLoginDays() {
		return loginDays;
	}
	public void setLoginDays(int loginDays) {
		this.loginDays = loginDays;
	}
	public int getRecharge() {
		return recharge;
	}
	public void setRecharge(int recharge) {
		this.recharge = recharge;
	}
	public long getHurtHighest() {
		return hurtHighest;
	}
	public void setHurtHighest(long hurtHighest) {
		this.hurtHighest = hurtHighest;
	}
	public String getExchanges() {
		return exchanges;
	}
	public void setExchanges(String exchanges) {
		this.exchanges = exchanges;
	}
	public String getLoginGifts() {
		return loginGifts;
	}
	public void setLoginGifts(String loginGifts) {
		this.loginGifts = loginGifts;
	}
	public String getMissions() {
		return missions;
	}
	public void setMissions(String missions) {
		this.missions = missions;
	}
	public String getDailyMissions() {
		return dailyMissions;
	}
	public void setDailyMissions(String dailyMissions) {
		this.dailyMissions = dailyMissions;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	public Set<Integer> getLoginGiftSet() {
		return loginGiftSet;
	}
	public void setLoginGiftSet(Set<Integer> loginGiftSet) {
		this.loginGiftSet = loginGiftSet;
		// Keeps the column string in step with the set, with | between entries.
		this.loginGifts = StringUtil.formatSet(loginGiftSet, "|");
	}

	public Map<Integer, Integer> getExchangeMap() {
		return exchangeMap;
	}
	public void setExchangeMap(Map<Integer, Integer> exchangeMap) {
		this.exchangeMap = exchangeMap;
		// Serialized with | between entries and _ between key and value, the same separators that
		// init splits on.
		this.exchanges = StringUtil.formatMap(exchangeMap, "|", "_");
	}
	public Map<Integer, PlayerThemeRoleMission> getMissionMap() {
		return missionMap;
	}
	public void setMissionMap(Map<Integer, PlayerThemeRoleMission> missionMap) {
		this.missionMap = missionMap;
		this.missions = formatMissionStatus(missionMap);
	}
	public Map<Integer, PlayerThemeRoleMission> getDailyMissionMap() {
		return dailyMissionMap;
	}
	public void setDailyMissionMap(Map<Integer, PlayerThemeRoleMission> dailyMissionMap) {
		this.dailyMissionMap = dailyMissionMap;
		this.dailyMissions = formatMissionStatus(dailyMissionMap);
	}
	
	/**
	 * Rebuilds all four in-memory collections from the current strings. The two mission maps
	 * always come back non-null, and empty when their text is null or blank.
	 */
	public void init() {
		missionMap = parseMissionStatus(missions);
		dailyMissionMap = parseMissionStatus(dailyMissions);
		loginGiftSet = StringUtil.parseSetByInt(loginGifts, "\\|");
		exchangeMap = StringUtil.parseMapByInt(exchanges, "\\|", "\\_");
		dailyMissionMap.isEmpty();
	}
	
	/**
	 * Clears the counters and string columns, then init turns the empty strings into empty
	 * collections. playerId, activityId and updateTime keep their values.
	 */
	public void reset() {
		this.exchanges = "";
		this.loginGifts = "";
		this.missions = "";
		this.dailyMissions = "";
		this.loginDays = 0;
		this.recharge = 0;
		this.hurtHighest = 0;
		init();
	}
	
	
	/**
	 * Each entry has the form id_missionId_progress_status, and entries are joined by |. Example:
	 * "1_101_3_0|2_102_5_1" gives two missions keyed 1 and 2, the second with progress 5 and
	 * status 1. A repeated id keeps the last entry. An entry with fewer than four parts, or a
	 * non-numeric part, throws.
	 */
	private static Map<Integer, PlayerThemeRoleMission> parseMissionStatus(String text) {
		Map<Integer, PlayerThemeRoleMission> missionMap = new HashMap<>();
		if (text == null || (text = text.trim()).length() == 0) {
			return missionMap;
		}
		
		PlayerThemeRoleMission data = null;
		String[] strs = text.split("\\|");
		for (int i = 0; i < strs.length; i++) {
			String[] ss = strs[i].trim().split("\\_");
			data = new PlayerThemeRoleMission();
			data.setId(Integer.parseInt(ss[0]));
			data.setMissionId(Integer.parseInt(ss[1]));
			data.setProgress(Integer.parseInt(ss[2]));
			data.setStatus(Byte.parseByte(ss[3]));
			missionMap.put(data.getId(), data);
		}
		
		return missionMap;
	}
	
	/**
	 * Produces the format that parseMissionStatus reads. Entry order follows the map's iteration
	 * order, so the text can differ between saves while parsing back to the same map. A null or
	 * empty map gives "".
	 */
	private static String formatMissionStatus(Map<Integer, PlayerThemeRoleMission> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		
		StringBuilder buffer = new StringBuilder();
		
		for (PlayerThemeRoleMission data : map.values()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(data.getId());
			buffer.append("_");
			buffer.append(data.getMissionId());
			buffer.append("_");
			buffer.append(data.getProgress());
			buffer.append("_");
			buffer.append(data.getStatus());
		}
		
		return buffer.toString();
	}
}
