/*
 * Holds one row of the t_s_guild_relic_buff table: a target type and three encoded strings for
 * attributes, active effects and passive effects. init turns each string into a ZipFormatIntArray,
 * and the array getters return null until init has run. check validates only the parsed attribute
 * array. It returns a message prefixed with the table name and id, or null when the attribute
 * array passes.
 */
package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable(value = "t_s_guild_relic_buff")
public class GuildRelicBuffConfig implements IDataConfig {
    private static final long serialVersionUID = 1L;

    @DBColumn(value = "id")
    private int id;

    @DBColumn(value = "target_type")
    private byte targetType;

    @DBColumn(value = "attribute")
    private String attribute;

    @DBColumn(value = "effect_active")
    private String effectActive;

    @DBColumn(value = "effect_passive")
    private String effectPassive;

    /**
     * The parsed forms of attribute, effectActive and effectPassive. They are filled only by init
     * and are not updated when the setters change the strings afterwards.
     */
    private ZipFormatIntArray attrArray;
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
     * @return the attribute
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * @param attribute the attribute to set
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * @return the targetType
     */
    public byte getTargetType() {
        return targetType;
    }

    /**
     * @param targetType the targetType to set
     */
    public void setTargetType(byte targetType) {
        this.targetType = targetType;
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
     * 初始化
     */
    public void init() {
        // Each ZipFormatIntArray is built from whatever string the row held, so calling init again
        // after a setter rebuilds all three arrays.
        attrArray = new ZipFormatIntArray(attribute);
        activeArray = new ZipFormatIntArray(effectActive);
        passiveArray = new ZipFormatIntArray(effectPassive);
    }

    /**
     * @return the attrArray
     */
    public ZipFormatIntArray getAttrArray() {
        return attrArray;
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

    public String check() {
        StringBuffer buffer = null;
        // The attribute array is checked only when it exists and is non-empty. A true result from
        // checkAttr is reported as a problem. The two effect arrays are not checked here.
        if (attrArray != null && attrArray.size() > 0 && DataCheckUtil.checkAttr(attrArray)) {
            buffer = DataCheckUtil.append(buffer, "[attribute : " + this.attribute + "]");
        }

        if (buffer != null) {
            DBTable dbTable = this.getClass().getAnnotation(DBTable.class);
            // The table name comes from the class's DBTable annotation, giving a message such as
            // "t_s_guild_relic_buff >>> id[12] >>> [attribute : ...]".
            buffer.insert(0, new StringBuilder(dbTable.value()).append(" >>> id[").append(this.id).append("] >>> "));
            return buffer.toString();
        }
        return null;
    }
}
