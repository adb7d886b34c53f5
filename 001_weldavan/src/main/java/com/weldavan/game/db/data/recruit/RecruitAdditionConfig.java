package com.weldavan.game.db.data.recruit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 英雄附加，一定机率加成英雄倍率<br>
 * 
 */
@DBTable("t_s_recruit_addition")
public class RecruitAdditionConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 记录id 标识 */
	@DBColumn("id")
	private int id;

	/** 类型 */
	@DBColumn("type")
	private byte type;

	/** 参数 */
	@DBColumn("param")
	private int param;

	/** 结构：id(英雄编号)_rate(倍率)|... */
	@DBColumn("role_rates")
	private String roleRates;

	/** 解析完的的英雄列表：<id(英雄编号)，rate(倍率)>... */
	private Map<Integer, Integer> roleRateMap;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}


	/**
	 * the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * the param
	 */
	public int getParam() {
		return param;
	}

	/**
	 * @param param
	 *            the param to set
	 */
	public void setParam(int param) {
		this.param = param;
	}

	/**
	 * @return the roleRates
	 */
	public String getRoleRates() {
		return roleRates;
	}

	/**
	 * @param roleRates
	 *            the roleRates to set
	 */
	public void setRoleRates(String roleRates) {
		this.roleRates = roleRates;
	}

	/**
	 * @return the roleRateMap
	 */
	public Map<Integer, Integer> getRoleRateMap() {
		return roleRateMap;
	}

	@Override
	public void init() {
		// Pairs are split on "|" and each pair on "_" into hero id and rate, e.g.
		// "101_150|102_200" gives {101=150, 102=200}.
		roleRateMap = StringUtil.parseMapByInt(roleRates, "\\|", "\\_");
	}

	/**
	 * There is no row-level validation, so this always returns null.
	 */
	@Override
	public String check() {
		return null;
	}

}
