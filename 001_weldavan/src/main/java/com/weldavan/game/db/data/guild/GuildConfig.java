/*
 * Holds one row of t_s_guild: id, exp, member limit, deputy and elder counts, siege role count and
 * daily exp, all plain ints set by the row mapper. init() and check() do nothing, so
 * GuildConfigProvider's checkData() always finds no problem.
 */
package com.weldavan.game.db.data.guild;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 公会配置
 */
@DBTable("t_s_guild")
public class GuildConfig implements IDataConfig  {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	
	@DBColumn("exp")
	private int exp;
	
	@DBColumn("member_limit")
	private int memberLimit;
	
	@DBColumn("deputy")
	private int deputy;
	
	@DBColumn("elders")
	private int elders;
	
	@DBColumn("siege_role_num")
	private int siegeRoleNum;
	
	// 公会每天经验
	@DBColumn("daily_exp")
	private int dailyExp;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getMemberLimit() {
		return memberLimit;
	}

	public void setMemberLimit(int memberLimit) {
		this.memberLimit = memberLimit;
	}

	public int getDeputy() {
		return deputy;
	}

	public void setDeputy(int deputy) {
		this.deputy = deputy;
	}

	public int getElders() {
		return elders;
	}

	public void setElders(int elders) {
		this.elders = elders;
	}

	public int getSiegeRoleNum() {
		return siegeRoleNum;
	}

	public void setSiegeRoleNum(int siegeRoleNum) {
		this.siegeRoleNum = siegeRoleNum;
	}

	public int getDailyExp() {
		return dailyExp;
	}

	public void setDailyExp(int dailyExp) {
		this.dailyExp = dailyExp;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		// Always null, so no guild row is ever reported by the provider's data check.
		return null;
	}
}
