/*
 * Holds one row of the artifact spell table, which gives a spell id and level a target spell id,
 * and checks both ids.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_artifact_spell")
public class ArtifactSpellConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("level")
	private short level;

	@DBColumn("spell_id")
	private int spellId;

	@DBColumn("target_id")
	private int targetId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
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

	/**
	 * Nothing is derived here; the loaded column values are used as they are.
	 */
	@Override
	public void init() {

	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Each id for which DataCheckUtil.checkSpellId returns true adds a bracketed note. Both
		// notes can appear in one message.
		if (DataCheckUtil.checkSpellId(spellId)) {
			buffer = DataCheckUtil.append(buffer, "[spellId : " + spellId
					+ "]");
		}

		if (DataCheckUtil.checkSpellId(targetId)) {
			buffer = DataCheckUtil.append(buffer, "[targetId : " + targetId
					+ "]");
		}

		// Puts the table name and row id before the notes, giving for example "t_s_artifact_spell
		// >>> id[5] >>> [spellId : 100]".
		if (null != buffer) {
			DBTable tabAnn = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, new StringBuilder().append(tabAnn.value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}

		return null;
	}

}
