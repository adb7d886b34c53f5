/*
 * Holds one top-fight battle record keyed by its own id: the player, the opponent's id, name and
 * server name, a result byte, a score, the rank before and after, icon, frame and level values,
 * and a comma list of report ids. Unlike the set items in this package, it implements no interface
 * and has no serialVersionUID. The records text and recordList mirror each other: init parses the
 * text into the list and setRecordList writes both, while setRecords changes only the text.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * t_u_player_topfight_record - PlayerTopFightRecord
 */
@DBTable("t_u_player_topfight_record")
public class PlayerTopFightRecord {

	@DBColumn(value = "id", isKey = true)
	private int id;
	/**
	 * player_id is not a key column; the id alone picks the row, so one player can own many
	 * records.
	 */
	@DBColumn(value = "player_id")
	private int playerId;
	@DBColumn(value = "target_id")
	private int targetId;
	@DBColumn(value = "time")
	private Date time;
	@DBColumn(value = "target_name")
	private String targetName;
	@DBColumn(value = "server_name")
	private String serverName;
	@DBColumn(value = "win")
	private byte win;
	@DBColumn(value = "score")
	private int score;
	/**
	 * oldRank and newRank are kept separately, and the shift is their difference; for example, old
	 * 15 and new 9 differ by 6.
	 */
	@DBColumn(value = "old_rank")
	private int oldRank;
	@DBColumn(value = "new_rank")
	private int newRank;
	@DBColumn(value = "records")
	private String records;
	@DBColumn(value = "use_icon")
	private int useIcon;
	@DBColumn(value = "use_frame")
	private int useFrame;
	@DBColumn(value = "level")
	private int level;

	/** The report ids of the records column, parsed by init(). */
	private List<Integer> recordList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public byte getWin() {
		return win;
	}

	public void setWin(byte win) {
		this.win = win;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getOldRank() {
		return oldRank;
	}

	public void setOldRank(int oldRank) {
		this.oldRank = oldRank;
	}

	public int getNewRank() {
		return newRank;
	}

	public void setNewRank(int newRank) {
		this.newRank = newRank;
	}

	public String getRecords() {
		return records;
	}

	public void setRecords(String records) {
		this.records = records;
	}

	public int getUseIcon() {
		return useIcon;
	}

	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}

	public int getUseFrame() {
		return useFrame;
	}

	public void setUseFrame(int useFrame) {
		this.useFrame = useFrame;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Returns null until init or setRecordList has run. Callers that edit the list in place should
	 * pass it back through setRecordList so that records follows.
	 */
	public List<Integer> getRecordList() {
		return recordList;
	}

	/**
	 * Also rewrites the records column, so the next write stores this list.
	 */
	public void setRecordList(List<Integer> recordList) {
		this.recordList = recordList;
		this.records = StringUtil.formatList(recordList, ",");
	}

	public void init() {
		// Example: records "3,7,12" gives [3, 7, 12]; the comma is escaped as a split pattern.
		recordList = StringUtil.parseListByInt(records, "\\,");
	}

}
