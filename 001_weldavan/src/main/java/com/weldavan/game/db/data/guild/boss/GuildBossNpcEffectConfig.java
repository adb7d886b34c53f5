/*
 * Holds one NPC effect row: the NPC id, a camp list, a role-group string and two attribute
 * strings. init parses the attributes into campArray and roleArray. It also pairs the i-th camp id
 * with the i-th role group in roleMap. The provider calls init and then groups rows by NPC id.
 */
package com.weldavan.game.db.data.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DBTable("t_s_guild_boss_npc_effect")
public class GuildBossNpcEffectConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** ID **/
	@DBColumn("id")
	private int id;
	
	/**怪物npcID**/
	@DBColumn("npc_id")
	private int npcId;
	
	/**阵营组ID**/
	@DBColumn("camp")
	private String camp;

	/** 属性 **/
	@DBColumn("attr1")
	private String attr1;
	
	/** 各阵营对应的角色组，以|分隔 **/
	@DBColumn("roles")
	private String roles;

	/** 属性 **/
	@DBColumn("attr2")
	private String attr2;
	
	/**部位数**/
	@DBColumn("role_num")
	private int roleNum;
	
	/**
	 * Built from attr1 in init, not from the camp column.
	 */
	private ZipFormatIntArray campArray;
	
	/**
	 * Built from attr2 in init, not from the roles column.
	 */
	private ZipFormatIntArray roleArray;
	
	/** 阵营ID -> 角色列表 **/
	private Map<Integer,List<Integer>> roleMap = new HashMap<Integer,List<Integer>>();
	
	private List<Integer> campList = new ArrayList<Integer>();


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public int getNpcId() {
		return npcId;
	}

	public void setNpcId(int npcId) {
		this.npcId = npcId;
	}

	public String getCamp() {
		return camp;
	}

	public void setCamp(String camp) {
		this.camp = camp;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}
	
	public int getRoleNum() {
		return roleNum;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	public ZipFormatIntArray getCampArray() {
		return campArray;
	}

	public void setCampArray(ZipFormatIntArray campArray) {
		this.campArray = campArray;
	}

	public ZipFormatIntArray getRoleArray() {
		return roleArray;
	}

	public void setRoleArray(ZipFormatIntArray roleArray) {
		this.roleArray = roleArray;
	}
	
	public List<Integer> getCampList() {
		return campList;
	}

	public void setCampList(List<Integer> campList) {
		this.campList = campList;
	}
	
	public Map<Integer, List<Integer>> getRoleMap() {
		return roleMap;
	}


	public void setRoleMap(Map<Integer, List<Integer>> roleMap) {
		this.roleMap = roleMap;
	}


	@Override
	public void init() {
		campArray = new ZipFormatIntArray(attr1);
		roleArray = new ZipFormatIntArray(attr2);
		
		campList = StringUtil.parseListByInt(camp, "\\|");	
		// Role groups are separated by | and the members of each group by commas, so roles and
		// camp must list their groups in the same order.
		String [] datas = roles.split("\\|");
		List<Integer> roleList = null;
		
		// Stops at the shorter of the two lists, so extra groups on either side are ignored; for
		// example camp "1|2" with roles "10,11|20|30" gives {1=[10,11], 2=[20]}.
		for(int i = 0; i < datas.length && i < campList.size(); i++){
			roleList = StringUtil.parseListByInt(datas[i], "\\,");
			// A null camp entry is skipped, and a camp id that appears twice keeps the later role
			// group.
			if(campList.get(i) != null){
				roleMap.put(campList.get(i), roleList);
			}
		}
	}

	@Override
	public String check() {
		return null;
	}

}
