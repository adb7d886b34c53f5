/*
 * Holds one row of t_s_gala_martial_boss_hurt: a min/max pair of long values, three attribute and
 * effect strings, a drop id and an attr id. init turns the three strings into ZipFormatIntArray
 * values that the getters hand out, so those getters return null until init has run. check
 * validates the base attribute text and returns either a message prefixed with the table name and
 * row id, or null when the row passes.
 */
package com.weldavan.game.db.data.gala.martial;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable(value="t_s_gala_martial_boss_hurt")
public class GalaMartialBossHurtConfig implements IDataConfig {


    private static final long serialVersionUID = 1L;
    
    @DBColumn(value = "id")
    private int id;
    
    /**
     * Read with getLong, so values beyond the int range are kept.
     */
    @DBColumn(value = "min_value")
    private long minValue;
    
    @DBColumn(value = "max_value")
    private long maxValue;
    
    @DBColumn(value = "base_attribute")
    private String baseAttribute;
    
    @DBColumn(value = "effect_active")
    private String effectActive;
    
    @DBColumn(value = "effect_passive")
    private String effectPassive;
    
    @DBColumn(value = "drop_id")
    private int dropId;
    
    /**
     * GalaMartialBossHurtConfigProvider groups rows by this key, so several rows may share one
     * value.
     */
    @DBColumn(value = "attr_id")
    private int attrId;
    
    /**
     * Parsed forms of the three strings above, which stay null until init is called.
     */
    private ZipFormatIntArray baseArray;
    private ZipFormatIntArray activeArray;
    private ZipFormatIntArray passiveArray;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the minValue
     */
    public long getMinValue() {
        return minValue;
    }

    /**
     * @param minValue the minValue to set
     */
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }

    /**
     * @return the maxValue
     */
    public long getMaxValue() {
        return maxValue;
    }

    /**
     * @param maxValue the maxValue to set
     */
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * @return the baseAttribute
     */
    public String getBaseAttribute() {
        return baseAttribute;
    }

    /**
     * @param baseAttribute the baseAttribute to set
     */
    public void setBaseAttribute(String baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    /**
     * @return the effectActive
     */
    public String getEffectActive() {
        return effectActive;
    }

    /**
     * @param effectActive the effectActive to set
     */
    public void setEffectActive(String effectActive) {
        this.effectActive = effectActive;
    }

    /**
     * @return the effectPassive
     */
    public String getEffectPassive() {
        return effectPassive;
    }

    /**
     * @param effectPassive the effectPassive to set
     */
    public void setEffectPassive(String effectPassive) {
        this.effectPassive = effectPassive;
    }

    /**
     * @return the dropId
     */
    public int getDropId() {
        return dropId;
    }

    /**
     * @param dropId the dropId to set
     */
    public void setDropId(int dropId) {
        this.dropId = dropId;
    }

    /**
     * @return the attrId
     */
    public int getAttrId() {
        return attrId;
    }

    /**
     * @param attrId the attrId to set
     */
    public void setAttrId(int attrId) {
        this.attrId = attrId;
    }

    @Override
    public void init() {
        // The base attribute string goes to ZipFormatIntArray unchanged, while the two effect
        // strings are first converted by ImmuneHelper.toIntValuesZipFormat.
        baseArray = new ZipFormatIntArray(this.baseAttribute);
        activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectActive));
        passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectPassive));
    }

    @Override
    public String check() {
        StringBuffer buffer = null;
        
        // Parses baseAttribute again instead of reading baseArray, so the check gives the same
        // answer whether or not init has run.
        ZipFormatIntArray attributeArray = new ZipFormatIntArray(this.baseAttribute);
        // A true result from checkAttr marks the attribute as faulty and adds the raw string to
        // the message.
        if (DataCheckUtil.checkAttr(attributeArray)) {
            buffer = DataCheckUtil.append(buffer, "[attribute : " + baseAttribute + "]");
        }

        if (buffer != null) {
            
            // The prefix is inserted once, after all findings are gathered; for id 7 the message
            // starts with t_s_gala_martial_boss_hurt >>> id[7] >>> and then the findings.
            buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id["
                    + this.id + "] >>> ");
            
            return buffer.toString();
        }
        
        // Null means the row passed.
        return null;
    }

    /**
     * @return the baseArray
     */
    public ZipFormatIntArray getBaseArray() {
        return baseArray;
    }

    /**
     * @return the activeArray
     */
    public ZipFormatIntArray getActiveArray() {
        return activeArray;
    }

    /**
     * @return the passiveArray
     */
    public ZipFormatIntArray getPassiveArray() {
        return passiveArray;
    }

}
