/*
 * Holds one player's lineup as a serializable snapshot, so that it can be viewed remotely. It
 * keeps up to nine roles, a battle pet, player profile fields, a skill strategy, and several spell
 * and effect descriptions stored as strings. Power is derived rather than stored: it is the sum of
 * the roles' power, unless an explicit formation power above zero has been set.
 */
package com.weldavan.remote.battle;

import com.weldavan.game.battle.spell.CustomSkillStrategy;

import java.io.Serializable;

/**
 * 远程查看队伍信息
 */
public class RemoteTeam implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 9位英雄 */
	private RemoteRole roles[] = new RemoteRole[9];
	/** player名称 */
	private String name;

	/** player Id */
	private int playerId;

	/** 头像 */
	private int useIcon;

	/** 展示的头像框icon */
	private int useFrame;
	/** 玩家等级 */
	private short level;
	/** 玩家职业*/
	private int profession;

	private CustomSkillStrategy strategy;

	private RemoteRole battlePet;

	/** 星魂神器信息 */
	private String artifactSoulSpells;

	/** 部队联合技信息 */
	private String jointSpells;

	private String spiritSpells;

	private String godEffect;
	
	/** 羁绊信息 */
	private String frameids;

	/** 阵容战力（大于0时直接使用，否则按英雄战力合计） */
	private long formationPower;

	public RemoteTeam() {
	}

	public RemoteRole[] getRoles() {
		return roles;
	}

	public void setRoles(RemoteRole[] roles) {
		// The replacement array is used as given, so its length need not stay nine, and getPower
		// iterates whatever length it has.
		this.roles = roles;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlayerId() {
		return playerId;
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

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getProfession() {
		return profession;
	}

	public void setProfession(int profession) {
		this.profession = profession;
	}
	
	public CustomSkillStrategy getStrategy() {
		return strategy;
	}

	public void setStrategy(CustomSkillStrategy strategy) {
		this.strategy = strategy;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public RemoteRole getBattlePet() {
		return battlePet;
	}

	public void setBattlePet(RemoteRole battlePet) {
		this.battlePet = battlePet;
	}

	public long getPower() {
		// Sums the power of every non-null slot, so empty positions add nothing. Roles of 100 and
		// 200 with seven empty slots give 300. The battle pet is not counted.
		long power = 0;
		for (RemoteRole rr : roles) {
			if (rr != null) {
				power += rr.power;
			}
		}
		return power;
	}

	public long getFormationPower() {
		// A stored formation power above zero wins, and 0 or a negative value falls back to the
		// summed role power. With roles totalling 300, a stored 0 returns 300, while a stored 500
		// returns 500.
		return formationPower > 0 ? formationPower : getPower();
	}

	public void setFormationPower(long formationPower) {
		this.formationPower = formationPower;
	}

	public String getArtifactSoulSpells() {
		return artifactSoulSpells;
	}

	public void setArtifactSoulSpells(String artifactSoulSpells) {
		this.artifactSoulSpells = artifactSoulSpells;
	}

	public String getJointSpells() {
		return jointSpells;
	}

	public void setJointSpells(String jointSpells) {
		this.jointSpells = jointSpells;
	}

	public String getSpiritSpells() {
		return spiritSpells;
	}

	public void setSpiritSpells(String spiritSpells) {
		this.spiritSpells = spiritSpells;
	}
	
	public String getGodEffect() {
		return godEffect;
	}

	public void setGodEffect(String godEffect) {
		this.godEffect = godEffect;
	}
	
	public String getFrameids() {
		return frameids;
	}
	
	public void setFrameids(String frameids) {
		this.frameids = frameids;
	}
	
}
