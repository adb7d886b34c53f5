/*
 * Pairs an effect value with a skill id in final fields that are fixed at construction and
 * serializable.
 */
package com.weldavan.game.battle.spell;

import java.io.Serializable;

public class EffectTrigerSkill implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int effect;
	public final int skillId;
	
	public EffectTrigerSkill(int effect,int skillId){
		this.effect = effect;
		this.skillId = skillId;
		
	}
}
