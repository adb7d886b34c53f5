/*
 * Holds one row of the skybook note spell table, linking spellId to targetId at a given level. The
 * DAO's row mapper fills the fields, and check reports bad spell ids for the provider's checkData.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_skybook_note_spell")
public class SkyBookNoteSpellConfig implements  IDataConfig{

	private static final long serialVersionUID = 1L;
	
	/** 天书等级 */
	@DBColumn("level")
	private int level;
	/** 法术id */
	@DBColumn("spell_id")
	private int spellId;
	/** 变更法术id */
	@DBColumn("target_id")
	private int targetId;
	
	
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getSpellId() {
		return spellId;
	}

	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}

	@Override
	public void init() {
		
	}

	@Override
	public String check() {
		// Starts null and is replaced by whatever append returns. When checkSpellId returns false
		// for both ids it stays null, and the method then returns null.
		StringBuffer buffer = null;
		if (DataCheckUtil.checkSpellId(spellId)) {
			buffer = DataCheckUtil.append(buffer, "[spellId : " + spellId + "]");
		}
		
		if (DataCheckUtil.checkSpellId(targetId)) {
			buffer = DataCheckUtil.append(buffer, "[targetId : " + targetId + "]");
		}
	
		if (buffer != null) {
			buffer.insert(0, getClass().getAnnotation(DBTable.class).value() + " >>> level[" + level + "]"
					+ " >>> ");
			return buffer.toString();
		}
		return null;
	}

}
