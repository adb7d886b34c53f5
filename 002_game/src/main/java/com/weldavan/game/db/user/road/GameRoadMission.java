/*
 * Holds one persisted mission row keyed by mission id. Progress, function timers and guild entries
 * are stored as delimited strings and also kept in parsed transient forms. init() builds the
 * parsed forms from the loaded columns and must run before the parsed getters or addGuild are
 * used. setProgressArray, setFuncMap and addGuild change a parsed form and rewrite its string
 * column straight away, so the next save stores the change. isOver decides whether the mission has
 * ended, using endTime first and rewardStatus second.
 */
package com.weldavan.game.db.user.road;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@DBTable(value = "t_u_game_road_mission", mergeType = 2)
public class GameRoadMission implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "mission_id", isKey = true)
	private int missionId;

	@DBColumn("progress")
	private String progress;

	@DBColumn("status")
	private byte status;

	@DBColumn("reward_status")
	private byte rewardStatus;

	@DBColumn("end_time")
	private Date endTime;

	@DBColumn("gift_time")
	private Date giftTime;

	@DBColumn("funcs")
	private String funcs;

	@DBColumn("guilds")
	private String guilds;

	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * Parsed form of progress, filled by init(); setProgressArray also rewrites the progress
	 * column.
	 */
	private int[] progressArray;

	/**
	 * Parsed form of funcs, split by | between entries and _ between key and value; setFuncMap
	 * rewrites the column.
	 */
	private Map<Integer, Long> funcMap;

	/**
	 * Kept in step with guildNameList: index i of one list matches index i of the other, for both
	 * init() and addGuild.
	 */
	private List<Integer> guildIdList;

	private List<String> guildNameList;

	/**
	 * @return missionId
	 */
	public int getMissionId() {
		return missionId;
	}

	/**
	 * @param missionId
	 *            要设置的 missionId
	 */
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	/**
	 * @return progress
	 */
	public String getProgress() {
		return progress;
	}

	/**
	 * @param progress
	 *            要设置的 progress
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}

	/**
	 * @return status
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            要设置的 status
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * @return rewardStatus
	 */
	public byte getRewardStatus() {
		return rewardStatus;
	}

	/**
	 * @param rewardStatus
	 *            要设置的 rewardStatus
	 */
	public void setRewardStatus(byte rewardStatus) {
		this.rewardStatus = rewardStatus;
	}

	/**
	 * @return endTime
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            要设置的 endTime
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return giftTime
	 */
	public Date getGiftTime() {
		return giftTime;
	}

	/**
	 * @param giftTime
	 *            要设置的 giftTime
	 */
	public void setGiftTime(Date giftTime) {
		this.giftTime = giftTime;
	}

	/**
	 * @return funcs
	 */
	public String getFuncs() {
		return funcs;
	}

	/**
	 * @param funcs
	 *            要设置的 funcs
	 */
	public void setFuncs(String funcs) {
		this.funcs = funcs;
	}

	/**
	 * @return guilds
	 */
	public String getGuilds() {
		return guilds;
	}

	/**
	 * @param guilds
	 *            要设置的 guilds
	 */
	public void setGuilds(String guilds) {
		this.guilds = guilds;
	}

	/**
	 * @return updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            要设置的 updateTime
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Call after the column fields are loaded; until then the parsed fields stay null. For
	 * example, guilds "12_Alpha|7_Beta" gives ids [12, 7] and names ["Alpha", "Beta"].
	 */
	public void init() {
		progressArray = StringUtil.parseArrayByInt(progress, "\\|");
		funcMap = StringUtil.parseMapByIntLong(funcs, "\\|", "\\_");
		guildIdList = new ArrayList<>();
		guildNameList = new ArrayList<>();
		// A null or empty guilds string leaves both lists empty rather than null, so addGuild can
		// still append to them.
		if (guilds != null && guilds.length() != 0) {
			String[] strs = guilds.split("\\|");
			for (String str : strs) {
				String[] ss = str.split("\\_");
				guildIdList.add(Integer.valueOf(ss[0]));
				guildNameList.add(ss[1]);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * @see com.weldavan.game.obj.other.ISetItem#getKey()
	 */
	@Override
	public Integer getKey() {
		return missionId;
	}

	public int[] getProgressArray() {
		return progressArray;
	}

	/**
	 * Re-serializes the array into progress with | between values, so a caller that changed the
	 * array in place can pass it back to keep the column current.
	 */
	public void setProgressArray(int[] progressArray) {
		this.progressArray = progressArray;
		this.progress = StringUtil.formatArray(progressArray, "|");
	}

	public Map<Integer, Long> getFuncMap() {
		return funcMap;
	}

	public void setFuncMap(Map<Integer, Long> funcMap) {
		this.funcMap = funcMap;
		this.funcs = StringUtil.formatMap(funcMap, "|", "_");
	}

	public List<Integer> getGuildIdList() {
		return guildIdList;
	}

	public List<String> getGuildNameList() {
		return guildNameList;
	}

	/**
	 * An id that is already present is ignored, so the name is not updated. Otherwise the whole
	 * guilds string is rebuilt from both lists; ids [12, 7] with names [A, B] give "12_A|7_B".
	 */
	public void addGuild(int guildId, String name) {
		if (guildIdList.contains(guildId)) {
			return;
		}
		guildIdList.add(guildId);
		guildNameList.add(name);
		try {
			StringBuilder buffer = new StringBuilder();
			int size = guildIdList.size();
			for (int i = 0; i < size; i++) {
				if (i != 0) {
					buffer.append("|");
				}
				buffer.append(guildIdList.get(i));
				buffer.append("_");
				buffer.append(guildNameList.get(i));
			}
			guilds = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When endTime is set, only the time decides and rewardStatus is ignored: with endTime 1000
	 * and now 1000 the result is true, and with now 999 it is false. With no endTime, the mission
	 * is over once rewardStatus is 1 or more.
	 */
	public boolean isOver(long now) {
		if (endTime != null) {
			if (endTime.getTime() <= now) {
				return true;
			}
			return false;
		}
		if (rewardStatus >= 1) {
			return true;
		}
		return false;
	}

}
