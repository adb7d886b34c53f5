/*
 * Holds one siege NPC's instance id, total and current health, power, icon and name, all
 * changeable through setters. Health is checked and restored in place: isDie reports death from
 * current health, relive resets current health to the total, and buildWaitMsg turns the NPC into a
 * protobuf wait-info message.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.protobuf.s2c.S2CGuildSiegeMsg;

public class SiegeNpcPojo {

	private int npcId;// 实例Id
	private long hp;// 总血量
	private long curHp;// 当前血量
	private long power;// 战力
	private int icon;// 头像
	private String name;// 名字
	
	public SiegeNpcPojo(int npcId, long hp, long curHp, long power, int icon,
			String name) {
		super();
		this.npcId = npcId;
		this.hp = hp;
		this.curHp = curHp;
		this.power = power;
		this.icon = icon;
		this.name = name;
	}

	public int getNpcId() {
		return npcId;
	}

	public void setNpcId(int npcId) {
		this.npcId = npcId;
	}

	public long getHp() {
		return hp;
	}

	public void setHp(long hp) {
		this.hp = hp;
	}

	public long getCurHp() {
		return curHp;
	}

	public void setCurHp(long curHp) {
		this.curHp = curHp;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 是否死亡
	 * @return
	 */
	public boolean isDie() {
		// Using <= means a negative current health, such as -50, also counts as dead, not only
		// exactly 0.
		if (this.curHp<=0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 复活
	 */
	public void relive(){
		// After this call curHp equals hp, whether it was lower or higher before.
		if (this.curHp!=this.hp) {
			this.curHp=this.hp;
		}
	}

	/**
	 * Only the instance id and the icon go into the message; health, power and name are not sent.
	 */
	public S2CGuildSiegeMsg.GuildSiegeWaitInfo buildWaitMsg(){
		S2CGuildSiegeMsg.GuildSiegeWaitInfo.Builder bl= S2CGuildSiegeMsg.GuildSiegeWaitInfo.newBuilder();
		bl.setInstanceId(npcId);
		bl.setIcon(icon);
		return bl.build();
	}
}
