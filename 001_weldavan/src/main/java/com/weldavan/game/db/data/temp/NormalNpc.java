/*
 * Represents one NPC in battle, built from an NpcTemplate plus a spell set. Both constructors
 * assign the template's attributes object directly, so every NPC made from the same template
 * shares that one instance, including its currentHp. Immunity and effect data come from the
 * template by level: the constructors use the level after mapping through UnitExpConfig, while the
 * getter overrides use getLevel() at call time.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.AbstractUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;

/**
 * npc instance
 *
 *
 */
public class NormalNpc extends AbstractUnit {

    public final NpcTemplate template;

    public final UnitSpellSet spellSet;

    /** 战斗力 */
    public long power;

    public NormalNpc(long instanceId, NpcTemplate template, UnitSpellSet spellSet) {
        super(instanceId, new UnitInfo(instanceId, template.getConfig().getLevel(), 0, template.getConfig().getRoleId(), template.getConfig().getQuality()));
        this.template = template;
        this.spellSet = spellSet;

        this.attributes = template.attributes;

        // If UnitExpConfig has a row for the configured level, that row's break level replaces it
        // for the three lookups below; e.g. configured level 40 with a row whose break level is 3
        // uses the level-3 tables.
        short level = template.getConfig().getLevel();

        UnitExpConfig unitExpConfig = UnitExpConfigProvider.getDefault().get(level);
        if (unitExpConfig != null) {
            level = (short) unitExpConfig.getBreakLevel();
        }

        this.immuneRate = template.getImmuneRate(level);
        this.effectActive = template.getEffectActive(level);
        this.effectPassive = template.getEffectPassive(level);

        this.power = AttributesHelper.calculatorPower(attributes);

    }

    /**
     * Same setup as the other constructor, except power is not calculated here.
     */
    public NormalNpc(long instanceId, NpcTemplate template, byte warIndex, UnitSpellSet spellSet) {
        super(instanceId, new UnitInfo(instanceId, template.getConfig().getLevel(), 0, template.getConfig().getRoleId(), template.getConfig().getQuality()));
        this.template = template;
        this.spellSet = spellSet;
        this.attributes = template.attributes;
        short level = template.getConfig().getLevel();
        UnitExpConfig unitExpConfig = UnitExpConfigProvider.getDefault().get(level);
        if (unitExpConfig != null) {
            level = (short) unitExpConfig.getBreakLevel();
        }
        this.immuneRate = template.getImmuneRate(level);
        this.effectActive = template.getEffectActive(level);
        this.effectPassive = template.getEffectPassive(level);

    }

    @Override
    public NpcTemplate getTemplate() {
        return this.template;
    }

    @Override
    public boolean isNpc() {
        return true;
    }

    @Override
    public UnitSpellSet getSpellSet() {
        // Returns the spell set passed at construction, or null if none was.
        if (this.spellSet != null) {
            return this.spellSet;
        }
        return null;
    }

    @Override
    public int getProfessionType() {
        return super.getProfessionType();
    }

    /*
     * (non-Javadoc)
     * @see com.weldavan.game.battle.unit.AbstractUnit#getRoleId()
     */
    @Override
    public int getRoleId() {
        // Always 0 here; the config's role id goes only into the UnitInfo.
        return 0;
    }

    @Override
    public String getName() {
        return this.template.getName();
    }

    @Override
    public ZipFormatIntArray getImmuneRate() {
        // Unlike the constructor, this uses getLevel() with no break-level mapping; the template
        // caches per level, so repeated calls return the same array object.
        return this.template.getImmuneRate(getLevel());
    }

    @Override
    public ZipFormatIntArray getEffectActive() {
        return this.template.getEffectActive(getLevel());
    }

    @Override
    public ZipFormatIntArray getEffectPassive() {
        return this.template.getEffectPassive(getLevel());
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

}
