/*
 * Records role, equipment, artifact, sky-book and destiny-grid events for a user as
 * comma-separated text lines. Each method starts from the buffer generalBuffer returns for the
 * user and writes one line to its own named SLF4J logger. destinyGridCompose and add also build a
 * JSON event through createCHJson, hand it to SDKLogManager.addCHLog and then call
 * updateLastEventId with the same event id. add sends only that JSON event, with no text line. The
 * JSON work sits in a try that catches every Throwable and prints it, so a failure there never
 * reaches the caller.
 */
package com.weldavan.game.user.log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfig;
import com.weldavan.game.db.data.destiny.grid.DestinyGridConfigProvider;
import com.weldavan.game.db.user.goods.PlayerDestinyGrid;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ComposeDestinyGridItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.SDKLogManager;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoleLogger extends BaseLogger {
	/**
	 * One logger per event kind, looked up by name, so the logging setup can route or filter each
	 * kind on its own; the name strings are the only link between these fields and that setup.
	 */
	private static Logger changeLogger = LoggerFactory.getLogger("role.change");
	private static Logger obtainLogger = LoggerFactory.getLogger("role.obtain");
	private static Logger lostLogger = LoggerFactory.getLogger("role.lost");
	private static Logger divideLogger = LoggerFactory.getLogger("role.divide");
	private static Logger preacherPosLogger = LoggerFactory.getLogger("role.preacher.pos");
	private static Logger levelLogger = LoggerFactory.getLogger("role.level");
	private static Logger qualityLogger = LoggerFactory.getLogger("role.quality");
	private static Logger destinyGridComposeLogger = LoggerFactory.getLogger("destiny.grid.compose");
	private static Logger skyBookNoteLogger = LoggerFactory.getLogger("skybook.note");
	private static Logger skyBookAdvanceLogger = LoggerFactory.getLogger("skybook.advance");
	private static Logger skyBookIntensifyLogger = LoggerFactory.getLogger("skybook.intensify");
	private static Logger artifactLevelLogger = LoggerFactory.getLogger("artifact.level");
	private static Logger artifactAdvanceLogger = LoggerFactory.getLogger("artifact.advance");
	private static Logger equipIntensifyLogger = LoggerFactory.getLogger("equip.intensify");
	private static Logger equipAdvanceLogger = LoggerFactory.getLogger("equip.advance");
	private static Logger equipRecastLogger = LoggerFactory.getLogger("equip.recast");
	private static Logger equipAwakeLogger = LoggerFactory.getLogger("equip.awake");

	public static final void change(IUser user, int id, int change, int number, int operaType, int param1, int param2) {
		StringBuilder buffer = generalBuffer(user);
		// The six values follow the user prefix in parameter order, each preceded by a comma, so a
		// reader splitting the line on commas gets them back in exactly this order.
		buffer.append(",").append(id).append(",").append(change).append(",").append(number).append(",").append(operaType).append(",").append(param1).append(",").append(param2);
		changeLogger.info(buffer.toString());
	}

	public static final void obtain(IUser user, long instanceId, int roleId, byte quality, short level, int operaType) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(roleId).append(",").append(quality).append(",").append(level).append(",").append(operaType);
		obtainLogger.info(buffer.toString());
	}

	public static final void lost(IUser user, long instanceId, int roleId, int operaType) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(roleId).append(",").append(operaType);
		lostLogger.info(buffer.toString());
	}

	public static final void divideCost(IUser user, long instanceId, int roleId, byte type, int sourceAdvance, long sourceExp, int afterAdvance, long afterExp, List<DropItem> list) {
		StringBuilder buffer = generalBuffer(user);
		// Advance and exp are written as a before pair and an after pair, then the items as
		// rendered by ItemUtil.formatItems, which always comes last on the line.
		buffer.append(",").append(instanceId).append(",").append(roleId).append(",").append(type).append(",").append(sourceAdvance).append(",").append(sourceExp).append(",").append(afterAdvance)
				.append(",").append(afterExp).append(",").append(ItemUtil.formatItems(list));
		divideLogger.info(buffer.toString());
	}

	public static final void preacherPos(IUser user, int pos) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(pos);
		preacherPosLogger.info(buffer.toString());
	}

	public static final void level(IUser user, long instanceId, int roleId, short oldLevel, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(roleId).append(",").append(oldLevel).append(",").append(newLevel);
		levelLogger.info(buffer.toString());
	}

	public static final void quality(IUser user, long instanceId, int roleId, byte oldQuality, byte newQuality, String removeIds) {
		StringBuilder buffer = generalBuffer(user);
		// removeIds is appended as one string field, so it carries whatever form the caller
		// already gave it.
		buffer.append(",").append(instanceId).append(",").append(roleId).append(",").append(oldQuality).append(",").append(newQuality).append(",").append(removeIds);
		qualityLogger.info(buffer.toString());
	}

	/**
	 * 天命合成
	 * 
	 * @param user
	 * @param instanceId
	 *            生成的天命实例ID
	 * @param id
	 *            生成的天命id
	 * @param ulist
	 *            删除的天命
	 * @param qdatas
	 *            生成的天命PlayerDestinyGrid
	 */
	public static final void destinyGridCompose(IUser user, long instanceId, int id, List<ComposeDestinyGridItem> ulist, List<PlayerDestinyGrid> qdatas) {
		StringBuilder buffer = generalBuffer(user);
		// The text line is written before the try, so it is logged even when building the JSON
		// event fails; it lists only the consumed grids, formatted by
		// ComposeDestinyGridItem.format.
		buffer.append(",").append(instanceId).append(",").append(id).append(",").append(ComposeDestinyGridItem.format(ulist));
		destinyGridComposeLogger.info(buffer.toString());

		try {
			JSONObject logJson = createCHJson(user);
			// When createCHJson returns null, no event is sent and updateLastEventId is not
			// called.
			if (logJson != null) {
				logJson.put("event_id", 27002);
				logJson.put("event_name", "synthesis_destiny");
				logJson.put("event_type_id", 27);
				logJson.put("event_type_name", "destiny_system");

				JSONObject obj = new JSONObject();
				DestinyGridConfig config = null;
				DestinyGridConfig uconfig = null;
				JSONArray array = new JSONArray();
				// Both lists must be non-empty for any pairing; otherwise destiny_lists is sent as
				// an empty array and the event is still recorded.
				if (null != qdatas && !qdatas.isEmpty() && (null != ulist && !ulist.isEmpty())) {
					ComposeDestinyGridItem item = null;
					int num = 0;
					// item and num live outside the per-grid loop, so a cost item only partly used
					// by one generated grid carries its remaining count into the next; the copy is
					// drained with remove(0), leaving the caller's ulist as it was.
					List<ComposeDestinyGridItem> items = new ArrayList<ComposeDestinyGridItem>(ulist);
					for (PlayerDestinyGrid data : qdatas) {
						config = DestinyGridConfigProvider.getDefault().get(data.getTemplateId());
						// A generated grid with no config is skipped without consuming anything,
						// so the cost units it would have used go to the next generated grid
						// instead.
						if (config == null) {
							continue;
						}

						JSONObject iobj = null;
						int count = 0, need = 0, useNum = 0;
						// each generated grid consumes 3 cost grids, taken from the cost items in order
						while (!items.isEmpty() || (item != null && num > 0)) {
							// Takes the next cost item once the current one is used up; an item
							// whose number is zero or negative is dropped by the continue before
							// any entry is written for it.
							if (item == null || num <= 0) {
								item = items.remove(0);
								num = item.getNumber();
								if (num <= 0) {
									continue;
								}
							}

							uconfig = item.getConfig();

							// need is what this generated grid still lacks. Example with cost
							// items A×5 and B×4 and three generated grids: grid one takes 3 of A,
							// leaving 2; grid two takes the last 2 of A, then 1 of B; grid three
							// takes 3 of B. That yields four entries, one per cost item per
							// generated grid.
							need = 3 - count;
							if (num >= need) {
								useNum = need;
								num -= need;
							} else {
								useNum = num;
								num = 0;
							}
							count += useNum;

							// One entry per pairing of a generated grid with a cost item, holding
							// both configs and the number of that cost item this grid used.
							iobj = new JSONObject();
							iobj.put("generate_destiny_id", config.getId());
							iobj.put("generate_destiny_quality", config.getQuality());
							iobj.put("generate_destiny_camp", data.getCamp());
							iobj.put("generate_destiny_outline", config.getOutline());
							iobj.put("generate_destiny_suit_id", config.getSuitId());
							iobj.put("generate_destiny_type", config.getKind());

							iobj.put("cost_destiny_id", uconfig.getId());
							iobj.put("cost_destiny_quality", uconfig.getQuality());
							iobj.put("cost_destiny_camp", item.getCamp());
							iobj.put("cost_destiny_outline", uconfig.getOutline());
							iobj.put("cost_destiny_suit_id", uconfig.getSuitId());
							iobj.put("cost_destiny_type", uconfig.getKind());
							iobj.put("cost_destiny_nums", useNum);

							array.add(iobj);
							// Stops once this grid has its 3; if the cost items run out first, the
							// grid keeps the partial entries already added and any later grids get
							// none.
							if (count >= 3) {
								break;
							}
						}
					}
				}

				obj.put("destiny_lists", array);
				// value holds the nested object serialized as a JSON string, not as a nested
				// object.
				logJson.put("value", obj.toJSONString());
				SDKLogManager.getDefault().addCHLog(user, logJson);
				// The id is read back from logJson, so it always matches the event_id set above.
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			// A failure only prints a stack trace; the caller is never told.
			e.printStackTrace();
		}
	}

	public static final void skyBookNote(IUser user, byte pos, short advance, short oldLevel, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(pos).append(",").append(advance).append(",").append(oldLevel).append(",").append(newLevel);
		skyBookNoteLogger.info(buffer.toString());
	}

	public static final void skyBookAdvance(IUser user, short oldAdvance, short oldLevel, short newAdvance, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(oldAdvance).append(",").append(oldLevel).append(",").append(newAdvance).append(",").append(newLevel);
		skyBookAdvanceLogger.info(buffer.toString());
	}

	/**
	 * The instance's level and exp are given as a before pair (olevel, oexp) and an after pair
	 * (nlevel, nexp).
	 */
	public static final void skyBookIntensify(IUser user, long instanceId, int tempId, short olevel, int oexp, short nlevel, int nexp) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(tempId).append(",").append(olevel).append(",").append(oexp).append(",").append(nlevel).append(",").append(nexp);
		skyBookIntensifyLogger.info(buffer.toString());
	}

	public static final void artifactLevel(IUser user, byte advance, short oldLevel, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(advance).append(",").append(oldLevel).append(",").append(newLevel);
		artifactLevelLogger.info(buffer.toString());
	}

	public static final void artifactAdvance(IUser user, byte oldAdvance, short oldLevel, byte newAdvance, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(oldAdvance).append(",").append(oldLevel).append(",").append(newAdvance).append(",").append(newLevel);
		artifactAdvanceLogger.info(buffer.toString());
	}

	public static final void equipIntensify(IUser user, long instanceId, int equipId, short oldLevel, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(equipId).append(",").append(oldLevel).append(",").append(newLevel);
		equipIntensifyLogger.info(buffer.toString());
	}

	public static final void equipAdvance(IUser user, long instanceId, int equipId, byte oldAdvance, short oldLevel, byte newAdvance, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(equipId).append(",").append(oldAdvance).append(",").append(oldLevel).append(",").append(newAdvance).append(",").append(newLevel);
		equipAdvanceLogger.info(buffer.toString());
	}

	public static final void equipRecast(IUser user, long instanceId, int equipId, byte pos, short oldLevel, short newLevel) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(equipId).append(",").append(pos).append(",").append(oldLevel).append(",").append(newLevel);
		equipRecastLogger.info(buffer.toString());
	}

	/**
	 * One instanceId with both its old and new id and quality, so a single line shows the instance
	 * before and after.
	 */
	public static final void equipAwake(IUser user, long instanceId, int oldId, byte oldQuality, int newId, byte newQuality) {
		StringBuilder buffer = generalBuffer(user);
		buffer.append(",").append(instanceId).append(",").append(oldId).append(",").append(oldQuality).append(",").append(newId).append(",").append(newQuality);
		equipAwakeLogger.info(buffer.toString());
	}

	/**
	 * 获得英雄事件
	 * 
	 * @param user
	 * @param roleId
	 * @param quality
	 * @param level
	 * @param operaType
	 * @param change
	 * @param num
	 */
	public static final void add(IUser user, int roleId, byte quality, short level, int operaType, int change, int num) {
		try {
			// Sends only the JSON event, with no text line; role_id and hero_id both carry roleId,
			// hero_get_amount carries change and hero_get_after carries num.
			JSONObject logJson = createCHJson(user);
			if (logJson != null) {
				logJson.put("event_id", 9001);
				logJson.put("event_name", "get_hero");
				logJson.put("event_type_id", 9);
				logJson.put("event_type_name", "hero_related");

				JSONObject obj = new JSONObject();
				obj.put("role_id", roleId);
				obj.put("hero_id", roleId);
				obj.put("get_hero_quality", quality);
				obj.put("hero_get_after", num);
				obj.put("hero_get_amount", change);
				obj.put("change_reason", operaType);
				logJson.put("value", obj.toJSONString());

				SDKLogManager.getDefault().addCHLog(user, logJson);
				updateLastEventId(user, logJson.getIntValue("event_id"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
