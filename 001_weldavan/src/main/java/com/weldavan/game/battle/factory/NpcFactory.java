/*
 * Creates NormalNpc instances from NPC templates and issues instance ids from one shared atomic
 * counter. create(int) looks the template up in NpcTemplateManager; when the template is missing
 * it logs an error and returns null. Otherwise it passes to create(NpcTemplate), which takes a
 * fresh id and builds the spell set from the template's role id, quality and level.
 */
package com.weldavan.game.battle.factory;

import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.db.data.temp.NormalNpc;
import com.weldavan.game.db.data.temp.NpcTemplate;
import com.weldavan.game.db.data.temp.NpcTemplateManager;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * NPC
 *
 */
public class NpcFactory {

	private Logger logger = LoggerFactory.getLogger(getClass());

	// NPC instance ids start from a large negative base
	private AtomicLong atomicLong = new AtomicLong(-2251799813685248L);

	private NpcTemplateManager npcTemplateManager = NpcTemplateManager.getDefault();

	private static final NpcFactory DEFAULT = new NpcFactory();

	public static NpcFactory getDefault() {
		return DEFAULT;
	}

	/**
	 * incrementAndGet keeps ids unique across threads and callers; the first id issued is one
	 * above the starting value.
	 */
	public long getNpcId() {
		return atomicLong.incrementAndGet();
	}

	public NormalNpc create(NpcTemplate template) {
		long instanceId = getNpcId();

		UnitSpellSet spellSet = UnitSpellSetFactory.getDefault().createByNpc(template.getConfig().getRoleId(), template.getConfig().getQuality(),
				template.spellSet, template.getConfig().getLevel());

		return new NormalNpc(instanceId, template, spellSet);

	}

	public NormalNpc create(int templateId) {
		NpcTemplate template = npcTemplateManager.get(templateId);
		if (template == null) {
			logger.error("create npc not found template id : [{}]", templateId);
			return null;
		}

		return create(template);
	}
}
