/*
 * Holds one row of t_s_guild_fairyland_data as raw column values, plus parsed forms built from
 * those values. The DAO fills the raw fields through the setters. After that, init() must run
 * before the parsed fields (npcFormation, targetList, campArray, roleArray, roleList) or
 * getFirstShow() are read. check() then validates the parsed NPC formation and returns either null
 * or one error line tagged with the table name and the row id.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

@DBTable("t_s_guild_fairyland_data")
public class GuildfairyLandDataConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	@DBColumn("id")
	private int id;
	
	@DBColumn("difficulty")
	private int difficulty;
	
	@DBColumn("type")
	private int type;
	
	@DBColumn("pos")
	private int pos;
	
	/**
	 * Raw NPC text that init() splits on commas into npcFormation.
	 */
	@DBColumn("npc")
	private String npc;

	@DBColumn("drops")
	private String drops;
	
	/**
	 * Raw text that init() splits on commas into targetList.
	 */
	@DBColumn("target")
	private String target;
	
	@DBColumn("camp")
	private int camp;
	
	/**
	 * Source text for campArray; the int column camp is a separate value and is not used to build
	 * campArray.
	 */
	@DBColumn("attr1")
	private String attr1;
	
	/**
	 * Filled from the role_id column; init() splits it on commas into roleList.
	 */
	@DBColumn("role_id")
	private String roles;
	
	/**
	 * Source text for roleArray.
	 */
	@DBColumn("attr2")
	private String attr2;
	
	@DBColumn("role_num")
	private int roleNum;
	
	@DBColumn("power")
	private long power;
	
	@DBColumn("extra_rate")
	private int extraRate;
	
	@DBColumn("penetrate")
	private int penetrate;
	
	@DBColumn("drops_new")
	private int dropsNew;
	
	/**
	 * The fields from here down are not table columns. They keep these starting values (null, or
	 * the empty lists) until init() runs or a setter replaces them.
	 */
	private ZipFormatIntArray campArray;
	
	private ZipFormatIntArray roleArray;
	
	private List<Integer> roleList = new ArrayList<>();
	
	private int[] npcFormation;

	private List<Integer> targetList = new ArrayList<Integer>();
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getNpc() {
		return npc;
	}

	public void setNpc(String npc) {
		this.npc = npc;
	}

	public int[] getNpcFormation() {
		return npcFormation;
	}

	public void setNpcFormation(int[] npcFormation) {
		this.npcFormation = npcFormation;
	}

	/**
	 * Returns the first non-zero id in the parsed formation and needs init() to have filled
	 * npcFormation first. For example, {0, 0, 1203, 1205} gives 1203, and an all-zero formation
	 * gives 0.
	 */
	public int getFirstShow() {
		for (int id : npcFormation) {
			if (id != 0) {
				return id;
			}
		}

		return 0;
	}

	public String getDrops() {
		return drops;
	}

	public void setDrops(String drops) {
		this.drops = drops;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public List<Integer> getTargetList() {
		return targetList;
	}

	public void setTargetList(List<Integer> targetList) {
		this.targetList = targetList;
	}

	public String getAttr1() {
		return attr1;
	}

	public void setAttr1(String attr1) {
		this.attr1 = attr1;
	}

	public String getAttr2() {
		return attr2;
	}

	public void setAttr2(String attr2) {
		this.attr2 = attr2;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

	public int getRoleNum() {
		return roleNum;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
	}

	public int getCamp() {
		return camp;
	}

	public void setCamp(int camp) {
		this.camp = camp;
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

	public List<Integer> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<Integer> roleList) {
		this.roleList = roleList;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getExtraRate() {
		return extraRate;
	}

	public void setExtraRate(int extraRate) {
		this.extraRate = extraRate;
	}

	public int getPenetrate() {
		return penetrate;
	}

	public void setPenetrate(int penetrate) {
		this.penetrate = penetrate;
	}

	public int getDropsNew() {
		return dropsNew;
	}

	public void setDropsNew(int dropsNew) {
		this.dropsNew = dropsNew;
	}

	@Override
	public void init() {
		// Each parsed field is rebuilt from its raw string, so calling init() again after changing
		// npc, target, attr1, attr2 or roles refreshes the parsed form. The setters for the parsed
		// fields never write back to the raw strings.
		this.npcFormation = StringUtil.parseArrayByInt(npc, "\\,");
		this.targetList = StringUtil.parseListByInt(target, "\\,");
		this.campArray = new ZipFormatIntArray(attr1);
		this.roleArray = new ZipFormatIntArray(attr2);
		this.roleList = StringUtil.parseListByInt(roles, "\\,");
		
	}

	@Override
	public String check() {
		// Stays null while every check passes, so a null return from check() means the row is
		// valid. DataCheckUtil.append is given the current buffer and its result is kept.
		StringBuffer buffer = null;
		
		// A true result from checkNpcIds marks the formation as bad. The message quotes the raw
		// npc text rather than the parsed array, so the logged value matches the table cell.
		if (DataCheckUtil.checkNpcIds(npcFormation)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder().append("[npc : ").append(npc).append("]").toString());
		}
		
		
		if (buffer != null) {
			// The prefix is read from this class's @DBTable annotation. For row 5 the message
			// becomes "t_s_guild_fairyland_data >>> id[5] >>> [npc : ...]".
			buffer.insert(0, new StringBuilder().append(getClass().getAnnotation(DBTable.class).value())
					.append(" >>> ")
					.append("id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
	
	

}
