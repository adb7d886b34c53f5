/*
 * Holds a role's identity, stats and battle setup, and keeps each text expression paired with a
 * parsed object. String setters parse their expression into attribute, immune, effect or spell
 * objects. Object setters write the matching expression back, so either side can be filled first.
 * The spell set is built from spellExpression, using the spell template and artifact config
 * providers, either when the expression is set or lazily on the first getSpellSet call. Equality
 * and hashing rest only on playerId and instanceId.
 */
package com.weldavan.remote.battle;

import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.db.data.artifact.ArtifactAdvanceBreachConfigProvider;
import com.weldavan.game.db.data.temp.SpellTemplateManager;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

public class RemoteRole implements Serializable {

    private static final long serialVersionUID = -8108669323126558927L;


    /**
     * 玩家id
     */
    protected int playerId;

    /**
     * 唯一id
     */
    protected long instanceId;
    /**
     * 角色类型id
     */
    protected int roleId;
    /**
     * 战力
     */
    protected int power;
    /**
     * 血量
     */
    protected int hp;
    /**
     * 等级
     */
    protected short level;
    /**
     * 星级
     */
    protected byte starLevel;

    /**
     * 神器
     */
    protected int artifactId;

    /**
     * 养成等级
     */
    protected byte artifactAdvance;

    /**
     * 技能表达式
     */
    protected String spellExpression;

    /**
     * 属性
     */
    protected String attributeExpression;

    /**
     * 免疫
     */
    protected String immuneRateExpression;

    /**
     * 主动技能效果
     */
    protected String effectActiveExpression;

    /**
     * 被动技能效果
     */
    protected String effectPassiveExpression;

    /**
     * This is the parsed form of attributeExpression; setAttributeExpression and setAttributes
     * both update it together with the string.
     */
    protected UnitInstanceAttributes attributes;

    /**
     * Parsed from immuneRateExpression through ImmuneHelper, and an empty ZipFormatIntArray(0)
     * when that expression is null.
     */
    protected ZipFormatIntArray immuneRate;

    /**
     * The active and passive effect arrays are parsed from their expressions the same way as
     * immuneRate.
     */
    protected ZipFormatIntArray effectActive;

    protected ZipFormatIntArray effectPassive;

    /**
     * 技能集
     */
    protected UnitSpellSet spellSet;

    /**
     * 分解属性
     */
    protected UnitInstanceAttributes divideAttr;
    
    /**
     * 分解属性表达式
     */
    private String divideAttrExpression;

    /**
     * 招募时间
     */
    protected Date hireDate;

    /**
     * 品阶
     */
    protected byte quality;

    /**
     * Replaces the spell set directly without touching spellExpression, so the two can differ
     * afterwards. A later setSpellExpression or initSpellSet overwrites this set.
     */
    public void setSpellSet(UnitSpellSet spellSet) {
        this.spellSet = spellSet;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getHp() {
        return hp;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public byte getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(byte starLevel) {
        this.starLevel = starLevel;
    }

    public int getArtifactId() {
        return artifactId;
    }

    public void setArtifactId(int artifactId) {
        this.artifactId = artifactId;
    }

    public byte getArtifactAdvance() {
        return artifactAdvance;
    }

    public void setArtifactAdvance(byte artifactAdvance) {
        this.artifactAdvance = artifactAdvance;
    }

    /**
     * Builds the set on first access. If spellExpression is null or empty, initSpellSet does
     * nothing and this returns null on a fresh role.
     */
    public UnitSpellSet getSpellSet() {
        if (this.spellSet == null) {
            this.initSpellSet();
        }
        return spellSet;
    }

    public String getSpellExpression() {
        return spellExpression;
    }

    /**
     * Parses spellExpression in the form actives|special. The part before '|' is comma-separated
     * spellId_level pairs, and the part after is a single spellId_level pair. For
     * "101_2,102_1,103_1|201_3", spell 101 at level 2 becomes the active spell, 102 and 103 become
     * the two passives, and 201 at level 3 becomes the special spell. A malformed number throws
     * NumberFormatException, and a pair without '_' throws NoSuchElementException.
     */
    public void initSpellSet() {
        // A null or empty expression leaves spellSet as it was.
        if (this.spellExpression != null && this.spellExpression.length() > 0) { // 配置表达式有数据
            Map<Integer, Map<Integer, String>> effectMap = null;
            // Artifact effects are looked up only for a positive artifactId, using artifactAdvance
            // as it stands at this moment. Each spell then gets the map entry for its own id, or
            // null.
            if (this.artifactId > 0) {
                effectMap = ArtifactAdvanceBreachConfigProvider.getDefault().getArtifactSpellMap(this.artifactId,
                        this.artifactAdvance);
            }

            int spellId;
            short level;
            StringTokenizer st;
            // The '|' is escaped because split takes a regular expression.
            String[] ss = spellExpression.split("\\|");

            st = new StringTokenizer(ss[0], ",");
            int normalSize = st.countTokens();

            String spell_level = null;
            // 主动技
            UnitSpellInfo activeSpell = null;
            // If the first part is empty, as in "|201_3", no active spell is built and activeSpell
            // stays null.
            if (normalSize > 0) {
                spell_level = st.nextToken();
                StringTokenizer spellToken = new StringTokenizer(spell_level, "_");
                spellId = Integer.parseInt(spellToken.nextToken());
                level = Short.parseShort(spellToken.nextToken());
                SpellTemplate activeTemplate = SpellTemplateManager.getDefault().find(spellId, level);
                activeSpell = UnitSpellInfo.create(activeTemplate, effectMap == null?null:effectMap.get(spellId));
            }

            // 被动技
            UnitSpellInfo[] passiveSpellArray = null;
            // The passive array is sized to the remaining tokens, which is normalSize minus one,
            // and is filled in the order the tokens appear.
            if (normalSize > 1) {
                passiveSpellArray = new UnitSpellInfo[normalSize - 1];
                int passiveIndex = 0;
                while (st.hasMoreTokens()) {
                    spell_level = st.nextToken();
                    StringTokenizer spellToken = new StringTokenizer(spell_level, "_");
                    spellId = Integer.parseInt(spellToken.nextToken());
                    level = Short.parseShort(spellToken.nextToken());
                    SpellTemplate template = SpellTemplateManager.getDefault().find(spellId, level);
                    passiveSpellArray[passiveIndex++] = UnitSpellInfo.create(template, effectMap == null?null:effectMap.get(spellId));
                }
            }

            // 必杀技
            UnitSpellInfo specialSpell = null;
            // The special spell is optional and is skipped when there is no '|' or nothing after
            // it.
            if (ss.length > 1 && !"".equals(ss[1])) {
                st = new StringTokenizer(ss[1], "_");
                spellId = Integer.parseInt(st.nextToken());
                level = Short.parseShort(st.nextToken());
                SpellTemplate sp = SpellTemplateManager.getDefault().find(spellId, level);
                specialSpell = UnitSpellInfo.create(sp, effectMap == null?null:effectMap.get(spellId));
            }

            // 构造技能集
            spellSet = new UnitSpellSet(activeSpell, passiveSpellArray, specialSpell);
        }
    }

    /**
     * Parses immediately, so artifactId and artifactAdvance must already be set for artifact
     * effects to apply. Setting them afterwards does not rebuild the spell set.
     */
    public void setSpellExpression(String spellExpression) {
        this.spellExpression = spellExpression;
        this.initSpellSet();
    }

    public String getAttributeExpression() {
        return attributeExpression;
    }

    /**
     * A null expression builds default attributes instead of leaving attributes null, and
     * initCurrentHp runs on the new object in both cases.
     */
    public void setAttributeExpression(String attributeExpression) {
        this.attributeExpression = attributeExpression;
        if (attributeExpression == null) {
            this.attributes = new UnitInstanceAttributes();
        } else {
            this.attributes = new UnitInstanceAttributes(attributeExpression);
        }
        this.attributes.initCurrentHp();
    }

    public String getImmuneRateExpression() {
        return immuneRateExpression;
    }

    /**
     * A null expression is stored as null, but the array becomes an empty ZipFormatIntArray(0), so
     * getImmuneRate does not return null after this setter.
     */
    public void setImmuneRateExpression(String immuneRateExpression) {
        this.immuneRateExpression = immuneRateExpression;
        if (immuneRateExpression == null) {
            this.immuneRate = new ZipFormatIntArray(0);
        } else {
            this.immuneRate = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(immuneRateExpression));
        }
    }

    public String getEffectActiveExpression() {
        return effectActiveExpression;
    }

    /**
     * Follows the same null rule as setImmuneRateExpression.
     */
    public void setEffectActiveExpression(String effectActiveExpression) {
        this.effectActiveExpression = effectActiveExpression;
        if (effectActiveExpression == null) {
            this.effectActive = new ZipFormatIntArray(0);
        } else {
            this.effectActive = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActiveExpression));
        }
    }

    public String getEffectPassiveExpression() {
        return effectPassiveExpression;
    }

    public void setEffectPassiveExpression(String effectPassiveExpression) {
        this.effectPassiveExpression = effectPassiveExpression;
        if (effectPassiveExpression == null) {
            this.effectPassive = new ZipFormatIntArray(0);
        } else {
            this.effectPassive = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassiveExpression));
        }
    }

    @Override
    public int hashCode() {
        // Combines instanceId, folded from 64 to 32 bits by xoring its two halves, with playerId;
        // these are the same two fields that equals compares.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (instanceId ^ (instanceId >>> 32));
        result = prime * result + playerId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Because this compares classes with getClass, a subclass instance never equals a
        // RemoteRole with the same ids.
        if (getClass() != obj.getClass())
            return false;
        RemoteRole other = (RemoteRole) obj;
        if (instanceId != other.instanceId)
            return false;
        if (playerId != other.playerId)
            return false;
        return true;
    }

    public UnitInstanceAttributes getAttributes() {
        return attributes;
    }

    /**
     * Writes the expression back from the object. A null object yields an empty string rather than
     * null, so toString still prints the attributeExpression entry.
     */
    public void setAttributes(UnitInstanceAttributes attributes) {
        this.attributes = attributes;
        if (attributes == null) {
            this.attributeExpression = "";
        } else {
            this.attributeExpression = this.attributes.formatUnitStringSkipZero();
        }
    }

    public ZipFormatIntArray getImmuneRate() {
        return immuneRate;
    }

    /**
     * Follows the same pattern: the expression is rebuilt with toKeyString, or set to empty when
     * the array is null.
     */
    public void setImmuneRate(ZipFormatIntArray immuneRate) {
        this.immuneRate = immuneRate;
        if (immuneRate == null) {
            this.immuneRateExpression = "";
        } else {
            this.immuneRateExpression = immuneRate.toKeyString();
        }
    }

    public ZipFormatIntArray getEffectActive() {
        return effectActive;
    }

    public void setEffectActive(ZipFormatIntArray effectActive) {
        this.effectActive = effectActive;
        if (effectActive == null) {
            this.effectActiveExpression = "";
        } else {
            this.effectActiveExpression = effectActive.toKeyString();
        }
    }

    public ZipFormatIntArray getEffectPassive() {
        return effectPassive;
    }

    public void setEffectPassive(ZipFormatIntArray effectPassive) {
        this.effectPassive = effectPassive;
        if (effectPassive == null) {
            this.effectPassiveExpression = "";
        } else {
            this.effectPassiveExpression = effectPassive.toKeyString();
        }
    }

    public Date getHireDate() {
        return hireDate;
    }

    /**
     * A null date is replaced by the current time, so a date passed through this setter is never
     * stored as null.
     */
    public void setHireDate(Date hireDate) {
        if (hireDate == null) {
            this.hireDate = new Date();
        } else {
            this.hireDate = hireDate;
        }
    }

    public byte getQuality() {
        return quality;
    }

    public void setQuality(byte quality) {
        this.quality = quality;
    }

    public UnitInstanceAttributes getDivideAttr() {
        return divideAttr;
    }

    /**
     * divideAttrExpression has no setter of its own and is only derived here. It uses formatString
     * rather than the skip-zero format that setAttributes uses.
     */
    public void setDivideAttr(UnitInstanceAttributes divideAttr) {
        this.divideAttr = divideAttr;
        if(divideAttr != null) {
        	this.divideAttrExpression = divideAttr.formatString();
        } else {
        	this.divideAttrExpression = "";
        }
    }

	/**
	 * Expressions that are null are left out of the text, while empty ones written by the object
	 * setters still appear.
	 */
	@Override
	public String toString() {
		return new StringBuilder("HireMercenaryRole [playerId=").append(playerId)
				.append(", fromId=").append(", instanceId=").append(instanceId).append(", roleId=").append(roleId)
				.append(", power=").append(power).append(", hp=").append(hp).append(", level=").append(level)
				.append(", starLevel=").append(starLevel).append(", hireDate=").append(hireDate).append(", quality=").append(quality).append(", ")
				.append(spellExpression != null?"spellExpression=" + spellExpression + ", ":"")
				.append(attributeExpression!= null?"attributeExpression=" + attributeExpression + ", ":"")
				.append(immuneRateExpression!= null?"immuneRateExpression=" + immuneRateExpression + ", ":"")
				.append(effectActiveExpression!= null?"effectActiveExpression=" + effectActiveExpression + ", ":"")
				.append(effectPassiveExpression!= null?"effectPassiveExpression=" + effectPassiveExpression + ", ":"")
				.append(divideAttrExpression != null?"divideAttrExpression=" + divideAttrExpression:"")
				.append("]").toString();
	}
}
