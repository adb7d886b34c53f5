/*
 * Holds one row of t_s_privilege_rule: a privilege type, a benefit code with its int value, a
 * param string and an int des, plus the Resource array parsed from param. The loader sets the
 * columns, and init then parses param. check reports the param string when DataCheckUtil flags the
 * parsed array, prefixed with the table name and id, and otherwise returns null.
 */
package com.weldavan.game.db.data.privilege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_privilege_rule")
public class PrivilegeRuleConfig implements IDataConfig {
	
	/** 序列化ID */
	private static final long serialVersionUID = 1L;
	/** ID */
	@DBColumn("id")
	private int id;
	/** 特权类型 */
	@DBColumn("type")
	private int type;
	/** 特权功能ID */
	@DBColumn("benefit_code")
	private int benefitCode;
	/** 特权功能值 */
	@DBColumn("benefit_value")
	private int benefitValue;
	/** 特权功能参数 */
	@DBColumn("param")
	private String param;
	/** 特权描述 */
	@DBColumn("des")
	private int des;

	private Resource[] resouce;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBenefitCode() {
		return benefitCode;
	}

	public void setBenefitCode(int benefitCode) {
		this.benefitCode = benefitCode;
	}

	public int getBenefitValue() {
		return benefitValue;
	}

	public void setBenefitValue(int benefitValue) {
		this.benefitValue = benefitValue;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getDes() {
		return des;
	}

	public void setDes(int des) {
		this.des = des;
	}

	public Resource[] getResouce() {
		return resouce;
	}

	public void setResouce(Resource[] resouce) {
		this.resouce = resouce;
	}
	
	/**
	 * Must follow setParam, because resouce is null until this runs. Calling it again re-parses
	 * the current param.
	 */
	public void init() {
		this.resouce = ItemUtil.parseResources(param);
	}

	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkResources(resouce)) {
			buffer = DataCheckUtil.append(buffer, "[param : " + param + "]");
		}
		if (null != buffer) {
			// Produces, for example, "t_s_privilege_rule >>> id[2] >>> [param : <raw string>]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value()
					+ " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		
		return null;
	}

}
