/*
 * Row of t_u_player_senven_day, one per player id, whose three comma-separated id columns are
 * mirrored by integer lists. After loading, init parses the strings into the lists, and from then
 * on the lists hold the live state. The id getters rebuild their strings from the lists, so a
 * string passed to a setter only counts after a later init call.
 */
package com.weldavan.game.db.user.senvenday;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable(value = "t_u_player_senven_day")
public class PlayerSenvenDay implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/**
	 * Raw column value; only init reads it, while getFinishSignIds builds its result from
	 * finishSignList.
	 */
	@DBColumn(value = "finish_sign_ids")
	private String finishSignIds;

	@DBColumn(value = "finish_online_ids")
	private String finishOnlineIds;
	
	@DBColumn(value = "week_ids")
	private String weekIds;

	@DBColumn(value = "online_time")
	private int onlineTime;

	@DBColumn(value = "login_count")
	private int loginCount;

	@DBColumn(value = "create_time")
	private Date createTime;
	
	/**
	 * Picks which week's sign config the provider copies into weekList; new rows start at 1.
	 */
	@DBColumn(value = "current_week")
	private byte currentWeek;
	
	@DBColumn(value = "last_update_time")
	private Date lastUpdateTime;
	
	@DBColumn(value = "last_check_time")
	private Date lastCheckTime;

	/**
	 * Starts as an empty list so it can be used before init; init replaces it with the list parsed
	 * from finishSignIds.
	 */
	private List<Integer> finishSignList = new ArrayList<Integer>();

	private List<Integer> finishOnlineList = new ArrayList<Integer>();
	
	private List<Integer> weekList = new ArrayList<Integer>();

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public String getFinishSignIds() {
		// Rebuilt from the list on every call, so edits to finishSignList show up here without
		// calling setFinishSignIds.
		return StringUtil.formatList(finishSignList, ",");
	}

	public String getFinishOnlineIds() {
		return StringUtil.formatList(finishOnlineList, ",");
	}

	public String getWeekIds() {
		return StringUtil.formatList(weekList, ",");
	}
	
	public int getOnlineTime() {
		return onlineTime;
	}

	public int getLoginCount() {
		return loginCount;
	}

	/**
	 * Returns the field itself, so callers change the stored state through it.
	 */
	public List<Integer> getFinishSignList() {
		return finishSignList;
	}

	public List<Integer> getFinishOnlineList() {
		return finishOnlineList;
	}

	public List<Integer> getWeekList() {
		return weekList;
	}

	public void setFinishSignIds(String finishSignIds) {
		this.finishSignIds = finishSignIds;
	}

	public void setFinishOnlineIds(String finishOnlineIds) {
		this.finishOnlineIds = finishOnlineIds;
	}

	public void setWeekIds(String weekIds) {
		this.weekIds = weekIds;
	}

	public void setOnlineTime(int onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public void setFinishSignList(List<Integer> finishSignList) {
		this.finishSignList = finishSignList;
	}

	public void setFinishOnlineList(List<Integer> finishOnlineList) {
		this.finishOnlineList = finishOnlineList;
	}

	public void setWeekList(List<Integer> weekList) {
		this.weekList = weekList;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public byte getCurrentWeek() {
		return currentWeek;
	}

	public void setCurrentWeek(byte currentWeek) {
		this.currentWeek = currentWeek;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public Date getLastCheckTime() {
		return lastCheckTime;
	}

	public void setLastCheckTime(Date lastCheckTime) {
		this.lastCheckTime = lastCheckTime;
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	@Override
	public void init() {

		// Each assignment replaces a list with one parsed from its raw string, dropping any edits
		// made to the list before init ran.
		finishSignList = StringUtil.parseListByInt(finishSignIds, "\\,");

		finishOnlineList = StringUtil.parseListByInt(finishOnlineIds, "\\,");

		weekList = StringUtil.parseListByInt(weekIds, "\\,");

	}
}
