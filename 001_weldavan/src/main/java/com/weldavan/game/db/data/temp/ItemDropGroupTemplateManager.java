/*
 * Builds, at init, a map from group id to drop group template by reading two config providers.
 * Each group config carries a comma-separated list of item ids, and each id is resolved against
 * the item drop config provider. Groups with no resolvable item are left out. getGroup reads the
 * finished map, and toItemDropGroupPool turns a comma-separated list of group ids into a pool. The
 * map is built in a local and assigned at the end, so readers see either the previous map or the
 * complete new one.
 */
package com.weldavan.game.db.data.temp;

import com.weldavan.game.db.data.drop.ItemDropConfig;
import com.weldavan.game.db.data.drop.ItemDropConfigProvider;
import com.weldavan.game.db.data.drop.ItemDropGroupConfig;
import com.weldavan.game.db.data.drop.ItemDropGroupConfigProvider;
import com.weldavan.game.obj.pool.ItemDropGroupPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemDropGroupTemplateManager {

    private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Group id to template; null until init runs, so getGroup and toItemDropGroupPool throw
	 * NullPointerException if called first.
	 */
	private Map<Integer, ItemDropGroupTemplate> groupMap;

	private static final ItemDropGroupTemplateManager DEFAULT = new ItemDropGroupTemplateManager();

	public static ItemDropGroupTemplateManager getDefault() {
		return DEFAULT;
	}


	public void init() {
		Map<Integer, ItemDropGroupTemplate> groupMap = new ConcurrentHashMap<Integer, ItemDropGroupTemplate>();
        Collection<ItemDropConfig> itemList = ItemDropConfigProvider.getDefault().values();
		Collection<ItemDropGroupConfig> groupList = ItemDropGroupConfigProvider.getDefault().values();
		// With no item or no group configs an empty map is still installed, so later lookups
		// return null instead of failing.
		if (itemList == null || itemList.isEmpty()
				|| groupList == null || groupList.isEmpty()) {
			this.groupMap = groupMap;
			return;
		}

		String expression;
		StringTokenizer tokenizer;
		String token = null;
		int itemId = 0;
		ItemDropConfig item;
		// One buffer is reused for every group: it is cleared per group and copied out by toArray,
		// so templates never share it.
		List<ItemDropConfig> list = new ArrayList<ItemDropConfig>();
		for(ItemDropGroupConfig pojo : groupList) {
			expression = pojo.getDropidmakeup();
			if (expression == null || (expression = expression.trim()).length() == 0) {
				continue;
			}

			list.clear();
			tokenizer = new StringTokenizer(expression, ",");
			while (tokenizer.hasMoreTokens()) {
				token = tokenizer.nextToken();
				// Whitespace around ids is ignored and empty entries are skipped, so "101, ,102"
				// yields items 101 and 102.
				if ((token = token.trim()).length() == 0) {
					continue;
				}
				// A non-numeric id is logged and skipped; the rest of the group still loads.
				try {
					itemId = Integer.parseInt(token);
					item = ItemDropConfigProvider.getDefault().get(itemId);
					if (item == null) {
						logger.info("not found goods drop item : {}, {}", pojo.getId(), itemId);
						continue;
					}
					list.add(item);
				} catch (Exception ex) {
					logger.error("parse item exception : {}, {}", pojo.getId(), token);
					ex.printStackTrace();
					continue;
				}
			}

			// A group whose ids all failed or were missing gets no entry, so getGroup returns null
			// for it.
			if (list.isEmpty()) {
                logger.error("drop item group not item : {}", pojo.getId());
				continue;
			}

            // Group configs sharing an id overwrite each other; the one iterated last wins.
            groupMap.put(pojo.getId(), new ItemDropGroupTemplate(pojo.getId(), list.toArray(new ItemDropConfig[list.size()])));
		}

		this.groupMap = groupMap;
	}

	public ItemDropGroupTemplate getGroup(int groupId) {
		return this.groupMap.get(groupId);
	}

	/**
	 * Returns null, not an empty pool, when the string is blank, "0", or names no loaded group.
	 */
	public ItemDropGroupPool toItemDropGroupPool(String dropStr) {
        List<ItemDropGroupTemplate> groups = getGroups(dropStr);
		if (groups != null && !groups.isEmpty()) {
            return new ItemDropGroupPool(groups.toArray(new ItemDropGroupTemplate[groups.size()]));
		}
		return null;
	}

    private List<ItemDropGroupTemplate> getGroups(String dropStr) {
		if (dropStr == null || (dropStr = dropStr.trim()).length() < 1 || dropStr.equals("0")) {
			return null;
		}

		StringTokenizer tokenizer = new StringTokenizer(dropStr, ",");
		// countTokens fixes both the list capacity and the loop bound; each iteration consumes
		// exactly one token.
		int count = tokenizer.countTokens();
        ArrayList<ItemDropGroupTemplate> list = new ArrayList<ItemDropGroupTemplate>(count);
		String token;
		int groupId;
        ItemDropGroupTemplate group;

		for (int i = 0; i < count; i++) {
			token = tokenizer.nextToken();
			// Zero entries inside a list are skipped like blanks: "0,5,x,9" keeps groups 5 and 9
			// if loaded and logs x.
			if (token == null || (token = token.trim()).length() < 1 || token.equals("0")) {
				continue;
			}
			groupId = 0;
			try {
				groupId = Integer.parseInt(token);
                group = this.groupMap.get(groupId);
				if (group == null) {
					logger.info("not found drop item group : {}", groupId);
					continue;
				}
				list.add(group);
			} catch (Exception ex) {
				logger.error("parse item exception : {}, {}", dropStr, token);
				ex.printStackTrace();
				continue;
			}
		}

        return list;
	}
}
