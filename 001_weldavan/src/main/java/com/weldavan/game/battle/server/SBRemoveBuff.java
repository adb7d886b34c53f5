/*
 * Pairs one battle unit with a list of held states to remove from it.
 */
package com.weldavan.game.battle.server;

import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.state.IHoldState;

import java.util.List;

public class SBRemoveBuff {
	IBattleUnit unit;
	
	List<IHoldState>  removeStateList;
}
