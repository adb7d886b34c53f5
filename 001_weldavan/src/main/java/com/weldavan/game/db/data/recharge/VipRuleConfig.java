package com.weldavan.game.db.data.recharge;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * One benefit row for one VIP level. VipRuleConfigProvider groups these rows by vipLevel, then by
 * benefitCode.
 */
@DBTable("t_s_vip_rule")
public class VipRuleConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 唯一编号ID */
	@DBColumn("id")
	private int id;

	/** vip等级 */
	@DBColumn("vip_level")
	private int vipLevel;

	/** 权益编号 */
	@DBColumn("benefit_code")
	private int benefitCode;

	/** 权益值 */
	@DBColumn("benefit_value")
	private int benefitValue;

	/**
	 * the id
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
	 * the vipLevel
	 */
	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * @param vipLevel
	 *            the vipLevel to set
	 */
	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	/**
	 * the benefitCode
	 */
	public int getBenefitCode() {
		return benefitCode;
	}

	/**
	 * @param benefitCode
	 *            the benefitCode to set
	 */
	public void setBenefitCode(int benefitCode) {
		this.benefitCode = benefitCode;
	}

	/**
	 * the benefitValue
	 */
	public int getBenefitValue() {
		return benefitValue;
	}

	/**
	 * @param benefitValue
	 *            the benefitValue to set
	 */
	public void setBenefitValue(int benefitValue) {
		this.benefitValue = benefitValue;
	}

	/**
	 * Nothing to derive, because every field is a plain column.
	 */
	@Override
	public void init() {
	}

	/**
	 * There is no row-level validation, so this always reports no problem (null).
	 */
	@Override
	public String check() {
		return null;
	}
}
