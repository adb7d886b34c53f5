/*
 * Parses and writes a lineup of generals, together with its owner and extra spell strings. One
 * formation is seven '#'-separated parts: the owner unit, the ','-joined RoleNpc strings, then
 * artifact soul spells, joint spells, spirit spells, god effect and frame ids. Several formations
 * are joined by '@'. format writes "0" for every missing part, and toRoleNpcFormation turns each
 * "0" back into null. Because of this, the string parsers and format must keep the same part
 * order.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoleNpcFormation {

	private List<RoleNpc> roleNpcs;

	/** 玩家单位 */
	private UserUnit userUnit;

	// 圣器魂技能
	private String artifactSoulSpells = null;
	// 羁绊技能
	private String jointSpells = null;
	// 英魂技能
	private String spiritSpells = null;
	// 男神天赋
	private String godEffect = null;
	// 头像框
	private String frameids = null;

	/**
	 * 字符串转化成对象
	 */
	public static RoleNpcFormation toRoleNpcFormation(String str) {
		// Null or blank input still returns a formation: it has an empty role list and every other
		// field null.
		UserUnit userUnit = null;
		String artifactSoulSpellData = null;
		String jointSpellData = null;
		String spiritSpellData = null;
		String godEffectData = null;
		String frameidsData = null;
		List<RoleNpc> list = new ArrayList<RoleNpc>();
		if (str != null) {
			str = str.trim();
			if (str.length() > 0) {
				String[] nodes = str.split("\\#");
				String dataStr = null;
				// Without any '#', the whole string is treated as role data and the owner stays
				// null. Any output of format has '#' parts, so a re-parsed formation always gets a
				// UserUnit.
				if (nodes.length > 1) {
					userUnit = new UserUnit(nodes[0]);
					dataStr = nodes[1];
					if (nodes.length > 2 && !nodes[2].equals("0")) {
						artifactSoulSpellData = nodes[2];
					}
					if (nodes.length > 3 && !nodes[3].equals("0")) {
						jointSpellData = nodes[3];
					}
					if (nodes.length > 4 && !nodes[4].equals("0")) {
						spiritSpellData = nodes[4];
					}
					if (nodes.length > 5 && !nodes[5].equals("0")) {
						godEffectData = nodes[5];
					}
					if (nodes.length > 6 && !nodes[6].equals("0")) {
						frameidsData = nodes[6];
					}

				} else {
					dataStr = str;
				}
				// A role part of "0" means no roles. Otherwise each ','-separated piece goes
				// through RoleNpc.toRoleNpc.
				if (!dataStr.equals("0")) {
					for (String s : dataStr.split("\\,")) {
						RoleNpc role = RoleNpc.toRoleNpc(s);
						list.add(role);
					}
				}
			}
		}
		RoleNpcFormation formationData = new RoleNpcFormation();
		formationData.setRoleNpcs(list);
		formationData.setUserUnit(userUnit);
		formationData.setArtifactSoulSpells(artifactSoulSpellData);
		formationData.setJointSpells(jointSpellData);
		formationData.setSpiritSpells(spiritSpellData);
		formationData.setGodEffect(godEffectData);
		formationData.setFrameids(frameidsData);
		return formationData;
	}

	/**
	 * 字符串转化成对象
	 */
	public static RoleNpcFormation[] toRoleNpcFormationArray(String str) {
		// Null or blank input gives null, not an empty array. An '@' piece that is blank becomes a
		// formation with no roles.
		if (str == null) {
			return null;
		}
		str = str.trim();
		if (str.length() == 0) {
			return null;
		}
		String[] strs = str.split("\\@");
		RoleNpcFormation[] rets = new RoleNpcFormation[strs.length];
		for (int i = 0; i < strs.length; i++) {
			RoleNpcFormation data = RoleNpcFormation.toRoleNpcFormation(strs[i]);
			rets[i] = data;
		}
		return rets;
	}

	public List<RoleNpc> getRoleNpcs() {
		return roleNpcs;
	}

	public void setRoleNpcs(List<RoleNpc> roleNpcs) {
		this.roleNpcs = roleNpcs;
	}

	public UserUnit getUserUnit() {
		return userUnit;
	}

	public void setUserUnit(UserUnit userUnit) {
		this.userUnit = userUnit;
	}

	public String getArtifactSoulSpells() {
		return artifactSoulSpells;
	}

	public void setArtifactSoulSpells(String artifactSoulSpells) {
		this.artifactSoulSpells = artifactSoulSpells;
	}

	/**
	 * 获取男神天赋
	 */
	public String getGodEffect() {
		return godEffect;
	}

	/**
	 * 获取对应位置上的武将信息
	 */
	public RoleNpc getRoleNpc(byte pos) {
		// Returns the first general at that position, or null if there is none. roleNpcs must be
		// set, as it always is after toRoleNpcFormation.
		for (RoleNpc data : roleNpcs) {
			if (data.getPos() == pos) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 获取对应id的武将
	 */
	public RoleNpc getRoleNpcByInstanceId(long instanceId) {
		// Returns the first match by instance id, or null.
		for (RoleNpc data : roleNpcs) {
			if (data.getInstanceId() == instanceId) {
				return data;
			}
		}
		return null;
	}

	public String format() {
		StringBuilder buffer = new StringBuilder();
		// With no owner, a default unit string is built from the UserConstants defaults, so the
		// first part is never empty.
		if (userUnit != null) {
			buffer.append(userUnit.format());
		} else {
			String formatStr = StringUtil.format(",", 0, UserConstants.INIT_NAME, UserConstants.INIT_ICON[0],
					UserConstants.DEFAULT_FRAME, 1);
			buffer.append(formatStr);
		}

		buffer.append("#");
		if (roleNpcs != null && !roleNpcs.isEmpty()) {
			for (int i = 0; i < roleNpcs.size(); i++) {
				if (i != 0) {
					buffer.append(",");
				}
				buffer.append(roleNpcs.get(i).toString());
			}
		} else {
			buffer.append("0");
		}
		buffer.append("#");
		if (artifactSoulSpells != null && artifactSoulSpells.length() > 0) {
			buffer.append(artifactSoulSpells);
		} else {
			buffer.append("0");
		}

		buffer.append("#");
		if (jointSpells != null && jointSpells.length() > 0) {
			buffer.append(jointSpells);
		} else {
			buffer.append("0");
		}

		buffer.append("#");
		if (spiritSpells != null && spiritSpells.length() > 0) {
			buffer.append(spiritSpells);
		} else {
			buffer.append("0");
		}

		buffer.append("#");
		if (godEffect != null && godEffect.length() > 0) {
			buffer.append(godEffect);
		} else {
			buffer.append("0");
		}

		// 头像框
		buffer.append("#");
		if (frameids != null && frameids.length() > 0) {
			buffer.append(frameids);
		} else {
			buffer.append("0");
		}

		return buffer.toString();
	}

	/**
	 * 转化成字符串
	 */
	public static String formatByArray(RoleNpcFormation[] data) {
		// Null entries are skipped and '@' is only added between formations that are written. A
		// null or empty array gives "", which toRoleNpcFormationArray reads back as null.
		if (data == null || data.length == 0) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (RoleNpcFormation npcFormationData : data) {
			if (npcFormationData != null) {
				if (buffer.length() != 0) {
					buffer.append("@");
				}
				buffer.append(npcFormationData.format());
			}
		}
		return buffer.toString();
	}

	/**
	 * 获取羁绊技能
	 */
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

	public String getFrameids() {
		return frameids;
	}

	public void setFrameids(String frameids) {
		this.frameids = frameids;
	}

	/**
	 * 转成消息
	 */
	public List<S2CGeneralMsg.FormationRole> toFormationRoles() {
		// Returns null rather than an empty list when there are no roles.
		if (roleNpcs == null || roleNpcs.isEmpty()) {
			return null;
		}
		List<S2CGeneralMsg.FormationRole> list = new ArrayList<S2CGeneralMsg.FormationRole>();
		for (RoleNpc npc : roleNpcs) {
			list.add(npc.toFormationRole());
		}
		return list;
	}

	/**
	 * 获取阵法总战力
	 * 
	 * @return long
	 */
	public long getPower() {
		if (roleNpcs == null || roleNpcs.isEmpty()) {
			return 0;
		}
		// The int powers are summed as a long, so a large lineup cannot overflow the int range.
		long power = 0;
		for (RoleNpc npc : roleNpcs) {
			power += npc.getPower();
		}
		return power;
	}

	/**
	 * 获取羁绊技能id
	 * 
	 * @return int[]
	 */
	public int[] getJointSpellIds() {
		int[] ids = null;
		if (jointSpells != null && jointSpells.length() > 0) {
			// A parse with no ids, or a single id of 0 or less, gives null. Callers therefore see
			// one "no joint spells" result.
			ids = StringUtil.parseArrayByInt(jointSpells, "\\,");
			if (ids.length <= 0) {
				ids = null;
			} else if (ids.length == 1 && ids[0] <= 0) {
				ids = null;
			}
		}
		return ids;
	}

	/**
	 * @param godEffect the godEffect to set
	 */
	public void setGodEffect(String godEffect) {
		this.godEffect = godEffect;
	}
	
	
	
}
