package com.weldavan.game.db.data.recommend;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

@DBTable("t_s_role_array_recommend")
public class RoleArrayRecommendConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 阵营编号【1-岳武穆 2-忽必烈 3-完颜阿骨打】 */
	@DBColumn("id")
	private int id;

	/** 所需的头像编号，多个用逗号隔开 */
	@DBColumn("role_id")
	private String roles;

	/** 奖励 */
	@DBColumn("reward")
	private String reward;

	/**
	 * Built from reward in init. This is not a table column.
	 */
	private Resource[] resources;

	/**
	 * Built from roles in init. This is not a table column.
	 */
	private List<Integer> roleList;

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the roles
	 */
	public String getRoles() {
		return roles;
	}

	/**
	 * @return the reward
	 */
	public String getReward() {
		return reward;
	}

	/**
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * @return the roleList
	 */
	public List<Integer> getRoleList() {
		return roleList;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param roles
	 *            the roles to set
	 */
	public void setRoles(String roles) {
		this.roles = roles;
	}

	/**
	 * @param reward
	 *            the reward to set
	 */
	public void setReward(String reward) {
		this.reward = reward;
	}

	/**
	 * @param resources
	 *            the resources to set
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * @param roleList
	 *            the roleList to set
	 */
	public void setRoleList(List<Integer> roleList) {
		this.roleList = roleList;
	}

	/**
	 * Must run after the setters have filled roles and reward; the provider calls it right after
	 * loading each row. Roles are split on commas, so "3,7,12" gives [3, 7, 12].
	 */
	public void init() {
		this.roleList = StringUtil.parseListByInt(this.roles, "\\,");
		this.resources = ItemUtil.parseResources(reward);
	}

	/**
	 * There is no row-level validation, so this always returns null.
	 */
	@Override
	public String check() {
		return null;
	}
}
