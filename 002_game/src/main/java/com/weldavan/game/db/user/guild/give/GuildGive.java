/*
 * Holds one player's wish-giving state in a guild, stored in `t_u_guild_give` under player_id,
 * together with the list of gifts received. The gifts travel as one string. init parses the stored
 * record text into recordList after loading. getRecord rebuilds that string from recordList on
 * each call and overwrites the record field with it. addGiveRecord limits the list to
 * GuildGiveConstants.DEFAULT_GIVE_RECORD_SIZE entries by dropping the oldest. getRecord(int) finds
 * the newest entry for a given player id.
 */
package com.weldavan.game.db.user.guild.give;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.general.constants.GuildGiveConstants;
import com.weldavan.game.obj.other.ISetItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_guild_give")
public class GuildGive implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;

	/** 玩家编号 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 公会编号 */
	@DBColumn("guild_id")
	private int guildId;

	/** 心愿编号 */
	@DBColumn("wish_id")
	private int wishId;

	/** 心愿数量 */
	@DBColumn("wish_num")
	private int wishNum;
	
	/** 状态 */
	@DBColumn("status")
	private int status;
	
	/** 积分 */
	@DBColumn("score")
	private int score;

	/** 赠送记录明细 */
	@DBColumn("record")
	private String record;
	
	/** 获得时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	/** 提交时间 */
	@DBColumn("give_time")
	private Date giveTime;

	/** 赠送记录 */
	private List<GuildGiveRecord> recordList = new ArrayList<>();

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

	public int getWishId() {
		return wishId;
	}

	public void setWishId(int wishId) {
		this.wishId = wishId;
	}

	public int getWishNum() {
		return wishNum;
	}

	public void setWishNum(int wishNum) {
		this.wishNum = wishNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Writes each entry as playerId_number_roleId_time and joins the entries with "|". Records
	 * (7,2,3,100) and (9,1,4,200) give "7_2_3_100|9_1_4_200", with the trailing "|" cut off. An
	 * empty list sets and returns "".
	 */
	public String getRecord() {
		if (recordList.size() > 0) {
			/** 玩家编号_数量_角色编号_时间 */
			StringBuffer sb = new StringBuffer();
			for (GuildGiveRecord record : recordList) {
				sb.append(record.getPlayerId()).append("_").append(record.getNumber()).append("_").append(record.getRoleId()).append("_").append(record.getTime()).append("|");
			}
			record = sb.substring(0, sb.length() - 1).toString();
		} else {
			record = "";
		}
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<GuildGiveRecord> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<GuildGiveRecord> recordList) {
		this.recordList = recordList;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public Date getGiveTime() {
		return giveTime;
	}

	public void setGiveTime(Date giveTime) {
		this.giveTime = giveTime;
	}

	/**
	 * 添加赠送记录
	 * 
	 * @param record
	 */
	public void addGiveRecord(GuildGiveRecord record) {
		// When the list is full, the entry at index 0, the oldest appended, is removed before the
		// new one is added. The size is checked again inside the lock because another thread may
		// have changed it between the first check and taking the lock.
		if (recordList.size() >= GuildGiveConstants.DEFAULT_GIVE_RECORD_SIZE) {
			synchronized (recordList) {
				if (recordList.size() >= GuildGiveConstants.DEFAULT_GIVE_RECORD_SIZE) {
					recordList.remove(0);
				}
				recordList.add(record);
			}
		} else {
			synchronized (recordList) {
				recordList.add(record);
			}
		}
	}
	
	/**
	 * 获取指定玩家最近的赠送记录
	 * 
	 * @param playerId
	 * @return
	 */
	public GuildGiveRecord getRecord(int playerId) {
		// Picks the matching entry with the largest time; on equal times the first one found is
		// kept. Returns null when no entry has that player id.
		GuildGiveRecord old = null;
		for (GuildGiveRecord record : recordList) {
			if (record.getPlayerId() == playerId) {
				if (old == null) {
					old = record;
				} else if (old.getTime() < record.getTime()) {
					old = record;
				}
			}
		}
		return old;
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	public void init() {
		// A null or empty stored string leaves recordList as it is.
		if (this.record == null || this.record.length() <= 0) {
			return;
		}

		/** 玩家编号_数量_角色编号_时间 */
		String[] datas = this.record.split("\\|");
		for (String data : datas) {
			String[] dd = data.split("\\_");
			GuildGiveRecord record = new GuildGiveRecord();
			record.setPlayerId(Integer.parseInt(dd[0]));
			record.setNumber(Integer.parseInt(dd[1]));
			record.setRoleId(Integer.parseInt(dd[2]));
			record.setTime(Integer.parseInt(dd[3]));
			recordList.add(record);
		}

	}

}
