/*
 * Loads an NpcTemplate for every NPC instance config at init, keyed by config id, into the map
 * inherited from BaseMapProvider. Each config's role template is looked up in RoleTemplateManager,
 * which therefore must already be loaded. A config whose role is missing is logged and left out.
 * The new map replaces dataMap in one assignment.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.base.BaseMapProvider;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.battle.NpcInstanceConfig;
import com.weldavan.game.db.data.battle.NpcInstanceConfigProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NpcTemplateManager extends BaseMapProvider<Integer, NpcTemplate> {

	private Logger logger = LoggerFactory.getLogger(getClass());

	private static final NpcTemplateManager DEFAULT = new NpcTemplateManager();

	public static NpcTemplateManager getDefault() {
		return DEFAULT;
	}

	public void init() {
        Map<Integer, NpcTemplate> dataMap = new HashMap<>(0);	
        Collection<NpcInstanceConfig> configs = NpcInstanceConfigProvider.getDefault().values();
        if (configs != null && !configs.isEmpty()) {
        	NpcTemplate template;
            for (NpcInstanceConfig config : configs) {
            	template = toTemplate(config);
            	// A missing role template makes toTemplate return null; that config is logged and
            	// skipped, and the rest still load.
            	if (template == null) {
            		logger.error("npc instance configure error : {} -> {}", config, template);
            		continue;
            	}
                // Configs sharing an id overwrite each other; the last one iterated wins.
                dataMap.put(template.getId(), template);
            }
        }
        this.dataMap = dataMap;
    }

	protected NpcTemplate toTemplate(NpcInstanceConfig config) {
        RoleTemplate roleTemplate = RoleTemplateManager.getDefault().get(config.getRoleId());
		if(roleTemplate == null) {
			logger.error("not found npc roleId : {}", config.getRoleId());
			return null;
		}

        // Each template gets its own attributes object built from the config's attribute string,
        // and NpcTemplate's constructor then writes its currentHp.
        int[] values = AttributesHelper.toIntValues(config.getAttribute(), 18);
        UnitInstanceAttributes attributes = new UnitInstanceAttributes(values);

        // The spell set comes from the role template, not from the NPC config.
        NpcTemplate template = new NpcTemplate(roleTemplate, config, roleTemplate.spellSet, attributes);

		return template;
	}
}
