package com.weldavan.game.db.data.gala.martial;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.StringUtil;

import java.util.Map;

/**
 * One row of t_s_gala_martial_boss. The raw string columns are turned into arrays and maps by
 * init(), and the bosses form a chain through beforeId that the provider links after all rows are
 * loaded.
 */
@DBTable(value="t_s_gala_martial_boss")
public class GalaMartialBossConfig implements IDataConfig {

    private static final long serialVersionUID = 1L;
    
    @DBColumn(value = "id")
    private int id;
    
    @DBColumn(value = "formations")
    private String formations;
    
    @DBColumn(value = "base_attribute")
    private String baseAttribute;
    
    @DBColumn(value = "effect_active")
    private String effectActive;
    
    @DBColumn(value = "effect_passive")
    private String effectPassive;
    
    @DBColumn(value = "conditions")
    private String conditions;
    
    @DBColumn(value = "additions")
    private String additions;
    
    @DBColumn(value = "attr_id")
    private int attrId;
    
    @DBColumn(value = "before_id")
    private int beforeId;
    
    /**
     * These derived fields stay null until init() has run.
     */
    private ZipFormatIntArray baseArray;
    private ZipFormatIntArray activeArray;
    private ZipFormatIntArray passiveArray;
    
    private int[] npcFormation;
    private Map<Byte, Integer> conditionMap;
    private int[] additionArray;
    
    /**
     * The provider sets these links during load, not init(). They stay null at the end of the
     * chain or when beforeId names no loaded row.
     */
    private GalaMartialBossConfig nextConfig;
    private GalaMartialBossConfig beforeConfig;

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
     * @return the formations
     */
    public String getFormations() {
        return formations;
    }

    /**
     * @param formations the formations to set
     */
    public void setFormations(String formations) {
        this.formations = formations;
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
     * @return the conditions
     */
    public String getConditions() {
        return conditions;
    }

    /**
     * @param conditions the conditions to set
     */
    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    /**
     * @return the additions
     */
    public String getAdditions() {
        return additions;
    }

    /**
     * @param additions the additions to set
     */
    public void setAdditions(String additions) {
        this.additions = additions;
    }

    /**
     * Must run before any getter of a derived field, and before hasAddition(). Formations are
     * split on commas and additions on underscores. Conditions use both | and _. Every separator
     * is passed in regex-escaped form.
     */
    @Override
    public void init() {
        baseArray = new ZipFormatIntArray(this.baseAttribute);
        activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectActive));
        passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectPassive));
        
        npcFormation = StringUtil.parseArrayByInt(formations, "\\,");
        conditionMap = StringUtil.parseMapByByteInt(conditions, "\\|", "\\_");
        additionArray = StringUtil.parseArrayByInt(additions, "\\_");
    }

    /**
     * No rules are checked here, so the provider's checkData never reports a boss row.
     */
    @Override
    public String check() {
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

    /**
     * @return the npcFormation
     */
    public int[] getNpcFormation() {
        return npcFormation;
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

    /**
     * @return the beforeId
     */
    public int getBeforeId() {
        return beforeId;
    }

    /**
     * @param beforeId the beforeId to set
     */
    public void setBeforeId(int beforeId) {
        this.beforeId = beforeId;
    }
    
    /**
     * Only the id is copied. Every other field of the item keeps its default.
     */
    public GalaMartialBossItem toItem() {
        GalaMartialBossItem item = new GalaMartialBossItem();
        item.setId(id);
        
        return item;
    }

    /**
     * @return the conditionMap
     */
    public Map<Byte, Integer> getConditionMap() {
        return conditionMap;
    }

    /**
     * @return the additionArray
     */
    public int[] getAdditionArray() {
        return additionArray;
    }
    
    /**
     * 是否有加成
     * 
     * @return
     */
    public boolean hasAddition() {
        // isEmpty is called on conditionMap with no null check, so init() must have run first.
        // additionArray is only tested for null, so an empty array still counts as an addition.
        if (conditionMap.isEmpty() || additionArray == null) {
            return false;
        }
        
        return true;
    }

    /**
     * @return the nextConfig
     */
    public GalaMartialBossConfig getNextConfig() {
        return nextConfig;
    }

    /**
     * @param nextConfig the nextConfig to set
     */
    public void setNextConfig(GalaMartialBossConfig nextConfig) {
        this.nextConfig = nextConfig;
    }

    /**
     * @return the beforeConfig
     */
    public GalaMartialBossConfig getBeforeConfig() {
        return beforeConfig;
    }

    /**
     * @param beforeConfig the beforeConfig to set
     */
    public void setBeforeConfig(GalaMartialBossConfig beforeConfig) {
        this.beforeConfig = beforeConfig;
    }

}
