/*
 * Holds the data shared by every NPC built from one instance config: name from the role template,
 * camp, spell setting, attributes, and three effect groups (immune, active, passive). Each group's
 * expression is parsed once by ImmuneHelper into a base key/value array and a growth array. On the
 * first lookup of a group, a table of 200 per-level arrays is built and cached, where each value
 * equals base plus growth times level for keys that have growth. Lookups return the cached array
 * for the level, clamped at 200.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.battle.unit.IUnitTemplate;
import com.weldavan.game.db.data.battle.NpcInstanceConfig;

/**
 * npc template的模板
 *
 */
public class NpcTemplate implements IUnitTemplate {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final int camp;

    public final NpcInstanceConfig config;
    public final SpellSetting spellSet;
    /**
     * Stored as given; the constructor writes its currentHp, so the caller's object is changed.
     */
    public final UnitInstanceAttributes attributes;

    // 免疫效果
    public final String immuneExpression;
    /**
     * Base pairs parsed from immuneExpression; null when the expression is null or empty, and
     * possibly empty when parsing yields nothing.
     */
    public final ZipFormatIntArray immune;
    /**
     * Per-key growth, added once per level to the matching base value.
     */
    public final ZipFormatIntArray immuneRateGrowth;
    // 被动效果
    public final String effectPassiveExpression;
    /**
     * Same base and growth pairing as immune, for passive effects; both are null without an
     * expression.
     */
    public final ZipFormatIntArray effectPassive;
    public final ZipFormatIntArray effectPassiveGrowth;
    // 主动效果
    public final String effectActiveExpression;
    /**
     * Same base and growth pairing as immune, for active effects.
     */
    public final ZipFormatIntArray effectActive;
    public final ZipFormatIntArray effectActiveGrowth;

    /**
     * Lazily built caches of 200 per-level tables, indexed by level minus 1; null until the
     * matching getter first needs them.
     */
    private ZipFormatIntArray[] immuneRateLevelArray;
    private ZipFormatIntArray[] effectActiveLevelArray;
    private ZipFormatIntArray[] effectPassiveLevelArray;

    public NpcTemplate(RoleTemplate roleTemplate,
            NpcInstanceConfig config, SpellSetting spellSet,
            UnitInstanceAttributes attributes) {
        this.name = roleTemplate.getConfig().getName();
        this.camp = config.getCamp();
        this.config = config;
        this.spellSet = spellSet;
        this.attributes = attributes;

        this.immuneExpression = config.getImmune();
        this.effectActiveExpression = config.getEffectExtra();
        this.effectPassiveExpression = config.getBeEffectExtra();

        // Only null or zero-length expressions skip parsing; a parse that returns null becomes an
        // empty array, which the getters treat as having no data.
        if (this.immuneExpression != null && this.immuneExpression.length() > 0) {
            int[] valueArray = ImmuneHelper.toIntValuesZipFormat(this.immuneExpression);
            this.immune = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
            int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(this.immuneExpression);
            this.immuneRateGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);
        } else {
            this.immune = null;
            this.immuneRateGrowth = null;
        }
        if (this.effectActiveExpression != null && this.effectActiveExpression.length() > 0) {
            int[] valueArray = ImmuneHelper.toIntValuesZipFormat(this.effectActiveExpression);
            this.effectActive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
            int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(this.effectActiveExpression);
            this.effectActiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);
        } else {
            this.effectActive = null;
            this.effectActiveGrowth = null;
        }

        if (this.effectPassiveExpression != null && this.effectPassiveExpression.length() > 0) {
            int[] valueArray = ImmuneHelper.toIntValuesZipFormat(this.effectPassiveExpression);
            this.effectPassive = new ZipFormatIntArray(valueArray == null ? new int[0] : valueArray);
            int[] growthArray = ImmuneHelper.toZipFormatGrowthInt(this.effectPassiveExpression);
            this.effectPassiveGrowth = new ZipFormatIntArray(growthArray == null ? new int[0] : growthArray);
        } else {
            this.effectPassive = null;
            this.effectPassiveGrowth = null;
        }

        // current hp starts at the first attribute value (max hp)
        this.attributes.currentHp = this.attributes.values[0];
    }

    protected void initImmuneRateLevelArray() {
        if (this.immuneRateLevelArray != null) {
            return;
        }
        // Levels 1 to 200 are precomputed, and each level clones the base values, so tables never
        // alias immune or each other.
        ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[200];
        for (int index = 0; index < tmpArray.length; index++) {
            int level = index+1;
            // Requires immune to be non-null; getImmuneRate checks this before calling, and any
            // subclass calling directly must do the same.
            ZipFormatIntArray levelArray = new ZipFormatIntArray(this.immune.values.clone());
            if (this.immuneRateGrowth != null && this.immuneRateGrowth.size() > 0) {
                int key = 0;
                int growthValue = 0;
                int value = 0;
                // values holds alternating key and value entries; only the value slots change.
                // Example: pair (7, 100) with growth 5 for key 7 becomes 105 at level 1 and 115 at
                // level 3.
                for (int i = 0; i < levelArray.values.length; i += 2) {
                    key = levelArray.values[i];
                    growthValue = this.immuneRateGrowth.getInt(key);
                    // Keys with no growth keep their base value at every level.
                    if (growthValue == 0) {
                        continue;
                    }
                    value = levelArray.values[i+1];
                    value += growthValue * level;
                    levelArray.values[i+1] = value;
                }
            }
            tmpArray[index] = levelArray;
        }
        // The field is set only after all 200 tables are filled, so the early-return check never
        // sees a partly built array.
        this.immuneRateLevelArray = tmpArray;
    }

    /**
     * Same construction as initImmuneRateLevelArray, using effectActive and effectActiveGrowth;
     * effectActive must be non-null.
     */
    protected void initEffectActiveLevelArray() {
        if (this.effectActiveLevelArray != null) {
            return;
        }
        ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[200];
        for (int index = 0; index < tmpArray.length; index++) {
            int level = index + 1;
            ZipFormatIntArray levelArray = new ZipFormatIntArray(this.effectActive.values.clone());
            if (this.effectActiveGrowth != null && this.effectActiveGrowth.size() > 0) {
                int key = 0;
                int growthValue = 0;
                int value = 0;
                for (int i = 0; i < levelArray.values.length; i += 2) {
                    key = levelArray.values[i];
                    growthValue = this.effectActiveGrowth.getInt(key);
                    if (growthValue == 0) {
                        continue;
                    }
                    value = levelArray.values[i + 1];
                    value += growthValue * level;
                    levelArray.values[i + 1] = value;
                }
            }
            tmpArray[index] = levelArray;
        }
        this.effectActiveLevelArray = tmpArray;
    }

    /**
     * Same construction as initImmuneRateLevelArray, using effectPassive and effectPassiveGrowth;
     * effectPassive must be non-null.
     */
    protected void initEffectPassiveLevelArray() {
        if (this.effectPassiveLevelArray != null) {
            return;
        }
        ZipFormatIntArray[] tmpArray = new ZipFormatIntArray[200];
        for (int index = 0; index < tmpArray.length; index++) {
            int level = index + 1;
            ZipFormatIntArray levelArray = new ZipFormatIntArray(this.effectPassive.values.clone());
            if (this.effectPassiveGrowth != null && this.effectPassiveGrowth.size() > 0) {
                int key = 0;
                int growthValue = 0;
                int value = 0;
                for (int i = 0; i < levelArray.values.length; i += 2) {
                    key = levelArray.values[i];
                    growthValue = this.effectPassiveGrowth.getInt(key);
                    if (growthValue == 0) {
                        continue;
                    }
                    value = levelArray.values[i + 1];
                    value += growthValue * level;
                    levelArray.values[i + 1] = value;
                }
            }
            tmpArray[index] = levelArray;
        }
        this.effectPassiveLevelArray = tmpArray;
    }

    @Override
    public ZipFormatIntArray getImmuneRate(int level) {
        // Returns null when there is no immune data, before any table is built.
        if (immune == null || immune.size() < 1) {
            return null;
        }
        initImmuneRateLevelArray();
        // Levels of 200 or more get the level-200 table, and levels 1 to 199 map to index level
        // minus 1, so level must be at least 1.
        if (this.immuneRateLevelArray.length <= level) {
            return this.immuneRateLevelArray[this.immuneRateLevelArray.length-1];
        }
        ZipFormatIntArray levelArray = this.immuneRateLevelArray[level-1];
        return levelArray;
    }

    @Override
    public ZipFormatIntArray getEffectActive(int level) {
        // Same null and clamping rules as getImmuneRate, for active effects.
        if (effectActive == null || effectActive.size() < 1) {
            return null;
        }
        initEffectActiveLevelArray();
        if (this.effectActiveLevelArray.length <= level) {
            return this.effectActiveLevelArray[this.effectActiveLevelArray.length - 1];
        }
        ZipFormatIntArray levelArray = this.effectActiveLevelArray[level - 1];
        return levelArray;
    }

    @Override
    public ZipFormatIntArray getEffectPassive(int level) {
        // Same null and clamping rules as getImmuneRate, for passive effects.
        if (effectPassive == null || effectPassive.size() < 1) {
            return null;
        }
        initEffectPassiveLevelArray();
        if (this.effectPassiveLevelArray.length <= level) {
            return this.effectPassiveLevelArray[this.effectPassiveLevelArray.length - 1];
        }
        ZipFormatIntArray levelArray = this.effectPassiveLevelArray[level - 1];
        return levelArray;
    }


    @Override
    public String toString() {
        // Prints id, name, attributes and the immune and active arrays; passive data is not
        // included.
        return new StringBuilder("[").append(this.config.getId()).append(", ")
                .append(this.name).append(",")
                .append(this.attributes != null ? this.attributes : "")
                .append(", ").append(this.immune != null ? this.immune : "")
                .append(", ").append(this.immuneRateGrowth != null ? this.immuneRateGrowth : "")
                .append(", ").append(this.effectActive != null ? this.effectActive : "")
                .append(", ").append(this.effectActiveGrowth != null ? this.effectActiveGrowth : "")
                .append("]").toString();
    }

    public int getId() {
        return this.config.getId();
    }

    public NpcInstanceConfig getConfig() {
        return config;
    }

    public int getCamp() {
        return camp;
    }

    public String getName() {
        return name;
    }
}
