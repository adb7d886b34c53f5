/*
 * Holds one row of the artifact spell v2 table, linking an artifact id and artifact level to two
 * spell ids. Its check() tests only the first spell id against the spell setting of the role
 * template whose id is the artifact id.
 */
package com.weldavan.game.db.data.artifactv2;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;

@DBTable("t_s_artifact_spell_v2")
public class ArtifactSpellV2Config implements IDataConfig {
    @DBColumn("id")
    private int id;
    /** 神器id */
    @DBColumn("artifact_id")
    private int artifactId;
    /** 技能1 */
    @DBColumn("spell_id")
    private int spellId;
    /** 技能2 */
    @DBColumn("spell_id2")
    private int spellId2;
    /** 神器等级 */
    @DBColumn("artifact_level")
    private int artifactLevel;

    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 神器id
     *
     * @return
     */
    public int getArtifactId() {
        return artifactId;
    }

    /**
     * 神器id
     *
     * @param artifactId
     *            the artifactId to set
     */
    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    /**
     * 技能
     *
     * @return
     */
    public int getSpellId() {
        return spellId;
    }

    /**
     * 技能
     *
     * @param spellId
     *            the spellId to set
     */
    public void setSpellId(int spellId) {
        this.spellId = spellId;
    }

    public int getSpellId2() {
        return spellId2;
    }

    public void setSpellId2(int spellId2) {
        this.spellId2 = spellId2;
    }

    public int getArtifactLevel() {
        return artifactLevel;
    }

    public void setArtifactLevel(int artifactLevel) {
        this.artifactLevel = artifactLevel;
    }

    /**
     * Nothing is derived; the column values are used as loaded.
     */
    @Override
    public void init() {
    }

    @Override
    public String check() {
        // An artifact id with no role template raises no error, so such rows pass unchecked.
        RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(this.artifactId);
        if(roleTemplate!=null){
            SpellSetting spellSet = roleTemplate.spellSet;
            int activeSpellId = spellSet.getActiveSpellId();
            int[] passiveSpellArray = spellSet.getPassiveSpellArray();
            // The first spell id passes if it equals the template's active spell; spellId2 and
            // artifactLevel are not checked.
            if(this.spellId==activeSpellId){
                return null;
            }else if(passiveSpellArray!=null){
                for(int passiveSpellId:passiveSpellArray) {
                    if (this.spellId == passiveSpellId) {
                        return null;
                    }
                }

                // No match was found, so the message names the spell, for example
                // "t_s_artifact_spell_v2 >>> id[3] >>> spell_id:100".
                StringBuffer buffer = new StringBuffer();
                buffer.append("spell_id:").append(this.spellId);
                if (null != buffer) {
                    DBTable tabAnn = this.getClass().getAnnotation(DBTable.class);
                    buffer.insert(0, new StringBuilder().append(tabAnn.value()).append(" >>> id[").append(id).append("] >>> ")
                            .toString());
                    return buffer.toString();
                }
                return null;
            }
        }
        return null;
    }
}
