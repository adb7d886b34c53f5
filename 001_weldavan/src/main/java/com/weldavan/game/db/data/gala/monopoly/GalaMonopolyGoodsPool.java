/*
 * Runs the same weighted draw as the event pool but over shop goods items, returning the chosen
 * item itself; entries with a rate of zero or less are never added.
 */
package com.weldavan.game.db.data.gala.monopoly;

import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class GalaMonopolyGoodsPool {

	private int rate;
	private List<GalaMonopolyShopGoodsItem> items = new ArrayList<GalaMonopolyShopGoodsItem>();
	
	public void add(GalaMonopolyShopGoodsItem item){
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
	public List<GalaMonopolyShopGoodsItem> getConfigs() {
		return items;
	}
	public void setConfigs(List<GalaMonopolyShopGoodsItem> items) {
		this.items = items;
	}
	public GalaMonopolyShopGoodsItem random(){
		// If no positive-rate item was added, the total is zero and no draw is made.
		if(rate<=0){
			return null;
		}
		int random=RandomUtil.random(rate);
		for(GalaMonopolyShopGoodsItem item:items){
			if(random<item.getRate()){
				return item;
			}
			random-=item.getRate();
		}
		return null;
	}
}
