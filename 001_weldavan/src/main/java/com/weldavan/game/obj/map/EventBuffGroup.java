/*
 * Parses a list of weighted entries and picks one at random in proportion to its weight.
 */
package com.weldavan.game.obj.map;

import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

public class EventBuffGroup {
	
	private List<EventBuffItem> items;
	
	private int maxRate;
	
	public EventBuffGroup(String str1, String sp1, String sp2) {
		items = new ArrayList<EventBuffItem>();
		
		String[] strArr = str1.split(sp1);
		String[] strArr1 = null;
		EventBuffItem info = null;
		for (String str : strArr) {
			strArr1 = str.split(sp2);
			info = new EventBuffItem(Byte.valueOf(strArr1[0]), Integer.valueOf(strArr1[1]));
			// Zero or negative weights are dropped and never count toward maxRate.
			if (info.getRate() > 0) {
				items.add(info);
				maxRate += info.getRate();
			}
		}
	}
	
	/**
	 * Subtracts each weight until the drawn value falls below one: with weights 2 and 3 and a draw
	 * of 3, 3 is not below 2 and becomes 1, which is below 3, so the second item wins. Null when
	 * no positive weight was parsed.
	 */
	public EventBuffItem random() {
		if (maxRate > 0) {
			int rate = RandomUtil.random(maxRate);
			for (EventBuffItem item : items) {
				if (rate < item.getRate()) {
					return item;
				}
				rate -= item.getRate();
			}
		}
		return null;
	}
	
}
