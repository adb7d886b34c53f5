/*
 * Converts rewards and game records between config or storage text and objects, and scales and
 * merges reward lists. Reward text has the form type_id_number[_param[_param1]], with entries
 * joined by |. The parse methods split on regular expressions, and the format methods join with
 * plain separators, so each default parse and format pair reads back the same values. The scaling
 * methods build new lists, except that multiply and multiplyFloor first merge the caller's list in
 * place. The merge family folds entries into an accumulator list that it changes: types 1 and 2
 * are matched by type, id and params, other types by type alone. lost and mergeResToItems build on
 * this, and the class keeps no fields.
 */
package com.weldavan.util;

import com.alibaba.fastjson.JSON;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.db.data.HeadPicFrameConfig;
import com.weldavan.game.db.data.HeadPicFrameConfigProvider;
import com.weldavan.game.db.data.destiny.grid.DestinyGridSuitConfig;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.annota.IItem;
import com.weldavan.game.obj.battle.SimpleRole;
import com.weldavan.game.obj.map.EventBuffGroup;
import com.weldavan.game.obj.map.MapCollectPojo;
import com.weldavan.game.obj.other.ConditionItem;
import com.weldavan.game.obj.other.EraBountyMysteryAnswer;
import com.weldavan.game.obj.other.EraBountyMysteryGuessing;
import com.weldavan.game.obj.other.EraBountySweep;
import com.weldavan.game.obj.other.FormationRolePojo;
import com.weldavan.game.obj.other.FrameProgress;
import com.weldavan.game.obj.other.GuildAuctionTarget;
import com.weldavan.game.obj.other.MapRandomEvent;
import com.weldavan.game.obj.other.MissionStatus;
import com.weldavan.game.obj.other.ParamItem;
import com.weldavan.game.obj.other.RoleQualityNum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemUtil {

	/**
	 * Each Resource is converted with toDropItem(multiply). A null array or a multiplier of
	 * exactly 0 gives an empty list, while a negative multiplier is still passed to every entry.
	 */
	public static List<DropItem> multiply(Resource[] infos, double multiply) {
		List<DropItem> items = new ArrayList<DropItem>();

		if (infos == null || multiply == 0) {
			return items;
		}

		for (Resource item : infos) {
			items.add(item.toDropItem(multiply));
		}

		return items;
	}

	public static List<DropItem> multiply(List<DropItem> list, double multiply) {
		// merge rewrites the caller's list in place, so after this call the argument itself holds
		// one entry per merge key; a one-element list is left as is.
		if(list.size() > 1) {
			merge(list); // 先合并道具
		}

		int number = 0;
		List<DropItem> items = new ArrayList<DropItem>();
		for (DropItem item : list) {
			// Math.ceil rounds any fraction up: number 3 with multiply 0.5 gives 1.5, stored as 2.
			// Entries that end at zero or below, as with multiply 0 or a negative factor, are
			// dropped.
			if ((number = (int) Math.ceil(item.getNumber() * multiply)) <= 0) {
				continue;
			}
			// Only the copy gets the new number, so the merged entries left in the caller's list
			// keep their unscaled counts.
			item = item.copy();
			item.setNumber(number);
			items.add(item);
		}
		return items;
	}
	/**
	 * 翻倍后向下取整
	 */
	public static List<DropItem> multiplyFloor(List<DropItem> list, double multiply) {
		if(list.size() > 1) {
			merge(list); // 先合并道具
		}

		int number = 0;
		List<DropItem> items = new ArrayList<DropItem>();
		for (DropItem item : list) {
			// Math.floor drops the fraction: 3 × 0.5 = 1.5 becomes 1, and 1 × 0.5 = 0.5 becomes 0,
			// which drops the entry, so small counts can vanish under a fractional multiplier.
			if ((number = (int) Math.floor(item.getNumber() * multiply)) <= 0) {
				continue;
			}
			item = item.copy();
			item.setNumber(number);
			items.add(item);
		}
		return items;
	}

	/**
	 * infos must not be null, since the loop uses it directly; every Resource becomes one DropItem
	 * through toDropItem().
	 */
	public static List<DropItem> toItems(Resource[] infos) {
		List<DropItem> items = new ArrayList<DropItem>();
		for (Resource item : infos) {
			items.add(item.toDropItem());
		}
		return items;
	}

	public static List<DropItem> toItems(Resource[] infos, double multiple) {
		List<DropItem> items = new ArrayList<DropItem>();

		// Unlike multiply(Resource[], double), the multiplier is not checked here, so every entry
		// goes through toDropItem(multiple) even at multiple 0.
		if (infos == null || infos.length <= 0) {
			return items;
		}

		for (Resource item : infos) {
			items.add(item.toDropItem(multiple));
		}

		return items;
	}

	/**
	 * 将Resource[] 乘multiple
	 */
	public static Resource[] copy(Resource[] items, double multiple) {
		// Null or empty input is returned as the same reference, not as a new array.
		if (items == null || items.length == 0) {
			return items;
		}
		
		Resource[] copys = new Resource[items.length];
		for (int i = 0; i < items.length; i++) {
			Resource item = items[i];
			// Each count is scaled with Math.ceil, for example 5 × 1.5 = 7.5 becomes 8. Type, id
			// and both params are carried over, and no entry is dropped even if its count ends at
			// 0.
			copys[i] = new Resource(item.type, item.id, (int) Math.ceil(item.number * multiple), item.param, item.param1);
		}
		
		return copys;
	}

	/**
	 * 将[] 乘multiple
	 */
	public static List<DropItem> copy(List<DropItem> list, double multiple, boolean up) {
		// A multiple of 0 or below gives a fresh empty list, never the input list.
		if (list == null || list.isEmpty() || multiple <= 0) {
			return new ArrayList<DropItem>();
		}
		
		int num =0;
		double number =0;
		List<DropItem> citems =new ArrayList<DropItem>(list.size());
		for (DropItem item : list) {
			number =item.getNumber() * multiple;
			// With up true, 3 × 0.5 = 1.5 becomes 2; with up false the int cast truncates toward
			// zero and gives 1. Counts at or below 0 after rounding are skipped.
			num = up ? (int)Math.ceil(number) : (int)number;
			if(num <= 0) {
				continue;
			}
			// Each result is a new DropItem built from type, id, count and both params, so the
			// input list and its items are left unchanged.
			citems.add( new DropItem(item.getType(),item.getId(),num,
					item.getParam(),item.getParam1()));
		}
		
		return citems;
	}

	public static List<DropItem> toItemsDown(List<DropItem> items, double multiple) {
		List<DropItem> dropItems = new ArrayList<DropItem>();
		for (DropItem dropItem : items) {
			// The count test runs only when multiple is below 1: 1 × 0.5 = 0.5 is skipped, while 3
			// × 0.5 = 1.5 is kept and truncated to 1 below.
			if (multiple < 1d && ((dropItem.getNumber() * multiple) < 1d)) { // 数量小于1跳过
				continue;
			}
			// Entries marked notAdd are left out whatever their count.
			if (dropItem.isNotAdd()) {
				continue;
			}
			// Only type, id, the truncated count and param are passed, so param1 is not carried
			// into the new item.
			dropItems.add(new DropItem(dropItem.getType(), dropItem.getId(), (int) (dropItem.getNumber() * multiple),
					dropItem.getParam()));
		}
		return dropItems;
	}

	public static List<DropItem> toItemsType(Resource[] infos, double multiple1, double multiple2, int type1,
			int type2) {
		List<DropItem> items = new ArrayList<DropItem>();
		// infos must not be null. type1 is tested before type2, so when both type arguments are
		// equal, multiple1 is used; any other type is converted at 1.0.
		for (Resource item : infos) {
			if (type1 == item.type) {
				items.add(item.toDropItem(multiple1));
			} else if (type2 == item.type) {
				items.add(item.toDropItem(multiple2));
			} else {
				items.add(item.toDropItem(1.0));
			}
		}

		return items;
	}

	public static List<DropItem> mergeResToItem(List<Resource> list) {
		List<DropItem> items = new ArrayList<DropItem>();
		// Starts from an empty accumulator, so the result holds the resources folded by the rules
		// of mergeResToItem(List, Resource).
		mergeResToItem(items, list);
		return items;
	}

	public static List<DropItem> mergeResToItem(List<DropItem> list, List<Resource> lists) {
		// The given list is the accumulator; it is modified and returned, and it is returned
		// unchanged when lists is null or empty.
		if (lists == null || lists.size() <= 0) {
			return list;
		}

		for (Resource item : lists) {
			mergeResToItem(list, item);
		}

		return list;
	}

	public static List<DropItem> mergeResToItem(List<DropItem> list, Resource[] array) {
		// Same as the List overload, but for an array of resources; list is changed in place and
		// returned.
		if (array == null || array.length <= 0) {
			return list;
		}

		for (Resource item : array) {
			mergeResToItem(list, item);
		}

		return list;
	}

	public static List<DropItem> mergeResToItem(List<DropItem> list, Resource item) {
		// Folds one Resource into list and returns the same list: a match has its number raised in
		// place, otherwise a new DropItem from toDropItem() is appended.
		DropItem product = null;

		// An empty list takes the converted item at once, with no search needed.
		if (list.isEmpty()) {
			list.add(item.toDropItem());
			return list;
		}

		boolean isNew = true;
		// 类型1、2按id及参数合并，其余类型按类型合并
		if (item.type == 1 || item.type == 2) {
			// Types 1 and 2 match only when type, id, param and param1 are all equal: 1_100_5 and
			// 1_100_3 fold into 1_100_8, but 1_100_5_2 stays a separate entry.
			for (DropItem product2 : list) {
				if (product2.getType() == item.type && product2.getId() == item.id
						&& product2.getParam() == item.param && product2.getParam1() == item.param1) {
					product2.setNumber(product2.getNumber() + item.number);
					isNew = false;
					break;
				}
			}
		} else {
			for (DropItem product2 : list) {
				if (product2.getType() == item.type) {
					// Other types fold into the first entry of the same type, whatever its id or
					// params. The sum is computed as a long so a total above Integer.MAX_VALUE is
					// detected; that entry is then passed over, and the search tries later entries
					// of the same type or appends a new one.
					long number = product2.getNumber() + (long) item.number;
					if (number <= Integer.MAX_VALUE) {
						product2.setNumber(product2.getNumber() + item.number);
						isNew = false;
						break;
					}

				}
			}
		}
		if (isNew) {
			product = item.toDropItem();
			list.add(product);
		}

		return list;
	}

	public static List<DropItem> merge(List<DropItem> list) {
		// Merges a list in place so that callers holding the reference see the result; a null list
		// or one with zero or one entry is returned untouched.
		if (list == null || list.size() <=1) {
			return list;
		}
		// The snapshot must exist before clear(), since merge(list, clone) refolds every entry
		// from it back into the emptied list.
		List<DropItem> clone = new ArrayList<DropItem>(list);
		list.clear();
		merge(list, clone);
		return list;
	}

	public static List<DropItem> merge(List<DropItem> list, List<DropItem> lists) {
		// list is the accumulator; it is returned unchanged when lists is null or empty.
		if (lists == null || lists.size() <= 0) {
			return list;
		}

		for (DropItem item : lists) {
			merge(list, item);
		}

		return list;
	}

	public static List<DropItem> merge(List<DropItem> list, DropItem item) {
		// Unlike mergeResToItem, the item object itself is stored, not a copy. The first entry for
		// each key is therefore the caller's own DropItem, and later merges raise its number.
		if (list.isEmpty()) {
			list.add(item);
			return list;
		}

		boolean isNew = true;
		// 类型1、2按id及参数合并，其余类型按类型合并
		if (item.getType() == 1 || item.getType() == 2) {
			for (DropItem product2 : list) {
				if (product2.getType() == item.getType() && product2.getId() == item.getId()
						&& product2.getParam() == item.getParam() && product2.getParam1() == item.getParam1()) {
					product2.setNumber(product2.getNumber() + item.getNumber());
					// carnivalType is filled only while the kept entry still has 0, so the first
					// positive value seen is the one that stays.
					if (product2.getCarnivalType() == 0 && item.getCarnivalType() > 0) {
						product2.setCarnivalType(item.getCarnivalType());
					}
					// notAdd is sticky in this branch: once any folded entry carries it, the
					// merged entry does too. Other types do not pass notAdd on.
					if(!product2.isNotAdd() && item.isNotAdd()) { product2.setNotAdd(true); }
					isNew = false;
					break;
				}
			}
		} else {
			for (DropItem product2 : list) {
				if (product2.getType() == item.getType()) {
					// Same overflow rule as mergeResToItem: an entry whose sum would pass
					// Integer.MAX_VALUE is skipped, so the item goes to a later same-type entry or
					// is appended.
					long number = (long) product2.getNumber() + item.getNumber();
					if (number <= Integer.MAX_VALUE) {
						product2.setNumber(product2.getNumber() + item.getNumber());
						if (product2.getCarnivalType() == 0 && item.getCarnivalType() > 0) {
							product2.setCarnivalType(item.getCarnivalType());
						}
						isNew = false;
						break;
					}
				}
			}
		}
		if (isNew) {
			list.add(item);
		}

		return list;
	}

	/**
	 * 从[] @myItems 中扣除 [] @lostItems
	 */
	public static List<DropItem> lost(List<DropItem> myItems, List<DropItem> lostItems) {
		// When either list is null or empty, myItems is returned as given, unmerged.
		if (myItems == null || myItems.isEmpty() || lostItems == null || lostItems.isEmpty()) {
			return myItems;
		}
		// Both lists are merged in place first, so the caller's lists change and repeated entries
		// are summed before anything is subtracted.
		myItems = ItemUtil.merge(myItems);
		lostItems = ItemUtil.merge(lostItems);

		Iterator<DropItem> it = myItems.iterator();
		while (it.hasNext()) {
			DropItem item = it.next();
			for (DropItem lost : lostItems) {
				// Matching uses type and id only, and params are ignored; the first matching loss
				// is applied. For example, owned 1_100_5 minus lost 1_100_3 leaves 2, and minus
				// 1_100_7 it leaves -2, so the entry is removed. Losses with no owned match are
				// ignored.
				if (item.getType() == lost.getType() && item.getId() == lost.getId()) {
					item.setNumber(item.getNumber() - lost.getNumber());
					break;
				}
			}
			// Any entry at 0 or below is removed through the iterator, including one that was
			// already non-positive before, which avoids a ConcurrentModificationException.
			if (item.getNumber() <= 0) {
				it.remove();
			}
		}

		return myItems;
	}

	// 解析Params
	public static ParamItem<Integer> parseIntParamItem(String content, String split) {
		// Null or empty content gives null rather than an item; split is a regular expression.
		if (content == null || content.length() == 0) {
			return null;
		}
		String[] str = content.trim().split(split);
		// String.split drops trailing empty strings, so content made only of separators yields an
		// empty array, which is handled here.
		if (str.length == 0) {
			return null;
		}

		Integer[] arr = new Integer[str.length];
		for (int i = 0; i < arr.length; i++) {
			// Any field that is not an integer throws NumberFormatException.
			arr[i] = Integer.parseInt(str[i].trim());
		}
		return new ParamItem<>(arr);
	}

	public static List<ParamItem<Integer>> parseIntParamItems(String content, String split1, String split2) {
		List<ParamItem<Integer>> items = new ArrayList<>();

		if (content == null || content.length() == 0) {
			return items;
		}

		// For example, "1_2,3" with split1 "," and split2 "_" gives the items [1,2] and [3].
		String[] str = content.trim().split(split1);
		if (str.length == 0) {
			return items;
		}

		for (String item : str) {
			String[] values = item.trim().split(split2);
			Integer[] arr = new Integer[values.length];
			for (int j = 0; j < arr.length; j++) {
				arr[j] = Integer.parseInt(values[j].trim());
			}

			items.add(new ParamItem<>(arr));
		}

		return items;
	}

	public static <T> String toStringByParamItems(List<ParamItem<T>> items, String split1, String split2) {
		if (items == null || items.isEmpty()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		// This is the reverse of parseIntParamItems, with split1 between items and split2 between
		// values, both used literally. Items [1,2] and [3] with "," and "_" give "1_2,3".
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				sb.append(split1);
			}

			ParamItem<?> paramItem = items.get(i);

			Object[] objs = paramItem.getParams();
			for (int j = 0; j < objs.length; j++) {
				if (j != 0) {
					sb.append(split2);
				}
				sb.append(objs[j]);
			}
		}

		return sb.toString();
	}
	
	public static <T> String toStringBySimpleRoles(List<SimpleRole> items, String split1, String split2) {
		if (items == null || items.isEmpty()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		// Each role is written as roleId, level, quality and pos in that order, which is the order
		// parseSimpleRoles reads back.
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				sb.append(split1);
			}

			SimpleRole paramItem = items.get(i);
			sb.append(paramItem.getRoleId()).append(split2);
			sb.append(paramItem.getLevel()).append(split2);
			sb.append(paramItem.getQuality()).append(split2);
			sb.append(paramItem.getPos());
		}

		return sb.toString();
	}

	public static List<SimpleRole> parseSimpleRoles(String content, String split1, String split2) {
		// Blank content gives null here, not the empty list most parsers in this class return.
		if (content == null || content.trim().length() == 0) {
			return null;
		}

		String[] str = content.trim().split(split1);

		List<SimpleRole> items = new ArrayList<>();

		for (String item : str) {
			String[] values = item.trim().split(split2);
			// Entries with fewer than four fields are skipped, and extra fields are ignored. Level
			// is parsed as a short and quality and pos as bytes, so values outside those ranges
			// throw NumberFormatException.
			if (values.length < 4) {
				continue;
			}
			items.add(SimpleRole.create(Integer.parseInt(values[0].trim()), Short.parseShort(values[1].trim()),
					Byte.parseByte(values[2].trim()), Byte.parseByte(values[3].trim())));
		}

		return items;
	}

	/**
	 * 解释配置Resources(@|_)
	 */
	public static Resource[] parseResources(String values) {
		// The default separators are regular expressions: "\\|" between resources and "\\_"
		// between fields.
		return parseResources(values, "\\|", "\\_");
	}

	/**
	 * 解释配置Resources(@split1，@split2)
	 */
	public static Resource[] parseResources(String values, String split1, String split2) {
		// Null or blank input gives null rather than an empty array.
		if (values == null || (values = values.trim()).length() == 0) {
			return null;
		}

		String[] splits = values.split(split1);
		Resource[] resources = new Resource[splits.length];
		for (int i = 0; i < splits.length; i++) {
			String[] str = splits[i].trim().split(split2);
			// The field count picks the constructor: four adds param, five adds param and param1,
			// and any other count uses the first three fields, so fewer than three throws
			// ArrayIndexOutOfBoundsException. "1_100_5|2_3_10_7" yields 1/100/5 and 2/3/10 with
			// param 7. The type goes through Byte.valueOf and must lie in -128..127.
			if (str.length == 4) {
				resources[i] = new Resource(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]),
						Integer.valueOf(str[3]));
				continue;
			}
			if (str.length == 5) {
				resources[i] = new Resource(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]),
						Integer.valueOf(str[3]), Integer.valueOf(str[4]));
				continue;
			}
			resources[i] = new Resource(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]));
		}

		return resources;
	}

	/**
	 * 解释配置Resource(@_)
	 */
	public static Resource parseResource(String values) {
		return parseResource(values, "\\_");
	}

	/**
	 * 解释配置Resource(@split)
	 */
	public static Resource parseResource(String values, String split) {
		if (values == null || (values = values.trim()).length() == 0) {
			return null;
		}

		// Uses the same four, five or three field rule as parseResources; fewer than three fields
		// throws ArrayIndexOutOfBoundsException.
		String[] str = values.split(split);
		if (str.length == 4) {
			return new Resource(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]),
					Integer.valueOf(str[3]));
		}

		if (str.length == 5) {
			return new Resource(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]),
					Integer.valueOf(str[3]), Integer.valueOf(str[4]));
		}
		return new Resource(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]));
	}

	/**
	 * 奖励格式化为字符串
	 */
	public static String formatResource(Resource resource) {
		return formatResource(resource, "_");
	}

	/**
	 * 奖励格式化为字符串
	 */
	public static String formatResource(Resource resource, String split) {
		if (resource == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		sb.append(resource.type).append(split);
		sb.append(resource.id).append(split);
		sb.append(resource.number);
		// Params are written only when either is nonzero, and then both are written. Type 1, id
		// 100, number 5 and param 3 give "1_100_5_3_0", which the five-field branch reads back;
		// with both params 0 the result is "1_100_5".
		if (resource.param != 0 || resource.param1 != 0) {
			sb.append(split).append(resource.param);
			sb.append(split).append(resource.param1);
		}
		return sb.toString();
	}

	/**
	 * 解释配置奖励(@|_)
	 */
	public static List<DropItem> parseItems(String values) {
		// The separators are regular expressions, matching the plain "|" and "_" that formatItems
		// writes.
		return parseItems(values, "\\|", "\\_");
	}

	/**
	 * 解释配置奖励(@split1，@split2)
	 */
	public static List<DropItem> parseItems(String values, String split1, String split2) {
		// A new empty list is returned for null or blank text, unlike parseResources, which
		// returns null.
		if (values == null || (values = values.trim()).length() == 0) {
			return new ArrayList<DropItem>();
		}

		String[] splits = values.split(split1);
		List<DropItem> items = new ArrayList<DropItem>(splits.length);
		for (int i = 0; i < splits.length; i++) {
			String[] str = splits[i].trim().split(split2);
			// Uses the same four, five or three field rule as parseResources, but builds DropItem
			// objects.
			if (str.length == 4) {
				items.add(new DropItem(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]),
						Integer.valueOf(str[3])));
				continue;
			}
			if (str.length == 5) {
				items.add(new DropItem(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2]),
						Integer.valueOf(str[3]), Integer.valueOf(str[4])));
				continue;
			}
			items.add(new DropItem(Byte.valueOf(str[0]), Integer.valueOf(str[1]), Integer.valueOf(str[2])));
		}

		return items;
	}

	/**
	 * 奖励格式化为字符串( type_id_num |type_id_num )
	 */
	public static String formatItems(List<DropItem> items) {
		// The separators here are plain text, so parseItems on the result gives back each entry's
		// type, id, number and params.
		return formatItems(items, "|", "_");
	}

	/**
	 * 奖励格式化为字符串
	 */
	public static String formatItems(List<DropItem> items, String split1, String split2) {
		if (items == null || items.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (DropItem item : items) {
			// A separator goes before every entry except the first, which is detected by the
			// builder still being empty.
			if (sb.length() > 0) {
				sb.append(split1);
			}
			sb.append(item.getType()).append(split2);
			sb.append(item.getId()).append(split2);
			// Entries with number 0 or below are still written here, unlike in formatItem.
			sb.append(item.getNumber());

			if (item.getParam() != 0 || item.getParam1() != 0) {
				sb.append(split2).append(item.getParam());
				sb.append(split2).append(item.getParam1());
			}

		}
		return sb.toString();
	}

	/**
	 * 奖励格式化为字符串(@_)
	 */
	public static String formatItem(DropItem item) {
		return formatItem(item, "_");
	}

	/**
	 * 奖励格式化为字符串(@split)
	 */
	public static String formatItem(DropItem item, String split) {
		// A null item or one whose count is 0 or below gives "".
		if (item == null || item.getNumber() <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(item.getType()).append(split);
		sb.append(item.getId()).append(split);
		sb.append(item.getNumber());

		if (item.getParam() != 0 || item.getParam1() != 0) {
			sb.append(split).append(item.getParam());
			sb.append(split).append(item.getParam1());
		}

		return sb.toString();
	}

	public static String formatResources(Resource[] resources) {
		return formatResources(resources, "|", "_");
	}

	public static String formatResources(Resource[] resources, String split1, String split2) {
		if (resources == null || resources.length == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// The fields are written in the same layout as formatItems, so parseResources can read the
		// result back.
		for (Resource item : resources) {
			if (sb.length() > 0) {
				sb.append(split1);
			}

			sb.append(item.type).append(split2);
			sb.append(item.id).append(split2);
			sb.append(item.number);

			if (item.param != 0 || item.param1 != 0) {
				sb.append(split2).append(item.param);
				sb.append(split2).append(item.param1);
			}
		}
		return sb.toString();
	}

	public static String formatResources(List<Resource> resources) {
		return formatResources(resources, "|", "_");
	}

	public static String formatResources(List<Resource> resources, String split1, String split2) {
		if (resources == null || resources.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// This is the List version of the array formatter above, with the same layout and the same
		// param rule.
		for (Resource item : resources) {
			if (sb.length() > 0) {
				sb.append(split1);
			}

			sb.append(item.type).append(split2);
			sb.append(item.id).append(split2);
			sb.append(item.number);

			if (item.param != 0 || item.param1 != 0) {
				sb.append(split2).append(item.param);
				sb.append(split2).append(item.param1);
			}
		}
		return sb.toString();
	}

	public static String formatResources(Resource[] resources, String split1, String split2, int multiple) {
		if (resources == null || resources.length == 0) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (Resource item : resources) {
			if (sb.length() > 0) {
				sb.append(split1);
			}

			sb.append(item.type).append(split2);
			sb.append(item.id).append(split2);
			// Each count is written multiplied by multiple, so number 5 with multiple 2 gives
			// "1_100_10"; the Resource objects themselves are not changed.
			sb.append(item.number * multiple);

			if (item.param != 0 || item.param1 != 0) {
				sb.append(split2).append(item.param);
				sb.append(split2).append(item.param1);
			}
		}
		return sb.toString();
	}

	public static String toStringByGridSuitConfigs(List<DestinyGridSuitConfig> list) {
		// The config ids are joined with commas; a null or empty list gives null rather than "".
		if (list == null || list.size() == 0) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();

		for (DestinyGridSuitConfig config : list) {
			if (buffer.length() != 0) {
				buffer.append(",");
			}
			buffer.append(config.getId());
		}

		return buffer.toString();
	}

	/**
	 * 初始化地图功能
	 */
	public static Object initMapFunc(int funcId, String funcParam) {
		// The result type depends on funcId: Integer, Resource[], Byte, EventBuffGroup or whatever
		// StringUtil's parsers return. Any id not listed gives null, so callers must cast
		// according to the id.
		Object object = null;
		switch (funcId) {
		case 9:
		case 20:
		case 38:
		case 39:
		case 44:
		case 45:
		case 48:
		case 49:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 67:
			object =Integer.valueOf(funcParam);
			break;
		case 14:
		case 15:
			// Resources here are separated by commas, and their fields by underscores.
			object =parseResources(funcParam, "\\,", "\\_");
			break;
		case 19:
			object =Byte.valueOf(funcParam);
			break;
		case 16:
			object =new EventBuffGroup(funcParam, "\\,", "\\_");
			break;
		case 31:// 取第二个参数
			// Needs at least two comma-separated values: "4,7" yields 7, while a single value
			// throws ArrayIndexOutOfBoundsException.
			String[] str =funcParam.split("\\,");
			object =Integer.valueOf(str[1].trim());
			break;
		case 33:
			object =StringUtil.parseListByInt(funcParam, "\\,");
			break;
		case 11:
		case 62:
			object =StringUtil.parseArrayByInt(funcParam, "\\,");
			break;
		}

		return object;
	}

	public static List<FormationRolePojo> parseRoleFormatTemps(String content, String split1,
			String split2) {
		List<FormationRolePojo> list=new ArrayList<FormationRolePojo>();
		if (content == null || (content =content.trim()).length() == 0) {
			return list;
		}

		// Fields are read as instanceId (long), roleId (int), level (short), quality (byte) and
		// pos (byte).
		String[] str =content.split(split1);
		for (String string : str) {
			String[] strs =string.split(split2);
			// The test is on the length of the entry text, not on its field count, so entries
			// under five characters are skipped.
			if (string.length() < 5) {
				continue;
			}
			list.add(new FormationRolePojo(Long.valueOf(strs[0]),Integer.valueOf(strs[1]),Short.valueOf(strs[2]),
					Byte.valueOf(strs[3]),Byte.valueOf(strs[4])));
		}
		return list;
	}
	
	public static String format(List<FormationRolePojo> list, String format1, String format2) {
		if (list == null || list.isEmpty()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		FormationRolePojo temp;
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				sb.append(format1);
			}
			temp = list.get(i);
			// The fields are passed to StringUtil.append in the same order that
			// parseRoleFormatTemps reads them.
			StringUtil.append(sb, format2, temp.getInstanceId(),temp.getRoleId(),temp.getLevel(),
					temp.getQuality(),temp.getPos());
		}
		return sb.toString();
	}
	
	/**
	 * 解释任务进度
	 */
	public static Map<Integer, MissionStatus> parseMissionStatusMap(String values, String split1, String split2) {
		if (values == null || (values=values.trim()).length() == 0) {
			// Null or blank text gives an empty map.
			return new HashMap<Integer, MissionStatus>();
		}

		String[] splits =values.split(split1);
		MissionStatus temp =null;
		Map<Integer, MissionStatus> map = new HashMap<Integer, MissionStatus>();
		for (int i = 0; i < splits.length; i++) {
			String[] str =splits[i].trim().split(split2);
			int key =Integer.valueOf(str[0]);
			// Two fields give status 0; with three or more, the third is the status and the rest
			// are ignored. One field throws, and a repeated id keeps its last entry.
			if(str.length ==2) {
				temp =new MissionStatus(Integer.valueOf(str[1]),(byte)0);
			}else {
				temp =new MissionStatus(Integer.valueOf(str[1]),Byte.valueOf(str[2]));
			}
			map.put(key,temp);
		}
		return map;
	}
	
	public static String formatMissionStatusMap(Map<Integer, MissionStatus> resources, String format1, String format2) {
		if (resources == null || resources.isEmpty()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		MissionStatus temp;
		// A HashMap has no fixed iteration order, so entry order in the text can vary, though each
		// entry is always written as key, progress and status.
		for (Map.Entry<Integer, MissionStatus> entry : resources.entrySet()) {
			if (sb.length() > 0) {
				sb.append(format1);
			}
			temp =entry.getValue();
			sb.append(entry.getKey());
			sb.append(format2);
			sb.append(temp.getProgress());
			sb.append(format2);
			sb.append(temp.getStatus());
		}
		return sb.toString();
	}
	
	public static List<MapCollectPojo> parseMapCollects(String content, String split1,
			String split2) {
		List<MapCollectPojo> list=new ArrayList<MapCollectPojo>();
		if (content == null || (content =content.trim()).length() == 0) {
			return list;
		}

		String[] str =content.split(split1);
		for (String string : str) {
			String[] strs =string.split(split2);
			// Same length test on the entry text as parseRoleFormatTemps; fields are id, number
			// and curNum.
			if (string.length() < 5) {
				continue;
			}
			list.add(new MapCollectPojo(Integer.valueOf(strs[0]),Integer.valueOf(strs[1]),Integer.valueOf(strs[2])));
		}
		return list;
	}
	
	public static String formatMapColects(List<MapCollectPojo> list, String format1, String format2) {
		if (list == null || list.isEmpty()) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		MapCollectPojo temp;
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) {
				sb.append(format1);
			}
			temp =list.get(i);
			// The fields are passed in the order parseMapCollects reads them.
			StringUtil.append(sb, format2, temp.getId(),temp.getNumber(),temp.getCurNum());
		}
		return sb.toString();
	}

	/**
	 * 阵型转为log记录编号
	 */
	public static String toFormationsByLog(IBattleCubeFormation cube) {
		if (cube == null) {
			// A null formation yields nine zeros.
			return "0_0_0_0_0_0_0_0_0";
		}
		int roleTypeNum = 0;
		StringBuffer sb = new StringBuffer();

		try {

			// Writes one number per slot of cube.array(), joined by underscores: the unit's
			// profession type, or 0 for an empty slot.
			for (int i = 0; i < cube.array().length; i++) {
				if (i != 0) {
					sb.append("_");
				}
				IBattleUnit role = cube.array()[i];
				if (role == null) {
					roleTypeNum = 0;
				} else {
					roleTypeNum = role.getProfessionType();
				}
				sb.append(roleTypeNum);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			sb.append("0_0_0_0_0_0_0_0_0");
		}
		return sb.toString();
	}
	
	public static ConditionItem parseConditionItem(String str, String splits) {
		if (str == null || (str = str.trim()).length() == 0) { return null; }
		// At least two fields are needed: the first is the type, the second goes to param1, and an
		// optional third goes to param, which is 0 when absent.
		String[] num = str.split(splits);
		int type =Integer.valueOf(num[0]);
		int param1 =Integer.valueOf(num[1]);
		int param =num.length>2 ?Integer.valueOf(num[2]) :0;
		return new ConditionItem(type, param1, param);
	}
	
	public static ConditionItem[] parseConditionItems(String str, String split1, String split2) {
		if (str == null || (str = str.trim()).length() == 0) { return null; }
		String[] strs = str.split(split1);
		ConditionItem[] array = new ConditionItem[strs.length];
		for (int i = 0; i < strs.length; i++) {
			String[] values = strs[i].trim().split(split2);
			// Any entry with fewer than two fields makes the whole result null rather than a
			// partial array; fields after the third are ignored.
			if (values.length == 2) {
				array[i] =new ConditionItem(Integer.valueOf(values[0]), Integer.valueOf(values[1]), 0);
			} else if (values.length >= 3) {
				array[i] =new ConditionItem(Integer.valueOf(values[0]), Integer.valueOf(values[1]),
						Integer.valueOf(values[2]));
			}else {
				return null;
			}
		}
		return array;
	}
	
	public static Map<Integer, ConditionItem> parseConditionItemMap(String str, String split1, String split2) {
		if (str == null || (str = str.trim()).length() == 0) { return null; }
		String[] strs = str.split(split1);
		Map<Integer, ConditionItem> map = new HashMap<Integer, ConditionItem>();
		ConditionItem item =null;
		for (int i = 0; i < strs.length; i++) {
			String[] values = strs[i].trim().split(split2);
			if (values.length == 2) {
				item =new ConditionItem(Integer.valueOf(values[0]), 
						Integer.valueOf(values[1]), 0);
			} else if (values.length >= 3) {
				item =new ConditionItem(Integer.valueOf(values[0]), Integer.valueOf(values[1]),
						Integer.valueOf(values[2]));
			}else {
				return null;
			}
			// Items are keyed by type, so a later entry with the same type replaces an earlier
			// one.
			map.put(item.getType(), item);
		}
		return map;
	}
	
	/**
	 * 解释随机地图事件
	 */
	public static Map<Integer, MapRandomEvent> parseMapRandomEvent(String content, String split1, String split2) {
		Map<Integer, MapRandomEvent> map = new HashMap<Integer, MapRandomEvent>();
		// Null or empty content gives an empty map; the length is checked before trimming.
		if (content == null || content.length() == 0) {
			return map;
		}

		String[] contents = content.trim().split(split1);
		if (contents.length == 0) {
			return map;
		}
		MapRandomEvent temp =null;
		for (String string : contents) {
			String[] numbers = string.trim().split(split2);
			// Every entry must have exactly three fields; any other count returns null for the
			// whole map and discards entries already parsed. Entries are keyed by objectId, and
			// later duplicates replace earlier ones.
			if (numbers.length != 3) {
				return null;
			}
			temp =new MapRandomEvent(Integer.valueOf(numbers[0]),Integer.valueOf(numbers[1]),Integer.valueOf(numbers[2]));
			map.put(temp.getObjectId(), temp);
		}
		return map;
	}
	
	public static String format(Map<Integer,MapRandomEvent> eventRand, String format1, String format2) {
		if (eventRand == null || eventRand.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		// Entries are written in the map's value order, each as objectId, eventId and objectRes.
		for (MapRandomEvent mapRandomEvent : eventRand.values()) {
			if (sb.length() > 0) {
				sb.append(format1);
			}
			sb.append(mapRandomEvent.getObjectId());
			sb.append(format2);
			sb.append(mapRandomEvent.getEventId());
			sb.append(format2);
			sb.append(mapRandomEvent.getObjectRes());
		}
		return sb.toString();
	}
	
	/**
	 * 解释赏金扫荡信息
	 */
	public static List<EraBountySweep> parseBountySweep(String values) {
		if (values == null || (values =values.trim()).length() == 0) {
			return new ArrayList<EraBountySweep>();
		}

		// The separators are fixed: | between entries and _ between mapId, eventId and status.
		// Fewer than three fields throws ArrayIndexOutOfBoundsException.
		String[] strs = values.split("\\|");
		List<EraBountySweep> items = new ArrayList<EraBountySweep>(strs.length);
		for (int i = 0; i < strs.length; i++) {
			String[] data = strs[i].trim().split("\\_");
			items.add(new EraBountySweep(Integer.valueOf(data[0]),Integer.valueOf(data[1]),Byte.valueOf(data[2])));
		}
		return items;
	}
	
	/**
	 * 将赏金扫荡信息，地图Id-地图事件-状态，格式化
	 */
	public static String formatBountySweep(List<EraBountySweep> values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		// Writes the same layout that parseBountySweep reads.
		StringBuilder sb =new StringBuilder();
		for (EraBountySweep value : values) {
			if(sb.length() >0) {
				sb.append("|");
			}
			sb.append(value.getMapId()).append("_");
			sb.append(value.getEventId()).append("_");
			sb.append(value.getStatus());
		}
		return sb.toString(); 
	}
	
	public static Map<Integer, FrameProgress> parseFrameProgress(String content) {
		if (content == null || (content = content.trim()).length() == 0) {
			return new HashMap<>();
		}
		
		FrameProgress temp =null;

		// Fields are frameId, progress and status; entries are keyed by frameId, so a repeated id
		// keeps its last entry.
		String[] contents = content.split("\\|");
		Map<Integer, FrameProgress> dorpconfigs = new HashMap<>();
		for (int i = 0; i < contents.length; i++) {
			String[] numbers = contents[i].trim().split("\\_");
			temp =new FrameProgress(Integer.valueOf(numbers[0]), Integer.valueOf(numbers[1]),
					Byte.valueOf(numbers[2]));
			dorpconfigs.put(temp.getFrameId(), temp);
		}
		return dorpconfigs;
	}
	
	public static String formatFrameProgress(Map<Integer, FrameProgress> frames) {
		if (frames == null || frames.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Writes the layout that parseFrameProgress reads, in map order.
		for (FrameProgress frameProgress : frames.values()) {
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append(frameProgress.getFrameId()).append("_");
			sb.append(frameProgress.getProgress()).append("_");
			sb.append(frameProgress.getStatus());
		}
		return sb.toString();
	}
	
	public static String execFrameRewards(String rewards,List<HeadPicFrameConfig> frames) {
		// Only type-1 entries are looked up in GoodsConfigProvider. A matching goods entry is
		// removed even when no HeadPicFrameConfig exists for its usable id, and found configs are
		// appended to the caller's frames list.
		List<DropItem> items =parseItems(rewards);
		boolean find =false;
		GoodsConfig gconfig =null;
		HeadPicFrameConfig fconfig =null;
		Iterator<DropItem> it =items.iterator();
		while (it.hasNext()) {
			DropItem item =it.next();
			if(item.getType() ==1) {
				gconfig =GoodsConfigProvider.getDefault().get(item.getId());
				// 物品类型14：移除并转为头像框配置
				if(gconfig != null && gconfig.getType() ==14) {
					find =true;
					it.remove();
					fconfig =HeadPicFrameConfigProvider.getDefault().get(gconfig.getUsable());
					if(fconfig !=null) {
						frames.add(fconfig);
					}
					
				}
			}
		}
		// Null means nothing was removed, so the caller can keep the original string. If every
		// entry was removed the result is "", and the kept entries are rewritten in formatItems
		// form.
		if(find) {
			return formatItems(items);
		}else {
			return null;
		}
	}
	
	public static List<RoleQualityNum> parseRoleQualityNums(String content) {
		if (content == null || (content = content.trim()).length() == 0) {
			return new ArrayList<>();
		}

		// Entries are roleId, quality (byte) and number, with fixed | and _ separators.
		String[] contents = content.split("\\|");
		List<RoleQualityNum> items = new ArrayList<>(contents.length);
		for (int i = 0; i < contents.length; i++) {
			String[] data = contents[i].trim().split("\\_");
			items.add(new RoleQualityNum(Integer.valueOf(data[0]), Byte.valueOf(data[1]), Integer.valueOf(data[2])));
		}
		return items;
	}

	public static String formatRoleQualityNums(List<RoleQualityNum> values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		// Writes the layout that parseRoleQualityNums reads.
		StringBuilder sb = new StringBuilder();
		for (RoleQualityNum value : values) {
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append(value.getRoleId()).append("_");
			sb.append(value.getQuality()).append("_");
			sb.append(value.getNumber());
		}
		return sb.toString();
	}

	public static RoleQualityNum parseRoleQualityNum(String values) {
		if (values == null || (values = values.trim()).length() == 0) {
			return null;
		}
		// Uses the same three fields as parseRoleQualityNums, for a single value; fewer than three
		// throws.
		String[] data = values.split("\\_");
		return new RoleQualityNum(Integer.valueOf(data[0]), Byte.valueOf(data[1]), Integer.valueOf(data[2]));
	}

	public static String formatRoleQualityNum(RoleQualityNum values) {
		if (values == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();

		sb.append(values.getRoleId()).append("_");
		sb.append(values.getQuality()).append("_");
		sb.append(values.getNumber());

		return sb.toString();
	}
	
	/**
	 * 解释猜谜答案信息
	 */
	public static List<EraBountyMysteryAnswer> parseEraBountyMysteryAnswers(String values) {
		if (values == null || (values = values.trim()).length() == 0) {
			return new ArrayList<EraBountyMysteryAnswer>();
		}

		// Each entry is id and result, the result parsed as a byte.
		String[] strs = values.split("\\|");
		List<EraBountyMysteryAnswer> items = new ArrayList<EraBountyMysteryAnswer>(strs.length);
		for (int i = 0; i < strs.length; i++) {
			String[] data = strs[i].trim().split("\\_");
			items.add(new EraBountyMysteryAnswer(Integer.valueOf(data[0]),Byte.valueOf(data[1])));
		}
		return items;
	}

	/**
	 * 将猜谜答案信息，格式化
	 */
	public static String formatEraBountyMysteryAnswers(List<EraBountyMysteryAnswer> values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		StringBuilder sb =new StringBuilder();
		for (EraBountyMysteryAnswer value : values) {
			if(sb.length() >0) {
				sb.append("|");
			}
			// Writes each answer as id_result, the order parseEraBountyMysteryAnswers reads.
			sb.append(value.getId()).append("_");
			sb.append(value.getResult());
		}
		return sb.toString(); 
	}
	
	/**
	 * 解释猜谜竞猜信息
	 */
	public static List<EraBountyMysteryGuessing> parseEraBountyMysteryGuessings(String values) {
		if (values == null || (values = values.trim()).length() == 0) {
			return new ArrayList<EraBountyMysteryGuessing>();
		}

		// Fields are leftType, rightType and result, all parsed as bytes.
		String[] strs = values.split("\\|");
		List<EraBountyMysteryGuessing> items = new ArrayList<EraBountyMysteryGuessing>(strs.length);
		for (int i = 0; i < strs.length; i++) {
			String[] data = strs[i].trim().split("\\_");
			items.add(new EraBountyMysteryGuessing(Byte.valueOf(data[0]),Byte.valueOf(data[1]),Byte.valueOf(data[2])));
		}
		return items;
	}

	/**
	 * 将猜谜竞猜信息，格式化
	 */
	public static String formatEraBountyMysteryGuessings(List<EraBountyMysteryGuessing> values) {
		if (values == null || values.isEmpty()) {
			return "";
		}
		StringBuilder sb =new StringBuilder();
		for (EraBountyMysteryGuessing value : values) {
			if(sb.length() >0) {
				sb.append("|");
			}
			// Writes the three fields in the order parseEraBountyMysteryGuessings reads them.
			sb.append(value.getLeftType()).append("_");
			sb.append(value.getRightType()).append("_");
			sb.append(value.getResult());
		}
		return sb.toString(); 
	}
	
	public static List<GuildAuctionTarget> parseGuildAuctionTargets(String values) {
		if (values == null || (values = values.trim()).length() == 0) {
			return new ArrayList<GuildAuctionTarget>();
		}

		// Each entry has two byte fields then an int, split on | and _; fewer than three fields
		// throws.
		String[] contents = values.split("\\|");
		List<GuildAuctionTarget> items = new ArrayList<GuildAuctionTarget>(contents.length);
		for (int i = 0; i < contents.length; ++i) {
			String[] data = contents[i].trim().split("\\_");
			items.add(new GuildAuctionTarget(Byte.valueOf(data[0]), Byte.valueOf(data[1]), Integer.valueOf(data[2])));
		}
		return items;
	}
	
	/**
	 * 奖励列表转换为Resource数组
	 */
	public static Resource[] ItemstoResource(List<DropItem> top5) {
		// An empty or null list gives null; only type, id and number are copied, so params are
		// dropped.
		if(top5 ==null || top5.isEmpty()) {
			return null;
		}
		Resource[] res =new Resource[top5.size()];
		for (int i= 0; i< top5.size(); i++) {
			DropItem citem =top5.get(i);
			res[i] =new Resource(citem.getType(), citem.getId(), citem.getNumber());
		}
		return res;
	}
	
	/**
	 * 将[] @array 中各项合并到 @items，再转换为Resource数组
	 */
	public static Resource[] mergeResToItems(List<DropItem> items, Resource[] array) {
		// items is changed in place: each resource is folded in by the mergeResToItem rules, and
		// then the whole list is converted, losing params as in ItemstoResource.
		if (array != null && array.length > 0) {
			for (Resource item : array) {
				mergeResToItem(items, item);
			}
		}
		return ItemstoResource(items);
	}
	
	public static <T extends IItem>List<T> parseByJsonToItem(String json,Class<T> clazz) {
		// fastjson's parseArray builds the objects, and each one's init() runs before the list is
		// returned.
		List<T> datas =JSON.parseArray(json,clazz);
		for (T data : datas) {
			data.init();
		}
		return datas;
	}
	
	public static <T extends IItem>T parseByJsonToItemSingle(String json,Class<T> clazz) {
		// init() runs only when parseObject produced an object.
		T t =JSON.parseObject(json, clazz);
		if(t !=null) {
			t.init();
		}
		return t;
	}
}
