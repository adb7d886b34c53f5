/*
 * Holds one row of t_u_guild_auction: a guild's auction of one type, with a comma-separated
 * members column and an update time. init parses that column into memberList, and initMemberStr
 * joins memberList back into it. Code can therefore read and edit the list, but changes reach the
 * stored column only after initMemberStr runs. triggerTime is not a column, so it starts at 0 in
 * every new object.
 */
package com.weldavan.game.db.user.guild.auction;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * t_u_guild_auction - GuildAuction
 */
@DBTable("t_u_guild_auction")
public class GuildAuction {

	@DBColumn(value = "id", isKey = true)
	private long id;
	@DBColumn(value = "guild_id")
	private int guildId;
	@DBColumn(value = "type")
	private byte type;
	@DBColumn(value = "members")
	private String members;
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** members parsed by init(); initMemberStr() writes it back to the column. */
	private List<Integer> memberList;
	/** Not stored: the time before which the auction is not triggered again. */
	private long triggerTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<Integer> getMemberList() {
		return memberList;
	}

	public void setMemberList(List<Integer> memberList) {
		this.memberList = memberList;
	}

	public long getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(long triggerTime) {
		this.triggerTime = triggerTime;
	}

	public void init() {
		// The pattern "\\," is a regular expression for a literal comma, matching the plain ","
		// that initMemberStr joins with, so the column round-trips.
		memberList = StringUtil.parseListByInt(members, "\\,");
	}

	/**
	 * Writes memberList back to the members column.
	 */
	public void initMemberStr() {
		members = StringUtil.formatList(memberList, ",");
	}

}
