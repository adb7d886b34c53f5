/*
 * Holds one player's wine battle state, keyed by player id, where three text columns are mirrored
 * by in-memory lists. After a row is loaded, init parses roles, rewards and extraRewards into
 * roleList, dropList and extraDropList. setRoleList works in the other direction: it replaces the
 * list and re-encodes roles so that the column matches. The reward setters have no such link, and
 * setDropList and setExtraDropList leave rewards and extraRewards unchanged.
 */
package com.weldavan.game.db.user.activity.winebattle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_player_wine_battle")
public class PlayerWineBattle implements ISetItem<Integer>{
	/** 序列化 **/
	private static final long serialVersionUID = 1L;

	// 玩家ID
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	// 元宝数量
	@DBColumn("number")
	private int number;

	// 刷新次数
	@DBColumn("ref_num")
	private int refNum;

	// 战将信息
	@DBColumn("roles")
	private String roles;
	
	//固定奖励信息
	@DBColumn("rewards")
	private String rewards;
	
	//额外奖励信息
	@DBColumn("extra_rewards")
	private String extraRewards;
	
	//额外奖励开启次数
	@DBColumn("limit_num")
	private int limitNum;
	
	//备份刷新次数
	@DBColumn("limit_ref_num")
	private int limitRefNum;
	
	//必得人数（防止出现一直打不中  >=品质的武将）
	@DBColumn("must_num")
	private int mustNum;

	// 开始时间
	@DBColumn("begin_time")
	private Date beginTime;
	
	//上次计算时间
	@DBColumn("last_cal_time")
	private Date lastCalTime;

	// 更新时间
	@DBColumn("update_time")
	private Date updateTime;
	
	//战将信息
	private List<WineRoleTemp> roleList = new ArrayList<>();
	
	//固定奖励信息
	private List<DropItem> dropList = new ArrayList<>();
	
	//额外奖励信息
	private List<DropItem> extraDropList = new ArrayList<>();

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getRefNum() {
		return refNum;
	}

	public void setRefNum(int refNum) {
		this.refNum = refNum;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<WineRoleTemp> getRoleList() {
		return roleList;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}
	
	/**
	 * Encodes each entry as roleId_quality_buy_targetQuality with buy as 1 or 0, joined by "|".
	 * For example, role 1001 at quality 3, bought, target 5, and role 1002 at quality 2, not
	 * bought, target 4, give "1001_3_1_5|1002_2_0_4".
	 */
	public void setRoleList(List<WineRoleTemp> roleList) {
		this.roleList = roleList;
		StringBuffer bf = new StringBuffer();
		for (WineRoleTemp temp : roleList) {
			// The separator goes only between entries, so an empty list yields an empty roles
			// string.
			if(bf.length() > 0){
				bf.append("|");
			}
			bf.append(temp.getRoleId())
			.append("_")
			.append(temp.getQuality())
			.append("_")
			.append(temp.isBuy() ? 1:0)
			.append("_")
			.append(temp.getTargetQuality());
		}
		this.roles = bf.toString();
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public List<DropItem> getDropList() {
		return dropList;
	}

	public void setDropList(List<DropItem> dropList) {
		this.dropList = dropList;
	}

	public String getExtraRewards() {
		return extraRewards;
	}

	public void setExtraRewards(String extraRewards) {
		this.extraRewards = extraRewards;
	}

	public List<DropItem> getExtraDropList() {
		return extraDropList;
	}

	public void setExtraDropList(List<DropItem> extraDropList) {
		this.extraDropList = extraDropList;
	}

	public Date getLastCalTime() {
		return lastCalTime;
	}

	public void setLastCalTime(Date lastCalTime) {
		this.lastCalTime = lastCalTime;
	}

	@Override
	public Integer getKey() {
		return playerId;
	}

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public int getLimitRefNum() {
		return limitRefNum;
	}

	public void setLimitRefNum(int limitRefNum) {
		this.limitRefNum = limitRefNum;
	}

	public int getMustNum() {
		return mustNum;
	}

	public void setMustNum(int mustNum) {
		this.mustNum = mustNum;
	}
	/**
	 * Call init once after loading: roleList is appended to, not replaced, so a second call would
	 * add every role again.
	 */
	public void init(){
		// A null or empty roles string leaves roleList as it is.
		if(this.roles != null && this.roles.length() >0){
			String[] roleStr = this.roles.split("\\|");
			WineRoleTemp temp = null;
			for (String role : roleStr) {
				String [] r = role.split("\\_");
				// The third string field is the bought flag and the fourth is the target quality,
				// matching the constructor's argument order; only "1" counts as bought. An entry
				// with fewer than four parts, or one that is not numeric, throws.
				temp = new WineRoleTemp(Integer.valueOf(r[0]), Byte.valueOf(r[1]), Integer.valueOf(r[2]) ==1, Byte.valueOf(r[3]));
				roleList.add(temp);
			}
		}
		
		dropList = ItemUtil.parseItems(rewards);
		extraDropList = ItemUtil.parseItems(extraRewards);
	}
	
	
}
