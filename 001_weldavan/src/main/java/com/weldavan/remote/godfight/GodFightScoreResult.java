/*
 * Serializable pairing of a list of mission records with a list of match entries, returned
 * together as one result.
 */
package com.weldavan.remote.godfight;

import com.weldavan.game.godfight.ChampionsMatch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联赛数据
 * 
 */
public class GodFightScoreResult implements Serializable {

	/** 序列化ID **/
	private static final long serialVersionUID = 1L;
	/** 战定任务 */
	private List<GodFightMission> missionList = new ArrayList<>();
	/** 对手信息 */
	private List<ChampionsMatch> mathList = new ArrayList<>();

	/**
	 * Keeps references to the given lists rather than copies, replacing the empty lists from the
	 * field initializers; passing null makes the matching getter return null.
	 */
	public GodFightScoreResult(List<GodFightMission> missionList, List<ChampionsMatch> mathList) {
		this.missionList = missionList;
		this.mathList = mathList;
	}

	public List<ChampionsMatch> getMathList() {
		return mathList;
	}

	public void setMathList(List<ChampionsMatch> mathList) {
		this.mathList = mathList;
	}

	public List<GodFightMission> getMissionList() {
		return missionList;
	}

	public void setMissionList(List<GodFightMission> missionList) {
		this.missionList = missionList;
	}

}
