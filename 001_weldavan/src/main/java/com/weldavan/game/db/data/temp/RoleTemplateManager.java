/*
 * Builds and holds the RoleTemplate for each RoleConfig, keyed by config id. init reads every
 * config from RoleConfigProvider and runs toTemplate, which resolves the active and passive spells
 * through SpellConfigProvider. It then swaps the finished map into dataMap in one assignment, and
 * the lookup methods read that map. Both providers must be loaded before init runs.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.base.BaseMapProvider;
import com.weldavan.game.battle.attribute.NotEditableFloatArray;
import com.weldavan.game.battle.attribute.NotEditableIntArray;
import com.weldavan.game.battle.spell.SpellSetting;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 职业管理器
 *
 */
public class RoleTemplateManager extends BaseMapProvider<Integer, RoleTemplate> {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /** singleton */
    private static final RoleTemplateManager DEFAULT = new RoleTemplateManager();

    public RoleTemplateManager() {
    }

    /**
     * @return the default
     */
    public static RoleTemplateManager getDefault() {
        return DEFAULT;
    }

    /**
     * 判断是否是可创建的职业
     * 
     * @param id
     * @return
     */
    public static boolean isCreatable(int id) {
        // Delegates to isPlayerPerfession; both return true only for ids listed in
        // RoleTemplate.PLAYER_CREATABLE_PERFESSION_ID.
        return isPlayerPerfession(id);
    }

    /**
     * 判断是否是可创建的职业
     * @param id
     * @return
     */
    public static boolean isPlayerPerfession(int id) {
        for (int tmp : RoleTemplate.PLAYER_CREATABLE_PERFESSION_ID) {
            if (tmp == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * 初始化Template
     */
    public void init() {
        Collection<RoleConfig> configs = RoleConfigProvider.getDefault().values();

        // Built in a local map and assigned at the end, so the previous dataMap stays in place
        // while this runs and if any config fails. For duplicate ids the last template put wins.
        Map<Integer, RoleTemplate> dataMap = new HashMap<>(0);

        if (configs != null && !configs.isEmpty()) {
            for (RoleConfig config : configs) {
                try {
                    RoleTemplate roleTemplate = toTemplate(config);
                    dataMap.put(roleTemplate.getId(), roleTemplate);
                } catch (Exception e) {
                    // Prints the failing role id and rethrows, so one bad config aborts the whole
                    // init.
                    System.out.println("role create template exception : " + config.getId());
                    throw e;
                }
            }
        }

        this.dataMap = dataMap;
    }

    /**
     * @param config
     * @return
     */
    public RoleTemplate toTemplate(RoleConfig config) {
        NotEditableIntArray attributes = new NotEditableIntArray(config.getAttribute());
        NotEditableFloatArray levelUpIncrease = new NotEditableFloatArray(config.getLevelUp());

        SpellSetting spellSet = null;

        // A missing active spell is only logged; the template is still built with
        // config.getSkill() as the active spell id.
        SpellConfig spell = SpellConfigProvider.getDefault().get(config.getSkill());

        if (spell == null) {
            logger.error("not found active skill : role[{}], name[{}], skillId[{}]", config.getId(),
                    config.getName(), config.getSkill());
        }

        List<Integer> list = new ArrayList<Integer>();
        int[] passiveSpellArray = null;
        // Passive skills are a comma-separated id list. passiveSpellArray keeps each non-zero id
        // in its original slot, and zero tokens stay 0. Ids not found in SpellConfigProvider are
        // logged but still kept. A non-numeric token makes parseInt throw, and init rethrows it.
        if (config.getPassiveSkill() != null && config.getPassiveSkill().length() > 0) {
            StringTokenizer tokenizer = new StringTokenizer(config.getPassiveSkill().trim(), ",");
            int count = tokenizer.countTokens();

            passiveSpellArray = new int[count];

            String tmp = null;
            int spellId = 0;
            for (int i = 0; i < count; i++) {
                tmp = tokenizer.nextToken();
                spellId = Integer.parseInt(tmp.trim());
                if (spellId != 0) {
                    spell = SpellConfigProvider.getDefault().get(spellId);
                    if (spell == null) {
                        logger.error(
                                "not found passive skill : role[{}], name[{}], skillId[{}]",
                                config.getId(), config.getName(), spellId);
                    } else {
                        // Only found spells whose quality level does not exceed the role's quality
                        // become default passives. Example: "101,0,102", with 101 at quality 2,
                        // 102 at quality 4 and role quality 3, gives passiveSpellArray [101, 0,
                        // 102] and defaults [101].
                        if (spell.getQualityLevel() <= config.getQuality()) {
                            list.add(spellId);
                        }
                    }
                    passiveSpellArray[i] = spellId;
                }
            }

        }

        int[] defaultPassives = new int[list.size()];
        for (byte i = 0; i < list.size(); i++) {
            defaultPassives[i] = list.get(i);
        }

        spellSet = new SpellSetting(config.getSkill(), passiveSpellArray, defaultPassives);

        return new RoleTemplate(config, attributes, levelUpIncrease, spellSet);
    }

    /**
     * 获取职业大纲
     * @param id
     * @return
     */
    public int getOutline(int id) {
        if (dataMap.containsKey(id)) {
            RoleTemplate profession = dataMap.get(id);
            if (profession != null) {
                return profession.getConfig().getOutline();
            }
        }

        // Unknown ids, or ids mapped to null, fall back to outline 1.
        return 1;
    }

    /**
     * 根据SoulId获取Profession
     * @param soulId
     * @return
     */
    public RoleTemplate getBySoulId(int soulId) {
        // A linear scan that returns the first template whose soul card id matches, or null if
        // none does. With duplicates, which one wins follows the map's iteration order.
        for (RoleTemplate profession : dataMap.values()) {
            if (profession.getConfig().getSoulCardId() == soulId) {
                return profession;
            }
        }
        return null;
    }

    /**
     * 获取职业
     * @param professionPojoId
     * @return
     */
    public RoleTemplate getByProfessionPojoId(int professionPojoId) {
        return dataMap.get(professionPojoId);
    }

    /**
     * 判断人物等级是否小于等于职业等级(目前不做限制, 总是返回true)
     * @param playerLevel 人物等级
     * @param roleLevel 职业等级
     * @return
     */
    public static boolean checkMaxLevel(short playerLevel, short roleLevel) {
        // Returns true whatever the arguments.
        return true;
    }
}
