/*
 * Serializable holder for one team member's temporary dragon-cave state. It keeps the player id,
 * the number of dragons defeated, the display icon and frame, the name, the level, the invite id
 * and the list of dragon rewards already claimed. It has only getters, setters and a full
 * constructor, with no logic linking the fields.
 */
package com.weldavan.remote.dragon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 队员临时信息
 */
public class DragonMemberTemp implements Serializable {

	private static final long serialVersionUID = 1L;
	private int playerId; 		// 玩家Id
	private int winCount;		// 击败龙的数量
	private int useIcon;		//使用的头像
	private int userFrame;		// 使用的头像框
	private String name;		// 昵称
	private int level;			// 玩家等级
	private int inviteId;		//邀请Id
	/**
	 * Starts as an empty list, so getPrizeList is non-null for objects built with the no-argument
	 * constructor. The setter and the full constructor replace it with the caller's list, which
	 * may be null.
	 */
	private List<Integer> prizeList = new ArrayList<Integer>();//领取的龙奖励

	public int getPlayerId() {
		return playerId;
	}
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	public List<Integer> getPrizeList() {
		return prizeList;
	}
	public void setPrizeList(List<Integer> prizeList) {
		this.prizeList = prizeList;
	}
	public int getWinCount() {
		return winCount;
	}
	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	public int getUseIcon() {
		return useIcon;
	}
	public void setUseIcon(int useIcon) {
		this.useIcon = useIcon;
	}
	public int getUserFrame() {
		return userFrame;
	}
	public void setUserFrame(int userFrame) {
		this.userFrame = userFrame;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	public DragonMemberTemp() {
	}
		
	/**
	 * Sets every field except inviteId, which stays 0 until setInviteId is called.
	 */
	public DragonMemberTemp(int playerId, int winCount, int useIcon, int userFrame,
			String name, int level, List<Integer> prizeList) {
		this.playerId = playerId;
		this.winCount = winCount;
		this.useIcon = useIcon;
		this.userFrame = userFrame;
		this.name = name;
		this.level = level;
		this.prizeList = prizeList;
	}
	public int getInviteId() {
		return inviteId;
	}
	public void setInviteId(int inviteId) {
		this.inviteId = inviteId;
	}
}
