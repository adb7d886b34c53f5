/*
 * Pairs one recouped Resource with the Resource array given back for it, and converts a list of
 * such pairs to and from text of the form left=right;left=right, with each side parsed and
 * formatted by ItemUtil.
 */
package com.weldavan.game.obj.other;

import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

public class ResourceRecoupItem {

	private final Resource recoupItem;
	private final Resource[] returnArray;

	public ResourceRecoupItem(Resource resource, Resource[] returnArray) {
		this.recoupItem = resource;
		this.returnArray = returnArray;
	}

	public Resource getRecoupItem() {
		return recoupItem;
	}

	public Resource[] getReturnArray() {
		return returnArray;
	}

	/**
	 * 解析
	 * 
	 * @param values
	 * @return
	 */
	public static List<ResourceRecoupItem> parseItems(String values) {
		if (values == null || (values = values.trim()).length() == 0) {
			// A null or blank string gives an empty, modifiable list rather than null.
			return new ArrayList<ResourceRecoupItem>();
		}

		// 拆分
		String[] strs = values.split("\\;");

		List<ResourceRecoupItem> list = new ArrayList<ResourceRecoupItem>(strs.length);
		// 循环拆分
		for (int i = 0; i < strs.length; i++) {
			// 补偿和返还拆分
			String[] ss = strs[i].trim().split("\\=");
			// 加入
			list.add(new ResourceRecoupItem(ItemUtil.parseResources(ss[0])[0], ItemUtil.parseResources(ss[1])));
		}

		return list;
	}

	/**
	 * 刷回格式
	 * 
	 * @param list
	 * @return
	 */
	public static String formatItems(List<ResourceRecoupItem> list) {
		if (list == null || list.isEmpty()) {
			return "";
		}
		// 循环刷回格式
		StringBuilder sb = new StringBuilder();
		for (ResourceRecoupItem item : list) {
			if (sb.length() > 0) {
				sb.append(";");
			}
			sb.append(ItemUtil.formatResource(item.getRecoupItem()));
			sb.append("=");
			sb.append(ItemUtil.formatResources(item.getReturnArray()));
		}
		return sb.toString();
	}

}
