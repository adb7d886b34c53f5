/*
 * Holds one NPC's fight state inside a GuildBoss: its id, death time and count, buff id, a map
 * from id to remaining blood, and a list of effects. GuildBoss.getNpc writes this state into the
 * npc column string and GuildBoss.init reads it back, while builder copies the effects into a
 * protobuf message.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.game.protobuf.s2c.S2CGuildBossMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuildBossPojo {
	public int id;
	public int dieTime;
	public int dieCount;
	
	public int buffId;
	public Map<Integer, Integer> bloodMap = new HashMap<Integer, Integer>();
	
	
	public List<EffectPojo> effectList = new ArrayList<>();
	
	/**
	 * Each entry is followed by a comma, so one is left at the end: {3:50} gives "3_50,", and an
	 * empty map gives "".
	 */
	public String getBlood() {
		if (bloodMap != null) {
			StringBuffer sb = new StringBuffer();
			for (Integer key : bloodMap.keySet()) {
				sb.append(key + "_" +bloodMap.get(key));
				sb.append(",");
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * An empty map counts as alive. The NPC is dead only when every value is 0 or less, so {1:0,
	 * 2:-5} gives true and {1:0, 2:1} gives false.
	 */
	public boolean isDead() {
		if (bloodMap != null && bloodMap.size() != 0) {
			for (int val : bloodMap.values() ) {
				if (val > 0) {
					return false;
				}
			}
		}else{
			return false;
		}
		return true;
	}

	public void addEffect(int camp , List<Integer> roles , int effectId){
		effectList.add(new EffectPojo(camp, roles, effectId));
	}

	public void builder( S2CGuildBossMsg.GuildBossNpcInfo.Builder builder){
		S2CGuildBossMsg.NpcEffectInfo.Builder msg = null;
		for (EffectPojo pojo : effectList) {
			// A new builder is made for each effect, so the effect messages do not share camp, id
			// or roles.
			msg = S2CGuildBossMsg.NpcEffectInfo.newBuilder();
			msg.setCamp(pojo.camp);
			msg.setId(pojo.effecId);
			msg.addAllRoles(pojo.roles);
			builder.addEffectInfo(msg);
		}
	}
}
