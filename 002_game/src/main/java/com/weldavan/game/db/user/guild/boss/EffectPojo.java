/*
 * Holds one NPC effect: a camp, the role ids it applies to and an effect id, stored in
 * GuildBossPojo.effectList.
 */
package com.weldavan.game.db.user.guild.boss;

import java.util.List;

public class EffectPojo {
	public int camp;
	public List<Integer> roles;
	public int effecId;
	
	public EffectPojo(){
	}
	
	public EffectPojo(int camp , List<Integer> roles , int effecId){
		this.camp = camp;
		this.roles = roles;
		this.effecId = effecId;
	}
}
