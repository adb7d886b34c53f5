/*
 * Holds one player's persisted state for a feedback activity: its start and end times, the meeting
 * gift, claimed sign-in rewards, special-day purchases and a disconnect-day count. Two columns are
 * stored as strings, and in memory each is held as a collection. init parses the loaded strings
 * into signDrawListSet and drawSpecialDetailMap, and it must run after a row is mapped and before
 * the collections are used. The string getters that SQL binding reads rebuild their text from
 * those collections, so any change made through the set or map is what gets saved.
 */
package com.weldavan.game.db.user.huigui;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.user.huigui.recharge.PlayerHGSpecialDetail;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 回馈活动
 *
 */
@DBTable("t_u_player_hg_activity")
public class PlayerHGActivity implements ISetItem<Integer> {
	
	private static final long serialVersionUID = 1L;
	// 玩家id
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	// 开始时间
	@DBColumn("start_time")
	private Date startTime;
	// 关闭时间
	@DBColumn("end_time")
	private Date endTime;
	// 已领取见面礼id
	@DBColumn("meeting_gift")
	private int meetingGift;
	// 是否领取见面礼
	@DBColumn("draw_meeting")
	private boolean drawMeeting;
	// 领取的签到奖励id列表
	@DBColumn("sign_draw_list")
	private String signDrawList;
	// 领取的特惠日列表
	@DBColumn("draw_special_list")
	private String drawSpecialList;
	// 当前断签天数
	@DBColumn("disconnect_day")
	private int disconnectDay;
	/** 领取的签到奖励id列表 */
	private Set<Integer> signDrawListSet = new HashSet<>();
	// 领取的特惠日列表数据
	private HashMap<Integer,PlayerHGSpecialDetail> drawSpecialDetailMap = new HashMap<Integer, PlayerHGSpecialDetail>();
	
	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	/**
	 * Rebuilds the text from signDrawListSet rather than returning the stored field, so a value
	 * passed to setSignDrawList is not saved unless init has parsed it into the set first.
	 */
	public String getSignDrawList() {
		return StringUtil.formatSet(signDrawListSet, ",");
	}
	public void setSignDrawList(String signDrawList) {
		this.signDrawList = signDrawList;
	}
	
	public Set<Integer> getSignDrawListSet() {
		return signDrawListSet;
	}
	public void setSignDrawListSet(Set<Integer> signDrawListSet) {
		this.signDrawListSet = signDrawListSet;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public int getMeetingGift() {
		return meetingGift;
	}
	public void setMeetingGift(int meetingGift) {
		this.meetingGift = meetingGift;
	}
	public boolean isDrawMeeting() {
		return drawMeeting;
	}
	public void setDrawMeeting(boolean drawMeeting) {
		this.drawMeeting = drawMeeting;
	}
	
	/**
	 * Writes each detail as its toString form followed by "|". For example, details 3 (count 1,
	 * buyTime 0) and 5 (count 2, buyTime 1) produce "3_1_0|5_2_1|", with a trailing separator. The
	 * order follows HashMap iteration.
	 */
	public String getDrawSpecialList() {
		StringBuffer buffer = new StringBuffer();
		for (PlayerHGSpecialDetail detail : drawSpecialDetailMap.values()){
			buffer.append(detail).append("|");
		}
		return buffer.toString();
	}
	public void setDrawSpecialList(String drawSpecialList) {
		this.drawSpecialList = drawSpecialList;
	}
	
	public HashMap<Integer, PlayerHGSpecialDetail> getDrawSpecialDetailMap() {
		return drawSpecialDetailMap;
	}
	public void setDrawSpecialDetailMap(HashMap<Integer, PlayerHGSpecialDetail> drawSpecialDetailMap) {
		this.drawSpecialDetailMap = drawSpecialDetailMap;
	}
	
	public PlayerHGSpecialDetail getDrawSpecialDetail(int giftId){
		return drawSpecialDetailMap.get(giftId);
	}
	
	/**
	 * Keeps the first detail stored for an id, so adding a second detail with the same id does not
	 * replace it; callers change counts on the existing object instead.
	 */
	public void addDrawSpecialDetail(PlayerHGSpecialDetail drawDetail){
		if (drawSpecialDetailMap.containsKey(drawDetail.getId())) return;
		drawSpecialDetailMap.put(drawDetail.getId(), drawDetail);
	}
	
	public void deleteDrawSpecialDetail(int giftId){
		drawSpecialDetailMap.remove(giftId);
	}
	
	public int getDisconnectDay() {
		return disconnectDay;
	}
	public void setDisconnectDay(int disconnectDay) {
		this.disconnectDay = disconnectDay;
	}
	
	@Override
	public Integer getKey() {
		return playerId;
	}
	
	/**
	 * Splits the comma-separated sign list into signDrawListSet, then splits the special list on
	 * "|" and each part on "_".
	 */
	public void init() {
		signDrawListSet = StringUtil.parseSetByInt(signDrawList, "\\,");
		String [] strs = StringUtil.parseArray(drawSpecialList, "\\|");
	
		PlayerHGSpecialDetail temp = null;
		HashMap<Integer,PlayerHGSpecialDetail> tempMap = new HashMap<Integer, PlayerHGSpecialDetail>();
		int [] details = null;
		for (int i=0;i<strs.length;i++){
			details = StringUtil.parseArrayByInt(strs[i],"\\_");
			// Parts with fewer than three numbers are skipped. For example, "3_1_0|5_2" keeps only
			// id 3. A later part with the same id overwrites an earlier one.
			if (details.length >= 3){
				temp = new PlayerHGSpecialDetail();
				temp.parseInfo(details);
				tempMap.put(temp.getId(), temp);
			}
		}
		// Replaces the map instead of filling it, so a map reference obtained before init no
		// longer reflects this object.
		drawSpecialDetailMap = tempMap;	
	}

	/**
	 * Keeps playerId, startTime and endTime. It clears the set and the map in place, so references
	 * held elsewhere also see them empty.
	 */
	public void reset() {
		this.disconnectDay = 0;
		this.meetingGift = 0;
		this.drawMeeting = false;
		this.signDrawList = null;
		this.signDrawListSet.clear();
		this.drawSpecialList = null;
		this.drawSpecialDetailMap.clear();
	}
}
