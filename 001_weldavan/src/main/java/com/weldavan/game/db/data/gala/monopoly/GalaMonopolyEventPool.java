/*
 * Holds weighted event entries and picks one at random in proportion to each entry's rate,
 * returning its id and two params as a new effect.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class GalaMonopolyEventPool {

	private int rate;
	private List<GalaMonopolyEventItem> items = new ArrayList<GalaMonopolyEventItem>();
	
	public void add(GalaMonopolyEventItem item){
		if(item.getRate()<=0){
			return ;
		}
		rate+=item.getRate();
		
		items.add(item);
	}
	
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}
	public List<GalaMonopolyEventItem> getConfigs() {
		return items;
	}
	public void setConfigs(List<GalaMonopolyEventItem> items) {
		this.items = items;
	}
	public GalaMonopolyEffect random(){
		if(rate<=0){
			return null;
		}
		int random=RandomUtil.random(rate);
		// Subtracts each rate in turn: with rates 3 and 5 (total 8), a draw of 4 misses the first,
		// drops to 1 and picks the second.
		for(GalaMonopolyEventItem item:items){
			if(random<item.getRate()){
				return new GalaMonopolyEffect(item.getId(),item.getParam1(),item.getParam2());
			}
			random-=item.getRate();
		}
		return null;
	}
}
