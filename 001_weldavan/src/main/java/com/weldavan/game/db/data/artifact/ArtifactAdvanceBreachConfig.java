/*
 * Holds one row of the artifact advance/breach table: the artifact, the advance level, a spell id
 * and a raw effects string. init() parses the effects string into effectMap, and check() reports
 * no problems.
 */
package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * 神器进阶、突破配置表
 * 
 * 
 */
@DBTable("t_s_artifact_advance_breach")
public class ArtifactAdvanceBreachConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("artifact_id")
	private int artifactId;

	@DBColumn("advance")
	private byte advance;

	@DBColumn("spell_id")
	private int spellId;
	
	@DBColumn("effects")
	private String effects;
	
	/**
	 * Stays null until init() runs with a non-blank effects string.
	 */
	private Map<Integer, String> effectMap;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(int artifactId) {
		this.artifactId = artifactId;
	}

	public byte getAdvance() {
		return advance;
	}

	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	public int getSpellId() {
		return spellId;
	}

	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}
	
	public String getEffects() {
		return effects;
	}

	public void setEffects(String effects) {
		this.effects = effects;
	}

	/**
	 * The effects string is trimmed and parsed only if something is left. A null or blank string
	 * leaves effectMap null, and the provider skips such rows when it builds its spell maps.
	 * Entries are split on ";" and key/value pairs on ",", written as escaped regexes.
	 */
	public void init() {
		if (effects != null && (effects = effects.trim()).length() > 0) {
			effectMap = StringUtil.parseMapByIntStr(effects, "\\;", "\\,");
		}
	}

	public Map<Integer, String> getEffectMap() {
		return effectMap;
	}

	@Override
	public String check() {
		return null;
	}

}
