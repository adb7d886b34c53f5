/*
 * Captures the player figures that OpenItem and OpenGroup compare against, so conditions can be
 * checked from plain values instead of an IUser. create reads each figure from the user once, so
 * later changes to the user are not seen by an existing instance, while the function id list is
 * kept as the same reference the caller passed in. isOpenFunc is the only method with logic and
 * serves condition type 6.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.obj.user.IUser;

import java.util.List;

/**
 * 开启参数
 */
public class OpenParam {

	/** 关卡ID */
	private int stageId;
	/** 玩家VIP等级 */
	private byte vipLevel;
	/** 军团等级 */
	private short guildLevel;
	/** 玩家等级 */
	private short level;
	/** 修炼关卡ID */
	private int practiceId;
	/** 功能IDS */
	private List<Integer> funcIds;
	/** 开服天数 */
	private int openDay;
	/** 爬塔层数 */
	private int climbLayer;
	/** 剧情关卡 */
	private int plotId;

	/**
	 * 创建参数
	 * 
	 * @param user
	 * @param funcIds
	 *            已开启的功能ID
	 * 
	 * @return
	 */
	public static OpenParam create(IUser user, List<Integer> funcIds) {
		OpenParam openParam = new OpenParam();
		openParam.setStageId(user.getStageId());
		openParam.setVipLevel(user.getVipLevel());
		openParam.setGuildLevel(user.getGuildLevel());
		openParam.setLevel(user.getLevel());
		openParam.setPracticeId(user.getPracticeId());
		// Passing null here is allowed; isOpenFunc then reports every function as closed.
		openParam.setFuncIds(funcIds);
		openParam.setOpenDay(user.getOpenDay());
		openParam.setClimbLayer(user.getClimbLayer());
		openParam.setPlotId(user.getPlotId());
		return openParam;
	}

	public int getStageId() {
		return stageId;
	}

	public void setStageId(int stageId) {
		this.stageId = stageId;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	public short getGuildLevel() {
		return guildLevel;
	}

	public void setGuildLevel(short guildLevel) {
		this.guildLevel = guildLevel;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getPracticeId() {
		return practiceId;
	}

	public void setPracticeId(int practiceId) {
		this.practiceId = practiceId;
	}

	public List<Integer> getFuncIds() {
		return funcIds;
	}

	public void setFuncIds(List<Integer> funcIds) {
		this.funcIds = funcIds;
	}

	public int getOpenDay() {
		return openDay;
	}

	public void setOpenDay(int openDay) {
		this.openDay = openDay;
	}

	public int getClimbLayer() {
		return climbLayer;
	}

	public void setClimbLayer(int climbLayer) {
		this.climbLayer = climbLayer;
	}

	/**
	 * 判断功能是否开启
	 * 
	 * @param funcId
	 * @return
	 */
	public boolean isOpenFunc(int funcId) {
		if (funcIds == null) {
			return false;
		}
		// The int argument is boxed to Integer, so contains matches by value through
		// Integer.equals; e.g. a list holding 3 and 7 gives true for 7 and false for 5.
		return funcIds.contains(funcId);
	}

	public int getPlotId() {
		return plotId;
	}

	public void setPlotId(int plotId) {
		this.plotId = plotId;
	}

}
