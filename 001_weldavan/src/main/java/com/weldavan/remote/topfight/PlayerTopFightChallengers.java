package com.weldavan.remote.topfight;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 巅峰对决的可挑战对手
 * <p>
 * PlayerTopFight keeps its challengers in one column, joined by '|'. toString() gives the fields
 * joined by ',' with the texts (name, serverName, guildName) URL-encoded, so it never contains
 * '|' or ','; new PlayerTopFightChallengers(text) reads it back. A null text comes back as "".
 */
public class PlayerTopFightChallengers implements Serializable {

	private static final long serialVersionUID = 1L;

	private int playerId;
	private int grade; // 段位
	private String name;
	private int useIcon;
	private int useFrame;
	private int roleId;
	private long power;
	private int state;
	private String serverName;
	private String guildName;
	private int score;
	private int winScore; // 胜利得分
	private int loseScore; // 失败扣分
	private int defendLoseScore; // 防守失败扣分
	private int winCount;
	private int level;

	public PlayerTopFightChallengers() {
	}

	/**
	 * 由 toString() 的文本还原
	 */
	public PlayerTopFightChallengers(String text) {
		String[] values = text.split(",", -1);
		int i = 0;
		playerId = Integer.parseInt(values[i++]);
		grade = Integer.parseInt(values[i++]);
		name = decode(values[i++]);
		useIcon = Integer.parseInt(values[i++]);
		useFrame = Integer.parseInt(values[i++]);
		roleId = Integer.parseInt(values[i++]);
		power = Long.parseLong(values[i++]);
		state = Integer.parseInt(values[i++]);
		serverName = decode(values[i++]);
		guildName = decode(values[i++]);
		score = Integer.parseInt(values[i++]);
		winScore = Integer.parseInt(values[i++]);
		loseScore = Integer.parseInt(values[i++]);
		defendLoseScore = Integer.parseInt(values[i++]);
		winCount = Integer.parseInt(values[i++]);
		level = Integer.parseInt(values[i++]);
	}

	@Override
	public String toString() {
		return playerId + "," + grade + "," + encode(name) + "," + useIcon + "," + useFrame + "," + roleId + ","
				+ power + "," + state + "," + encode(serverName) + "," + encode(guildName) + "," + score + ","
				+ winScore + "," + loseScore + "," + defendLoseScore + "," + winCount + "," + level;
	}

	private static String encode(String text) {
		try {
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getWinScore() {
		return winScore;
	}

	public void setWinScore(int winScore) {
		this.winScore = winScore;
	}

	public int getLoseScore() {
		return loseScore;
	}

	public void setLoseScore(int loseScore) {
		this.loseScore = loseScore;
	}

	public int getDefendLoseScore() {
		return defendLoseScore;
	}

	public void setDefendLoseScore(int defendLoseScore) {
		this.defendLoseScore = defendLoseScore;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
