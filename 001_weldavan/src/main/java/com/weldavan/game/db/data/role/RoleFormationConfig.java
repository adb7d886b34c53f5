package com.weldavan.game.db.data.role;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.util.ItemUtil;

/**
 * The table has no id column. type and formationType are the only keys this class carries.
 */
@DBTable("t_s_role_formation")
public class RoleFormationConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** type:类型 */
	@DBColumn("type")
	private byte type;

	/** formationType:阵型类型 */
	@DBColumn("formation_type")
	private int formationType;

	/** conditions:达成阵型条件 */
	@DBColumn("conditions")
	private String conditions;

	/** mercenary:是否佣兵阵容 */
	@DBColumn("mercenary")
	private boolean mercenary;

	/**
	 * Parsed from conditions. It is null until init() runs, and setConditionItems can replace it
	 * directly.
	 */
	private ConditionItem[] conditionItems;

	/**
	 * get type
	 * 
	 * @return
	 */
	public byte getType() {
		return type;
	}

	/**
	 * set type
	 * 
	 * @param type
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * get formationType
	 * 
	 * @return
	 */
	public int getFormationType() {
		return formationType;
	}

	/**
	 * set formationType
	 * 
	 * @param formationType
	 */
	public void setFormationType(int formationType) {
		this.formationType = formationType;
	}

	/**
	 * @return the conditions
	 */
	public String getConditions() {
		return conditions;
	}

	/**
	 * @param conditions
	 *            the conditions to set
	 */
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	/**
	 * @return the conditionItems
	 */
	public ConditionItem[] getConditionItems() {
		return conditionItems;
	}

	/**
	 * @param conditionItems
	 *            the conditionItems to set
	 */
	public void setConditionItems(ConditionItem[] conditionItems) {
		this.conditionItems = conditionItems;
	}

	/**
	 * @return the mercenary
	 */
	public boolean isMercenary() {
		return mercenary;
	}

	/**
	 * @param mercenary
	 *            the mercenary to set
	 */
	public void setMercenary(boolean mercenary) {
		this.mercenary = mercenary;
	}

	public void init() {
		// conditions is split with "|" as the outer separator and "_" as the inner one. Both are
		// passed as regexes, hence the escapes.
		this.conditionItems = ItemUtil.parseConditionItems(this.conditions, "\\|", "\\_");
	}

	public String check() {
		// No validation is done and null is always returned, so bad conditions text is not
		// reported by check().
		return null;
	}

}
