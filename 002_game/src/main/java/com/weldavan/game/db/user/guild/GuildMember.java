/*
 * Holds one player's guild membership row, keyed by player id, with role, dedication counters,
 * impeachment vote, join and quit times, power and siege hang-up data. Each list field has a
 * string twin, and the string is what the table stores. The list setters rewrite the string at
 * once, while init rebuilds both lists from the strings, so init must run after a row is loaded
 * and before the lists are read. joinGuild and quitGuild move the member into and out of a guild.
 * joinGuild calls checkHangup, which starts the hang-up clock when the guild has hang-up points.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_guild_member")
public class GuildMember implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "guild_id")
	private int guildId;
	@DBColumn(value = "competence")
	private byte competence;
	@DBColumn(value = "dedication")
	private int dedication;
	@DBColumn(value = "total_dedication")
	private int totalDedication;
	@DBColumn(value = "today_dedication")
	private int todayDedication;
	@DBColumn(value = "today_boom")
	private int todayboom;
	@DBColumn(value = "impeach_vote")
	private byte impeachVote;
	@DBColumn(value = "join_time")
	private Date joinTime;
	@DBColumn(value = "quit_time")
	private Date quitTime;
	@DBColumn(value = "power")
	private long power;

	/**
	 * Text form of siegeHangupList, written by ItemUtil.formatItems and read back by
	 * ItemUtil.parseItems in init; setting it directly leaves the list unchanged.
	 */
	@DBColumn(value = "siege_hangups")
	private String siegeHangups;// 存储数据库的字符串
	@DBColumn(value = "siege_count_time")
	private int siegeCountTime; // 自身挂机時間
	@DBColumn(value = "siege_hangup_time")
	private Date siegeHangupTime;// 自己的挂机計算時間
	@DBColumn(value = "siege_today_time")
	private int siegeTodayTime; // 今日挂机时间

	/**
	 * The list setter joins with "," and init splits on the escaped comma, so both directions use
	 * the same separator.
	 */
	@DBColumn(value = "siege_hangup_roles")
	private String siegeHangupRoles; // 存储数据库的字符串，用逗号分隔

	/**
	 * These two lists are not columns: they are set only by init or by their setters, so a freshly
	 * mapped row has them unset until init runs.
	 */
	private List<DropItem> siegeHangupList; // 攻城战挂点奖励
	private List<Long> siegeHangupRoleList;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public byte getCompetence() {
		return competence;
	}

	public void setCompetence(byte competence) {
		this.competence = competence;
	}

	public int getDedication() {
		return dedication;
	}

	public void setDedication(int dedication) {
		this.dedication = dedication;
	}

	public int getTotalDedication() {
		return totalDedication;
	}

	public void setTotalDedication(int totalDedication) {
		this.totalDedication = totalDedication;
	}

	public int getTodayDedication() {
		return todayDedication;
	}

	public void setTodayDedication(int todayDedication) {
		this.todayDedication = todayDedication;
	}

	public int getTodayboom() {
		return todayboom;
	}

	public void setTodayboom(int todayboom) {
		this.todayboom = todayboom;
	}

	public byte getImpeachVote() {
		return impeachVote;
	}

	public void setImpeachVote(byte impeachVote) {
		this.impeachVote = impeachVote;
	}

	public Date getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(Date joinTime) {
		this.joinTime = joinTime;
	}

	public Date getQuitTime() {
		return quitTime;
	}

	public void setQuitTime(Date quitTime) {
		this.quitTime = quitTime;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public String getSiegeHangups() {
		return siegeHangups;
	}

	public void setSiegeHangups(String siegeHangups) {
		this.siegeHangups = siegeHangups;
	}

	public int getSiegeCountTime() {
		return siegeCountTime;
	}

	public void setSiegeCountTime(int siegeCountTime) {
		this.siegeCountTime = siegeCountTime;
	}

	public Date getSiegeHangupTime() {
		return siegeHangupTime;
	}

	public void setSiegeHangupTime(Date siegeHangupTime) {
		this.siegeHangupTime = siegeHangupTime;
	}

	public String getSiegeHangupRoles() {
		return siegeHangupRoles;
	}

	public void setSiegeHangupRoles(String siegeHangupRoles) {
		this.siegeHangupRoles = siegeHangupRoles;
	}

	public List<DropItem> getSiegeHangupList() {
		return siegeHangupList;
	}

	public int getSiegeTodayTime() {
		return siegeTodayTime;
	}

	public void setSiegeTodayTime(int siegeTodayTime) {
		this.siegeTodayTime = siegeTodayTime;
	}

	public void setSiegeHangupList(List<DropItem> siegeHangupList) {
		this.siegeHangupList = siegeHangupList;
		// Keeps the stored string in step with the list so the next queued insert or update writes
		// the new rewards.
		this.siegeHangups = ItemUtil.formatItems(siegeHangupList);
	}

	public List<Long> getSiegeHangupRoleList() {
		return siegeHangupRoleList;
	}

	public void setSiegeHangupRoleList(List<Long> siegeHangupRoleList) {
		this.siegeHangupRoleList = siegeHangupRoleList;
		this.siegeHangupRoles = StringUtil.formatList(siegeHangupRoleList, ",");
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	/**
	 * 初始化
	 */
	public void init() {
		// Rebuilds both lists from their stored strings; the split pattern is a regex, hence the
		// escaped comma.
		siegeHangupList = ItemUtil.parseItems(siegeHangups);
		siegeHangupRoleList = StringUtil.parseListByLong(siegeHangupRoles, "\\,");
	}
	
	/**
	 * 加入公会
	 */
	public void joinGuild(Guild guild, byte competence) {
		this.guildId = guild.getGuildId();
		this.competence = competence;
		this.joinTime = new Date();
		// Entering a guild clears the impeachment vote and the total, daily dedication and daily
		// boom counters, while dedication itself is kept.
		this.impeachVote = 0;
		this.totalDedication = 0;
		this.todayDedication = 0;
		this.todayboom = 0;
		
		// 检查挂机
		checkHangup(guild);
	}
	
	/**
	 * 退出公会
	 */
	public void quitGuild(boolean autoQuit) {
		this.guildId = 0;
		this.competence = 0;
		// When autoQuit is false the earlier quit time is kept, so only automatic quits stamp the
		// current time.
		this.quitTime = (autoQuit ? new Date() : quitTime);
		
		//挂点奖励
		this.siegeHangupList = new ArrayList<>();
		// The hang-up rewards, counted time, clock start and role list are cleared together with
		// their string forms, so a stored row matches the emptied lists; siegeTodayTime is left as
		// it is.
		this.siegeHangups = "";
		this.siegeCountTime = 0;
		this.siegeHangupTime = null;
		//挂机人员
		this.siegeHangupRoleList = new ArrayList<>();
		this.siegeHangupRoles = "";
	}
	
	/**
	 * 加入公会时检查挂机信息
	 *
	 * @param guild
	 */
	public void checkHangup(Guild guild) {
		// 公会有挂机点时开始计时
		List<Integer> siegeIds = guild.getHangupList();
		// The clock starts only when the guild has at least one hang-up id; otherwise
		// siegeHangupTime keeps its old value, which is null after quitGuild.
		if (siegeIds != null && siegeIds.size() > 0) {
			this.siegeHangupTime = new Date();
		}
	}
}
