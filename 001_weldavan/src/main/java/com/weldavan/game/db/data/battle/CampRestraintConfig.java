package com.weldavan.game.db.data.battle;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * 阵营克制配置
 *
 */
@DBTable(CampRestraintConfig.TABLE)
public class CampRestraintConfig implements IDataConfig {

	/**
	 * Table name shared with the DAO's select.
	 */
	protected static final String TABLE = "t_s_camp_restraint";

	private static final long serialVersionUID = 1L;

	/**
	 * The provider keys rows by this id, so ids must be unique per table.
	 */
	@DBColumn("id")
	private byte id;

	@DBColumn("restraint")
	private byte restraint;

	@DBColumn("berestraint")
	private byte berestraint;

	/**
	 * @return id
	 */
	public byte getId() {
		return id;
	}

	/**
	 * @return restraint
	 */
	public byte getRestraint() {
		return restraint;
	}

	/**
	 * @return berestraint
	 */
	public byte getBerestraint() {
		return berestraint;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(byte id) {
		this.id = id;
	}

	/**
	 * @param restraint
	 *            the restraint to set
	 */
	public void setRestraint(byte restraint) {
		this.restraint = restraint;
	}

	/**
	 * @param berestraint
	 *            the berestraint to set
	 */
	public void setBerestraint(byte berestraint) {
		this.berestraint = berestraint;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		// Always null, so rows of this table never report errors.
		return null;
	}

}
