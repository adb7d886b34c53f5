/*
 * Holds one player's top-fight state as a single row of t_u_player_top_fight, keyed by player id.
 * Several columns are delimited strings: challengers uses '|', while sequence, mission, sends and
 * grade_rewards use ','. Each of these has a list beside it, and init() must run after the raw
 * strings are set so the lists are filled. Going the other way, getChallengers, getSequence,
 * getMission and formatReward rebuild the strings from the lists. Score, val and flower are
 * clamped so they never drop below zero through their adjusting setters.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.remote.topfight.PlayerTopFightChallengers;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The DBColumn marked isKey is player_id, and getKey returns the same value.
 */
@DBTable("t_u_player_top_fight")
public class PlayerTopFight implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家id */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 段位 */
	@DBColumn(value = "grade")
	private int grade;

	/** 最大段位 */
	@DBColumn(value = "max_grade")
	private int maxGrade;
	/** 积分 */
	@DBColumn(value = "score")
	private int score;
	/** 体力 */
	@DBColumn(value = "val")
	private int val;

	/** 挑战次数 */
	@DBColumn(value = "stop_battle_count")
	private int stopBattleCount;

	/** 挑战对象 */
	@DBColumn(value = "challengers")
	private String challengers;

	/** 最后一次刷新时间（无-m重置） */
	@DBColumn(value = "last_ref_time")
	private Date lastRefTime;

	/** 最后一次匹配时间（无-h） */
	@DBColumn(value = "last_match_time")
	private Date lastMatchTime;

	@DBColumn(value = "status")
	private int status;

	/** 鲜花值 */
	@DBColumn(value = "flower")
	private int flower;

	/**
	 * Comma-separated integers, read into sequenceList by init. For a new player the provider
	 * fills it from FormationConstants.TOP_FIGHT. getSequence ignores this field and joins
	 * sequenceList instead.
	 */
	@DBColumn(value = "sequence")
	private String sequence;

	/** 当前挑战关卡 */
	@DBColumn(value = "mission")
	private String mission;

	/**
	 * Comma-separated integers, read into sendList by init. Unlike mission and sequence, getSends
	 * returns this stored string as it is, so changes to sendList show up here only through
	 * setSends.
	 */
	@DBColumn(value = "sends")
	private String sends;

	/** 最多胜场 */
	@DBColumn(value = "max_win_count")
	private int maxWinCount;
	/** 今日胜场 */
	@DBColumn(value = "today_win_count")
	private int todayWinCount;

	/** 上赛季名次 */
	@DBColumn(value = "last_season_rank")
	private int lastSeasonRank;
	/** 上赛季最高排名的等级 */
	@DBColumn(value = "last_season_grade")
	private int lastSeasonGrade;
	/** 上赛季总分 */
	@DBColumn(value = "last_season_score")
	private int lastSeasonScore;

	/** 领取段位礼包 */
	@DBColumn(value = "grade_rewards")
	private String gradeRewards;

	@DBColumn(value = "newSeason")
	private boolean newSeason;

	/** 挑战对象 */
	private List<PlayerTopFightChallengers> challengeList = new ArrayList<PlayerTopFightChallengers>();

	/** 开始关卡 */
	private List<Integer> missionList = new ArrayList<>();

	/**
	 * Parsed form of sequence. It is replaced, not merged, on each init call.
	 */
	private List<Integer> sequenceList = new ArrayList<>();

	/**
	 * Parsed form of sends. The provider's daily reset clears it in place.
	 */
	private List<Integer> sendList = new ArrayList<>();
	/** 领取段位礼包 */
	private List<Integer> rewardList = new ArrayList<>();

	public int getPlayerId() {
		return playerId;
	}

	/**
	 * Joins each challenger's toString() with '|' and also stores the result in the challengers
	 * field, so reading this value refreshes the column from challengeList. Example: two entries
	 * "A" and "B" give "A|B", and an empty list gives "".
	 */
	public String getChallengers() {
		StringBuilder sb = new StringBuilder();
		for (PlayerTopFightChallengers plc : challengeList) {
			sb.append(plc.toString()).append("|");
		}
		// Drops the separator added after the last entry. The guard skips this when the list is
		// empty, where there is nothing to trim.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		challengers = sb.toString();
		return challengers;
	}

	public Date getLastRefTime() {
		return lastRefTime;
	}

	public int getStatus() {
		return status;
	}

	public boolean isNewSeason() {
		return newSeason;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Synchronized together with addScore and addVal. A negative argument is stored as 0.
	 */
	public synchronized void setScore(int score) {
		this.score = score;
		if (this.score < 0) {
			this.score = 0;
		}
	}

	/**
	 * Adds the delta and floors the result at 0. Example: score 10 with addScore(-15) gives -5,
	 * which is clamped to 0. Being synchronized keeps concurrent adds from losing updates.
	 */
	public synchronized void addScore(int score) {
		this.score += score;
		if (this.score < 0) {
			this.score = 0;
		}
	}

	public int getStopBattleCount() {
		return stopBattleCount;
	}

	public List<PlayerTopFightChallengers> getChallengeList() {
		return challengeList;
	}

	public void setStopBattleCount(int stopBattleCount) {
		this.stopBattleCount = stopBattleCount;
	}

	public void setChallengeList(List<PlayerTopFightChallengers> challengeList) {
		this.challengeList = challengeList;
	}

	public void setChallengers(String challengers) {
		this.challengers = challengers;
	}

	public void setLastRefTime(Date lastRefTime) {
		this.lastRefTime = lastRefTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setNewSeason(boolean newSeason) {
		this.newSeason = newSeason;
	}

	public int getMaxWinCount() {
		return maxWinCount;
	}

	public void setMaxWinCount(int maxWinCount) {
		this.maxWinCount = maxWinCount;
	}

	public int getLastSeasonRank() {
		return lastSeasonRank;
	}

	public int getLastSeasonGrade() {
		return lastSeasonGrade;
	}

	public void setLastSeasonRank(int lastSeasonRank) {
		this.lastSeasonRank = lastSeasonRank;
	}

	public void setLastSeasonGrade(int lastSeasonGrade) {
		this.lastSeasonGrade = lastSeasonGrade;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getLastSeasonScore() {
		return lastSeasonScore;
	}

	public void setLastSeasonScore(int lastSeasonScore) {
		this.lastSeasonScore = lastSeasonScore;
	}

	public String getSequence() {
		return StringUtil.formatList(sequenceList, ",");
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getMission() {
		return StringUtil.formatList(missionList, ",");
	}

	public void setMission(String mission) {
		this.mission = mission;
	}

	public List<Integer> getMissionList() {
		return missionList;
	}

	public void setMissionList(List<Integer> missionList) {
		this.missionList = missionList;
	}

	/**
	 * Linear scan that returns the first challenger whose player id matches, or null if there is
	 * none.
	 */
	public PlayerTopFightChallengers getChallenge(int playerId) {
		for (PlayerTopFightChallengers cc : challengeList) {
			if (playerId == cc.getPlayerId()) {
				return cc;
			}
		}
		return null;
	}

	/**
	 * Builds a new list of challenger player ids in challengeList order. Changing the returned
	 * list does not touch challengeList.
	 */
	public List<Integer> getChallenge() {
		List<Integer> list = new ArrayList<>();
		for (PlayerTopFightChallengers cc : challengeList) {
			list.add(cc.getPlayerId());
		}
		return list;
	}

	public int getTodayWinCount() {
		return todayWinCount;
	}

	public void setTodayWinCount(int todayWinCount) {
		this.todayWinCount = todayWinCount;
	}

	public List<Integer> getSequenceList() {
		return sequenceList;
	}

	public void setSequenceList(List<Integer> sequenceList) {
		this.sequenceList = sequenceList;
	}

	public int getMaxGrade() {
		return maxGrade;
	}

	public void setMaxGrade(int maxGrade) {
		this.maxGrade = maxGrade;
	}

	public String getSends() {
		return sends;
	}

	public void setSends(String sends) {
		this.sends = sends;
	}

	public List<Integer> getSendList() {
		return sendList;
	}

	public void setSendList(List<Integer> sendList) {
		this.sendList = sendList;
	}

	public int getVal() {
		return val;
	}

	public void setVal(int val) {
		this.val = val;
	}

	/**
	 * Same clamp as addScore. Example: val 3 with addVal(-5) gives 0. setVal, by contrast, stores
	 * any value, negatives included.
	 */
	public synchronized void addVal(int val) {
		this.val += val;
		if (this.val < 0) {
			this.val = 0;
		}
	}

	public Date getLastMatchTime() {
		return lastMatchTime;
	}

	public void setLastMatchTime(Date lastMatchTime) {
		this.lastMatchTime = lastMatchTime;
	}

	public int getFlower() {
		return flower;
	}

	/**
	 * Negative values are stored as 0. This method is not synchronized, unlike the add methods.
	 */
	public void setFlower(int flower) {
		this.flower = flower;
		if (this.flower < 0) {
			this.flower = 0;
		}
	}

	public String getGradeRewards() {
		return gradeRewards;
	}

	public void setGradeRewards(String gradeRewards) {
		this.gradeRewards = gradeRewards;
	}

	public List<Integer> getRewardList() {
		return rewardList;
	}

	public void setRewardList(List<Integer> rewardList) {
		this.rewardList = rewardList;
	}

	/**
	 * Joins rewardList with ','. The gradeRewards field only reflects rewardList after this runs,
	 * because getGradeRewards returns the stored string.
	 */
	public void formatReward() {
		this.gradeRewards = StringUtil.formatList(rewardList, ",");
	}

	/**
	 * Player id, used as this item's key.
	 */
	@Override
	public Integer getKey() {
		return this.playerId;
	}

	/**
	 * Fills the in-memory lists from the raw column strings. The provider calls it after every
	 * load or creation. Each call appends the parsed challengers to the existing challengeList, so
	 * it is meant to run once per object.
	 */
	public void init() {
		// A null or empty challengers string leaves challengeList as it is. Otherwise the string
		// is split on a literal '|' (the regex is escaped), and each piece is passed to the
		// PlayerTopFightChallengers string constructor.
		if (this.challengers != null && this.challengers.length() > 0) {
			String[] challenges = this.challengers.split("\\|");
			if (challenges != null && challenges.length > 0) {
				PlayerTopFightChallengers data = null;

				for (String val : challenges) {
					data = new PlayerTopFightChallengers(val);
					challengeList.add(data);
				}

			}
		}
		// Unlike challengeList, these four lists are replaced by the parsed results rather than
		// appended to.
		sequenceList = StringUtil.parseListByInt(sequence, "\\,");
		missionList = StringUtil.parseListByInt(mission, "\\,");
		sendList = StringUtil.parseListByInt(sends, "\\,");
		rewardList = StringUtil.parseListByInt(gradeRewards, "\\,");
	}
}
