/*
 * Holds a player's share-code record: their code, the player whose code they entered, the players
 * they invited, scores, and per-mission, gift and invitee-login progress. Each collection is
 * stored in a delimited string column and kept in memory in a list or map. init parses the strings
 * once after loading. The getters for invites, missions, gifts and invitelogin rebuild their
 * strings from the in-memory structures, so values set through setInvites, setMissions, setGifts
 * and setInvitelogin are only read by init. The score changers clamp to the int range, and
 * getShareMission saves the whole record through PlayerShareCodeProvider after each change.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 玩家邀请码
 *
 */
@DBTable("t_u_player_share_code")
public class PlayerShareCode  implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;
	/**
	 * 玩家ID key
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/**
	 * 邀请码
	 */
	@DBColumn(value = "code")
	private String code;
	/**
	 * 填充他人的邀请码玩家ID
	 */
	@DBColumn(value = "bind_id")
	private int bindId;
	/**
	 * 被邀请的玩家ID
	 */
	@DBColumn(value = "invites")
	private String invites;
	/**
	 * 邀请码获得的总积分
	 */
	@DBColumn(value = "score")
	private int score;
	/**
	 * 邀请码获得的今日积分
	 */
	@DBColumn(value = "today_score")
	private int todayScore;
	/**
	 * 任务信息(id_schedule_status|...) 1完成领取
	 */
	@DBColumn(value = "missions")
	private String missions;
	/**
	 * 礼包信息(id_number|...)
	 */
	@DBColumn(value = "gifts")
	private String gifts;
	/**
	 * 好友登入信息(主id|id_schedule_status;...&...)
	 */
	@DBColumn(value = "invite_login")
	private String invitelogin;
	/**
	 * 重置时间
	 */
	@DBColumn(value = "reset_time")
	private Date resetTime;
	/**
	 * 被邀请的好友
	 */
	private List<Integer> inviteList = new ArrayList<>();
	/**
	 * 任务
	 */
	private Map<Integer, ShareMission> missionMap = new HashMap<>();
	/**
	 * 礼包状态
	 */
	private Map<Integer, Integer> giftMap = new HashMap<>();
	/**
	 * 登入信息
	 */
	private Map<Integer, Map<Integer, ShareMission>> loginMap = new HashMap<>();

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getCode() {
		return code;
	}

	public int getBindId() {
		return bindId;
	}

	/**
	 * Built from inviteList, so list changes appear here without touching the invites field.
	 */
	public String getInvites() {

		return StringUtil.formatList(inviteList, ",");
	}

	public int getScore() {
		return score;
	}

	/**
	 * Also overwrites the missions field. Entries follow HashMap order, so the string may list
	 * missions in a different order than they were read.
	 */
	public String getMissions() {
		StringBuffer bf = new StringBuffer();
		for (ShareMission mission : missionMap.values()) {
			if (bf.length() > 0) {
				bf.append("|");
			}
			bf.append(mission.format());
		}
		missions = bf.toString();
		return missions;
	}
	
	public Map<Integer, ShareMission> getMissionMap() {
		return missionMap;
	}
	
	public void setMissionMap(Map<Integer, ShareMission> missionMap) {
		this.missionMap = missionMap;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setBindId(int bindId) {
		this.bindId = bindId;
	}

	public void setInvites(String invites) {
		this.invites = invites;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setMissions(String missions) {
		this.missions = missions;
	}

	public List<Integer> getInviteList() {
		return inviteList;
	}

	public void setInviteList(List<Integer> inviteList) {
		this.inviteList = inviteList;
	}

	/**
	 * Serialized from giftMap with "_" between ID and count and "|" between entries, the same
	 * delimiters init uses to parse it.
	 */
	public String getGifts() {
		return StringUtil.formatMap(giftMap, "_", "|");
	}

	public Map<Integer, Integer> getGiftMap() {
		return giftMap;
	}

	public void setGifts(String gifts) {
		this.gifts = gifts;
	}
	
	public void setGiftMap(Map<Integer, Integer> giftMap) {
		this.giftMap = giftMap;
	}

	public int getTodayScore() {
		return todayScore;
	}

	public void setTodayScore(int todayScore) {
		this.todayScore = todayScore;
	}
	
	/**
	 * Adds in long so the sum cannot wrap, then clamps to the range 0 to Integer.MAX_VALUE. For
	 * example, score 10 with -25 gives -15, stored as 0, and 2147483600 plus 100 is stored as
	 * 2147483647.
	 */
	public synchronized void changeScore(int number) {
		long val = (long)score + number;
		if (val < 0) {
			val = 0;
		}
		score = val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val;
	}
	
	/**
	 * Same long-based clamp as changeScore, applied to the daily score.
	 */
	public synchronized void changeTodayScore(int number) {
		long val = (long)todayScore + number;
		if (val < 0) {
			val = 0;
		}
		todayScore = val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val;
	}
	
	/**
	 * Get-or-create: a new mission has only its ID set and is added to missionMap, but nothing is
	 * saved here.
	 */
	public ShareMission checkMission(int missionId) {
		ShareMission mission = missionMap.get(missionId);
		if (mission == null) {
			mission = new ShareMission();
			mission.setMissionId(missionId);
			missionMap.put(missionId, mission);
		}
		return mission;
	}

	/**
	 * Layout is "key|m1;m2&key2|m3", where each m is a mission's format() output and "&", "|" and
	 * ";" are the delimiters init splits on.
	 */
	public String getInvitelogin() {
		StringBuffer bf = new StringBuffer();
		for (Map.Entry<Integer, Map<Integer, ShareMission>> entry : loginMap.entrySet()) {
			if (bf.length() > 0) {
				bf.append("&");
			}
			bf.append(entry.getKey()).append("|");
			StringBuffer bf2 = new StringBuffer();
			for (Map.Entry<Integer, ShareMission> ee : entry.getValue().entrySet()) {
				if (bf2.length() > 0) {
					bf2.append(";");
				}
				bf2.append(ee.getValue().format());
			}
			bf.append(bf2);
		}
		return bf.toString();
	}
	
	/**
	 * The playerId parameter is the invited player's ID, not this record's owner. A mission whose
	 * status is 1, which the missions field comment marks as finished and claimed, is returned
	 * unchanged without saving. A missing mission is created as (id, value, 0), and an existing
	 * one gets value added to its progress. For example, two calls with value 2 and then 1 leave
	 * progress 3.
	 */
	public ShareMission getShareMission(int playerId, int id, int value) {
		Map<Integer, ShareMission> map = loginMap.get(playerId);
		if (map == null) {
			map = new HashMap<>();
			loginMap.put(playerId, map);
		}
		ShareMission mission = map.get(id);
		if (mission != null && mission.getStatus() == 1) {
			return mission;
		} else if (mission == null) {
			mission = new ShareMission(id, value, 0);
			map.put(id, mission);
		} else {
			mission.setProgress(mission.getProgress()+ value);
		}
		PlayerShareCodeProvider.getDefault().updateDB(this);
		return mission;
	}
	
	public void setInvitelogin(String invitelogin) {
		this.invitelogin = invitelogin;
	}
	
	/**
	 * Accumulates counts without saving: gift 5 holding 2, given 3 more, holds 5.
	 */
	public void addGift(int id, int number) {
		Integer val = giftMap.get(id);
		if (val != null) {
			giftMap.put(id, val + number);
		} else {
			giftMap.put(id, number);
		}
	}
    

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}
	
	public Map<Integer, Map<Integer, ShareMission>> getLoginMap() {
		return loginMap;
	}
	
	/**
	 * One record per player, so the player ID is the key.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * 初始化，将字符串类型的数据转为高效的数据 
	 */
	public void init(){
		// invites goes straight to the parser, while the later strings are skipped when null or
		// empty.
		this.inviteList =  StringUtil.parseListByInt(this.invites, "\\,");
		if (missions != null && missions.length() > 0) {
			String[] arrays = missions.split("\\|");
			for (String entry : arrays) {
				// Each entry is "id_schedule_status" as three integers passed in that order to the
				// ShareMission constructor, so "3_2_0" becomes mission 3.
				String[] pojo = entry.split("\\_");
				ShareMission mission = new ShareMission(Integer.valueOf(pojo[0]), Integer.valueOf(pojo[1]), Integer.valueOf(pojo[2]));
				missionMap.put(mission.getMissionId(), mission);
			}
		}
		
		if (gifts != null && gifts.length() > 0) {
			giftMap = StringUtil.parseMapByInt(gifts, "\\_", "\\|");
		}
		
		if (invitelogin != null && invitelogin.length() > 0) {
			// Each "&" part is one invited player: the text before "|" is their ID, and the rest
			// is ";"-separated missions in the same three-field form.
			String[] arrays = invitelogin.split("\\&");
			for (String entry : arrays) {
				String[] pojo = entry.split("\\|");
				int key = Integer.valueOf(pojo[0]);
				String[] data = pojo[1].split("\\;");
				Map<Integer, ShareMission> map = new HashMap<>(); 
				for (String dataEntry : data) {
					String[] fields = dataEntry.split("\\_");
					ShareMission mission = new ShareMission(Integer.valueOf(fields[0]), Integer.valueOf(fields[1]), Integer.valueOf(fields[2]));
					map.put(mission.getMissionId(), mission);
				}
				loginMap.put(key, map);
			}
		}
	}
}
