/*
 * Mutable configuration row for a quality step: the required items as a rewards string, a payment
 * amount, a recharge id and a role id. init parses rewards into the resources array, so it must
 * run after rewards is set; until then resources is null, and a later setRewards leaves it holding
 * the old parse.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

public class UpQualityItem {
	
	private int id;//id
	
	private byte quality;//品质
	
	private String rewards;//所需物品
	
	private int payNum;//所需金额
	
	private int rechargeId;//充值id
	
	private int roleId;//角色
	
	/**
	 * Derived from rewards only by init, not by setRewards.
	 */
	private Resource[] resources;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public String getRewards() {
		return rewards;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getPayNum() {
		return payNum;
	}

	public void setPayNum(int payNum) {
		this.payNum = payNum;
	}

	public int getRechargeId() {
		return rechargeId;
	}

	public void setRechargeId(int rechargeId) {
		this.rechargeId = rechargeId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void init(){
		resources = ItemUtil.parseResources(rewards);
	}
}
