/*
 * Groups a flag spell, a flag buffer config, a unit held in formUnit and a list of target battle
 * units.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.db.data.battle.BufferConfig;

import java.util.List;

public class SBStartFlagUnit {
	UnitSpellInfo flagSpell;
	
	BufferConfig flagState;
	
	IBattleUnit formUnit;
	
	List<IBattleUnit>  targetList;
}
