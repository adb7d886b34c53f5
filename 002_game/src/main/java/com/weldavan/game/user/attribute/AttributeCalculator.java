/*
 * Builds hero attribute sets and combat power for a player by adding up bonuses from many game
 * systems. Bonuses that apply to the whole user are cached in an AllAttrTemp held on the user.
 * That cache is built lazily by initAllAttr on first need and rebuilt by resetUserAttr. Per-role
 * calculations add the role's own sources first, then the cached user-wide totals. reset stores
 * the result on the role and, when power changes, persists it and queues rank updates;
 * resetFormation does this for each formation member plus an optional mercenary, and
 * getAttrbutesMap repeats the work while recording each source under a string key.
 */
package com.weldavan.game.user.attribute;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenary;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.obj.other.AllAttrTemp;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.game.user.helper.PlayerDestinyGridHelper;
import com.weldavan.game.user.helper.PlayerDivideHelper;
import com.weldavan.game.user.helper.PlayerEquipHelper;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.game.user.helper.PlayerGodWareHelper;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.game.user.helper.PlayerJointSpellHelper;
import com.weldavan.game.user.helper.PlayerRoleArtifactV2Helper;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.game.user.helper.PlayerRoleRecordHelper;
import com.weldavan.game.user.helper.PlayerSkyBookHelper;
import com.weldavan.game.user.helper.PlayerSpiritHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttributeCalculator {

	private Logger logger = LoggerFactory.getLogger(AttributeCalculator.class);

	/**
	 * Shared instance returned by getDefault; its fields hold only logger and helper references,
	 * so all callers use the same object.
	 */
	private static final AttributeCalculator DEFAULT = new AttributeCalculator();

	public static AttributeCalculator getDefault() {
		return DEFAULT;
	}

	private final UserHelper userHelper = UserHelper.getDefault();

	private final PlayerRoleUnitProvider playerRoleUnitProvider = PlayerRoleUnitProvider
			.getDefault();

	/**
	 * Power formula is delegated entirely to AttributesHelper; every power comparison in this
	 * class goes through it.
	 */
	public long calculatorPower(UnitInstanceAttributes attributes) {
		return AttributesHelper.calculatorPower(attributes);
	}

	/**
	 * Looks the role up by instance id within this user; an unknown id gives null instead of
	 * attributes.
	 */
	public UnitInstanceAttributes reset(IUser user, long instanceId,
			boolean culture) {
		PlayerRoleUnit playerRoleUnit = playerRoleUnitProvider.getPlayerRole(
				user, instanceId);
		if (playerRoleUnit == null) {
			return null;
		}

		return reset(user, playerRoleUnit, culture);
	}

	/**
	 * 计算所有 并且更新缓存属性
	 * 
	 * @param user
	 * @param playerRoleUnit
	 * @param culture
	 */
	public UnitInstanceAttributes reset(IUser user,
			PlayerRoleUnit playerRoleUnit, boolean culture) {

		AllAttrTemp allAttrTemp = user.getAllAttrTemp();
		// initAllAttr also stores the new cache on the user, so later calls reuse it.
		if (allAttrTemp == null) {// 必须先初始化一遍
			allAttrTemp = initAllAttr(user);
		}

		UnitInstanceAttributes attributes = new UnitInstanceAttributes();

		// Role-only sources are accumulated into a fresh object, so nothing from a previous
		// calculation carries over.
		addRole(playerRoleUnit, attributes, allAttrTemp);

		// Simple power is taken before the user-wide totals are added, so it reflects the role's
		// own sources only; it is capped so the later int cast cannot wrap, e.g. 3,000,000,000
		// becomes 2,147,483,647.
		long simplePower = Math.min(calculatorPower(attributes), Integer.MAX_VALUE);

		// AttributesHelper.add adds the second values array into the first, turning the role-only
		// set into the full set.
		AttributesHelper.add(attributes.values, allAttrTemp.getAttributes().values);

		// The role's attributes are replaced on every call, even when power is unchanged.
		playerRoleUnit.setAttributes(attributes);

		long power = calculatorPower(attributes);
		// Persistence and rank updates happen only when full power differs from the stored value;
		// a simple-power change is written only inside this branch.
		if (playerRoleUnit.getPower() != power) {
			// 更新战斗力 和排行榜
			playerRoleUnit.setPower(
					power > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) power);
			playerRoleUnit.setPowerTime(new Date());

			if (playerRoleUnit.getSimplePower() != simplePower) {
				// 简易战斗力

				playerRoleUnit.setSimplePower((int) simplePower);
				// Two asynchronous rank updates are queued: one for this role and one for the user
				// as a whole.
				AsyncManager.updateRank(new RankUpdateTask(3, playerRoleUnit, user));

				// 更新玩家简易战力
				AsyncManager.updateRank(new RankUpdateTask(9, user));

			}

			// The role is persisted before the optional user power update; culture=false skips
			// that update, as resetFormation does for its ancient-era role.
			playerRoleUnitProvider.updateRole(playerRoleUnit);
			if (culture) {
				// 更新战斗力
				PlayerHelper.getDefault().updatePower(user);
			}
		}

		return attributes;
	}

	/***
	 * 重置阵法属性
	 * 
	 */
	public void resetFormation(IUser user,
			PlayerFormationUnit playerFormationUnit) {
		// A null unit makes this a no-op.
		if (playerFormationUnit == null) {
			return;
		}

		// Any exception is logged and swallowed; steps after the failing one do not run, so the
		// attribute array and stored power may be left as they were.
		try {
			AllAttrTemp allAttrTemp = user.getAllAttrTemp();
			if (allAttrTemp == null) {
				allAttrTemp = initAllAttr(user);
			}

			PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider
					.get(user.getId());
			PlayerFormation playerFormation = playerFormationUnit
					.getPlayerFormation();

			long roleId = 0;
			long power = 0;
			// oldPower is kept so the database is written only when the summed power changes.
			long oldPower = playerFormation.getPower();

			PlayerRoleUnit playerRoleUnit = null;
			UnitInstanceAttributes roleAttributes = null;
			// Members are indexed by formation position; an id of zero or less marks an empty
			// slot, and attributeArray keeps null at that position.
			long[] members = playerFormation.getMemberArray();
			UnitInstanceAttributes[] attributeArray = new UnitInstanceAttributes[members.length];

			for (int pos = 0; pos < members.length; pos++) {
				roleId = members[pos];
				if (roleId <= 0) {
					continue;
				}

				// A member missing from the user's role set is logged and its slot left null
				// rather than failing the formation.
				playerRoleUnit = playerRoleUnitSet.get(roleId);
				if (playerRoleUnit == null) {
					logger.error("not found role : {}, {}", user.getId(),
							roleId);
					continue;
				}

				// Unlike reset, this neither stores attributes on the role nor updates its power.
				roleAttributes = resetFormationByRole(user, playerRoleUnit);
				attributeArray[pos] = roleAttributes;
				// Formation power is the sum of member powers, e.g. members of 1000 and 2500 give
				// 3500.
				power += calculatorPower(roleAttributes);
			}

			// A positive mercenary id means the formation has a mercenary slot at getMercenaryPos.
			if (playerFormationUnit.getMercenaryId() > 0) {
				boolean addMercenary = false;
				if (playerFormationUnit.getType() == 30
						|| playerFormationUnit.getType() == 39) {
					// 远古时代阵法
					int rid = playerFormationUnit.getMercenaryId() >= Integer.MAX_VALUE
							? 0
							: (int) playerFormationUnit.getMercenaryId();

					// rid is the mercenary id narrowed to int, with ids at or above
					// Integer.MAX_VALUE mapped to 0.
					if (PlayerEraHelper.getDefault().isEraRole(user.getId(),
							rid)) {
						// 如果是远古时代 找武力值最大的那个英雄
						playerRoleUnit = playerRoleUnitSet.getMaxPowerRole();
						// The mercenary slot takes the user's highest-power role, not the role
						// named by the mercenary id; it goes through the full reset, so that
						// role's stored attributes and power are refreshed too.
						if (playerRoleUnit != null) {
							roleAttributes = reset(user, playerRoleUnit, false);
							// getMercenaryPos must be a valid index into attributeArray; otherwise
							// the exception ends the method in the outer handler.
							attributeArray[playerFormationUnit
									.getMercenaryPos()] = roleAttributes;
							power += calculatorPower(roleAttributes);
							addMercenary = true;
						}
					}
				} else {
					// 不是远古时代阵法
					GuildMercenary guildMercenary = GuildMercenaryProvider
							.getDefault().findByGuild(user,
									playerFormationUnit.getMercenaryId());
					// The mercenary record names its owning player; that owner's role set is then
					// searched with the mercenary id itself, so the id doubles as the role's
					// instance id.
					if (guildMercenary != null) {
						IUser target = userHelper.getUserByPlayerId(
								guildMercenary.getPlayerId());
						if (target != null) {
							PlayerRoleUnitSet targetRoleSet = playerRoleUnitProvider
									.get(target.getId());
							// The role belongs to another player but is computed with this user's
							// cached bonuses, and nothing is stored on that role.
							playerRoleUnit = targetRoleSet
									.get(playerFormationUnit.getMercenaryId());
							if (playerRoleUnit != null) {
								roleAttributes = resetFormationByRole(user, playerRoleUnit);
								attributeArray[playerFormationUnit
										.getMercenaryPos()] = roleAttributes;
								power += calculatorPower(roleAttributes);
								addMercenary = true;
							}
						}
					}
				}

				// When no mercenary role could be resolved, the mercenary id and position are
				// cleared on the formation unit.
				if (!addMercenary) {
					playerFormationUnit.setMercenaryId(0);
					playerFormationUnit.setMercenaryPos((byte) 0);
				}
			}

			// The per-position array is replaced on every successful pass, whether or not power
			// changed.
			playerFormationUnit.setAttributeArray(attributeArray);

			if (oldPower != power) {
				// 更新阵法属性
				playerFormation.setPower(power);
				PlayerFormationProvider.getDefault().updateDB(playerFormation);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	/**
	 * Same sum as reset, but nothing is written to the role; it ends with initCurrentHp, which
	 * reset does not call.
	 */
	private UnitInstanceAttributes resetFormationByRole(IUser user,
			PlayerRoleUnit playerRoleUnit) {
		AllAttrTemp allAttrTemp = user.getAllAttrTemp();
		if (allAttrTemp == null) {
			allAttrTemp = initAllAttr(user);
		}

		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		addRole(playerRoleUnit, attributes, allAttrTemp);
		AttributesHelper.add(attributes.values, allAttrTemp.getAttributes().values);

		attributes.initCurrentHp();
		return attributes;
	}

	/**
	 * The cache must be rebuilt before the roles are recomputed, because every role calculation
	 * reads it.
	 */
	public void resetUserAttr(IUser user) {
		initAllAttr(user);
	// 重新计算英雄属性
		PlayerRoleHelper.getDefault().resetAllRoleAttr(user, true);
	}

	/**
	 * 初始化AllAttr
	 * 
	 * @param user
	 * @return
	 */
	private AllAttrTemp initAllAttr(IUser user) {
		// The cache keeps four parts: summed user-wide attributes, artifact attributes passed to
		// getRoleAttr, artifact V2 percentages, and per-key profession bonuses.
		AllAttrTemp allAttrTemp = new AllAttrTemp();

		UnitInstanceAttributes userAttributes = new UnitInstanceAttributes();
		addUser(user, userAttributes);
		allAttrTemp.setAttributes(userAttributes);

		// 神器属性
		allAttrTemp.setArtifactAttributes(
				PlayerArtifactHelper.getDefault().getArtifactAttrRole(user.getId())
				);
		// 神器属性百分比属性
		allAttrTemp.setArtifactV2Attributes(
				PlayerRoleArtifactV2Helper.getDefault().userArtifactAttrPercent(user.getId())
				);

		// Profession bonuses are later found by role template id through
		// getProfessionAttributeByRoleId.
		Map<Integer, UnitInstanceAttributes> professionMap = new HashMap<Integer, UnitInstanceAttributes>();
		addProfessionAttributes(user, professionMap);

		allAttrTemp.setProfessionAttributesMap(professionMap);

		user.setAllAttrTemp(allAttrTemp);

		return allAttrTemp;
	}

	/**
	 * 获取所有 属性临时加成
	 * 
	 * @param user
	 * @return
	 */
	public AllAttrTemp getAllAttrTemp(IUser user) {
		AllAttrTemp allAttrTemp = user.getAllAttrTemp();
		if (allAttrTemp == null) {// 必须先初始化一遍
			allAttrTemp = initAllAttr(user);
		}
		return allAttrTemp;
	}

	/**
	 * 将某系属性map合并到主map<br/>
	 * 相同职业属性是加和的 <br>
	 * 比如神魂激活的属性(不同神魂属性职业是相同的 必须加和)
	 * 
	 * @param professionMap
	 * @param addMap
	 */
	private void addProfessionAttributes(
			Map<Integer, UnitInstanceAttributes> professionMap,
			Map<Integer, UnitInstanceAttributes> addMap) {
		// A null or empty source leaves the profession map unchanged.
		if (addMap == null || addMap.isEmpty()) {
			return;
		}
		UnitInstanceAttributes lastAttributes;

		for (Entry<Integer, UnitInstanceAttributes> entry : addMap.entrySet()) {
			lastAttributes = professionMap.get(entry.getKey());
			if (lastAttributes == null) {
				// The first value for a key is flushed and stored as the same object, so later
				// values for that key are added into it.
				entry.getValue().flushAndResetPercent();
				professionMap.put(entry.getKey(), entry.getValue());
				continue;
			}

			// 相同职业属性是加和的
			addAttrFlush(lastAttributes, entry.getValue());
		}

	}

	/**
	 * 将某系已存在属性Map 合并到主map<br/>
	 * 相同职业属性是加和的 <br>
	 * 比如神魂激活的属性(不同神魂属性职业是相同的 必须加和)
	 * 
	 * @param professionMap
	 * @param user
	 */
	private void addProfessionAttributes(IUser user,
			Map<Integer, UnitInstanceAttributes> professionMap) {
		// Spirit soul attributes are currently the only profession source merged here.
		addProfessionAttributes(professionMap,
				PlayerSpiritHelper.getDefault().getSpiritSoulArrt(user.getId()));
	}

	/**
	 * 累加 英雄属性
	 * 
	 * @param playerRoleUnit
	 * @param lastAttributes
	 * @param allAttrTemp
	 */
	public void addRole(PlayerRoleUnit playerRoleUnit,
			UnitInstanceAttributes lastAttributes, AllAttrTemp allAttrTemp) {

		// Each source is flushed and added in turn; the final spirit percentage step receives
		// lastAttributes as accumulated so far, so it must stay after all other sources.
		addAttrFlush(lastAttributes, PlayerRoleHelper.getDefault().getRoleTrainAttr(playerRoleUnit,
				allAttrTemp.getAttributes()));

		addAttrFlush(lastAttributes, PlayerRoleHelper.getDefault().getRoleAttr(playerRoleUnit,
				allAttrTemp.getArtifactAttributes()));

		addAttrFlush(lastAttributes,
				PlayerSkyBookHelper.getDefault().getSkyBookAttr(playerRoleUnit));

		addAttrFlush(lastAttributes, PlayerArtifactHelper.getDefault()
				.getArtifactExperience(playerRoleUnit));

		addAttrFlush(lastAttributes,
				PlayerDivideHelper.getDefault().getRoleAttrHidden(playerRoleUnit));
		// 神器属性(不含百分比)
		addAttrFlush(lastAttributes, PlayerRoleArtifactV2Helper.getDefault()
				.roleArtifactAttrWithoutPercent(playerRoleUnit));

		addAttrFlush(lastAttributes, PlayerDestinyGridHelper.getDefault()
				.getDestinyGridAttr(playerRoleUnit));

		// Profession bonus is chosen by the role's template id, not its instance id.
		UnitInstanceAttributes profession = allAttrTemp
				.getProfessionAttributeByRoleId(playerRoleUnit.getTemplateId());
		if (profession != null) {
			// 阵灵职业加成
			addAttrFlush(lastAttributes, profession);
		}
		// 百分比属性
		
		addAttrFlush(lastAttributes, PlayerSpiritHelper.getDefault()
				.getRolePercentage(lastAttributes, playerRoleUnit, allAttrTemp));

	}

	/**
	 * 累加 玩家属性
	 * 
	 * @param user
	 * @param lastAttributes
	 */
	public void addUser(IUser user, UnitInstanceAttributes lastAttributes) {

		// Flat user-wide sources are added one by one; the percentage step at the end needs all of
		// them in place.
		addAttrFlush(lastAttributes, PlayerEquipHelper.getDefault().getEquipAttr(user.getId()));

		addAttrFlush(lastAttributes, PlayerRoleRecordHelper.getDefault().getRoleBooksAttr(user.getId()));

		addAttrFlush(lastAttributes, PlayerSkyBookHelper.getDefault().getSkyBookSoulAttr(user.getId()));

		addAttrFlush(lastAttributes, PlayerArtifactHelper.getDefault().getArtifactArrtUser(user.getId()));

		addAttrFlush(lastAttributes, PlayerGodWareHelper.getDefault().getGodWareAttr(user.getId()));

		addAttrFlush(lastAttributes, PlayerJointSpellHelper.getDefault().getJointSpellArrt(user.getId()));

		addAttrFlush(lastAttributes, PlayerRolePracticeHelper.getDefault().getRolePracticeArrt(user.getId()));

		addAttrFlush(lastAttributes, PlayerSpiritHelper.getDefault().getSpiritArrt(user.getId()));

		// 计算最后百分比属性
		
		addUserFinalAttrPercen(user, lastAttributes);

	}

	/**
	 * 计算最后百分比属性
	 * 
	 * @param user
	 * @param lastAttributes
	 */
	public void addUserFinalAttrPercen(IUser user,
			UnitInstanceAttributes lastAttributes) {

		// Percentages are added without a flush into a scratch object, then into the total, and
		// flushAndResetPercent runs once on the combined total instead of on the percentage source
		// alone.
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		// 计算百分比属性
		addAttrNoFlush(attributes, PlayerSpiritHelper.getDefault().getPercentage(
				user.getId()));

		AttributesHelper.add(lastAttributes.values, attributes.values);
		lastAttributes.flushAndResetPercent();
		
		
		// extraPower is carried over separately from the values array, and only when positive.
		if(attributes.getExtraPower() > 0) {
			lastAttributes.setExtraPower(
				lastAttributes.getExtraPower() + attributes.getExtraPower());
		}
	}

	private void addFormation(PlayerRoleUnit playerRoleUnit,
			UnitInstanceAttributes lastAttributes) {
		lastAttributes.flushAndResetPercent();
	}

	// 累加属性 并且 转化百分比属性
	public void addAttrFlush(UnitInstanceAttributes lastAttributes,
			UnitInstanceAttributes attributes) {
		// A null source is skipped; flushAndResetPercent is called on the source object itself
		// before its values are added.
		if(attributes!=null){
			attributes.flushAndResetPercent();
			AttributesHelper.add(lastAttributes.values, attributes.values);
			if(attributes.getExtraPower() > 0) {
			lastAttributes.setExtraPower(
					lastAttributes.getExtraPower() + attributes.getExtraPower());
			}
		}
		
	}

	/**
	 * Same as addAttrFlush but leaves the source's percentages unflushed, for callers that flush
	 * the combined total later.
	 */
	private void addAttrNoFlush(UnitInstanceAttributes lastAttributes,
			UnitInstanceAttributes attributes) {
		if(attributes!=null){
			AttributesHelper.add(lastAttributes.values, attributes.values);
			if(attributes.getExtraPower() > 0) {
			lastAttributes.setExtraPower(
					lastAttributes.getExtraPower() + attributes.getExtraPower());
			}
		}
		
	}

	/**
	 * 获取玩家战力属性
	 * @param playerId
	 * @param roleId
	 * @return
	 */
	public Map<String, UnitInstanceAttributes> getAttrbutesMap(int playerId,
			long roleId) {
		// An unknown player gives an empty map rather than null.
		Map<String, UnitInstanceAttributes> map = new HashMap<String, UnitInstanceAttributes>();
		IUser user = userHelper.getUserByPlayerId(playerId);
		if (user == null) {
			return map;
		}
		//重新计算缓存英雄效果
		resetUserAttr(user);
		// Collects the same user-wide sources as addUser, each recorded under its own key.
		UnitInstanceAttributes userAttributes = new UnitInstanceAttributes();
		// 装备
		mergeAttr(
				"equip",
				map,
				userAttributes,
				PlayerEquipHelper.getDefault().getEquipAttr(user.getId()));
		// 图鉴
		mergeAttr(
				"roleBooks",
				map,
				userAttributes,
				PlayerRoleRecordHelper.getDefault().getRoleBooksAttr(user.getId()));
		// 天界魂
		mergeAttr(
				"skyBookSoul",
				map,
				userAttributes,
				PlayerSkyBookHelper.getDefault().getSkyBookSoulAttr(user.getId()));
		// 神器魂
		mergeAttr(
				"artifactSoul",
				map,
				userAttributes,
				PlayerArtifactHelper.getDefault().getArtifactArrtUser(user.getId()));
		// 神兵
		mergeAttr(
				"godWare",
				map,
				userAttributes,
				PlayerGodWareHelper.getDefault().getGodWareAttr(user.getId()));
		// 连携
		mergeAttr(
				"jointSpell",
				map,
				userAttributes,
				PlayerJointSpellHelper.getDefault().getJointSpellArrt(user.getId()));
		// 修习
		mergeAttr(
				"rolePractice",
				map,
				userAttributes,
				PlayerRolePracticeHelper.getDefault().getRolePracticeArrt(user.getId()));

		// 阵灵
		mergeAttr(
				"spirit",
				map,
				userAttributes,
				PlayerSpiritHelper.getDefault().getSpiritArrt(user.getId()));
		
		// 百分比
		mergeAttrByNot(
				"percentage",
				map,
				userAttributes,
				PlayerSpiritHelper.getDefault().getPercentage(user.getId()));
		// 神器
		UnitInstanceAttributes artifactRole = PlayerArtifactHelper.getDefault()
				.getArtifactAttrRole(user.getId());
		// Artifact role attributes are recorded but not added to userAttributes, matching
		// initAllAttr, where they are kept separately.
		map.put("artifactRole", artifactRole);

		// Single flush of the combined total, as in addUserFinalAttrPercen, after the unflushed
		// percentage source.
		userAttributes.flushAndResetPercent();

		// Built the same way as initAllAttr and stored on the user below, replacing the cache that
		// resetUserAttr just made.
		AllAttrTemp allAttrTemp = new AllAttrTemp();
		allAttrTemp.setAttributes(userAttributes);
		allAttrTemp.setArtifactAttributes(artifactRole);
		allAttrTemp.setArtifactV2Attributes(
				PlayerRoleArtifactV2Helper.getDefault().userArtifactAttrPercent(user.getId()));

		Map<Integer, UnitInstanceAttributes> professionMap = new HashMap<Integer, UnitInstanceAttributes>();
		Map<Integer, UnitInstanceAttributes> spiriSoulMap = PlayerSpiritHelper.getDefault()
				.getSpiritSoulArrt(user.getId());
		UnitInstanceAttributes lastAttributes;
		// Same merge as addProfessionAttributes; merged values are also exposed as "profession"
		// plus the key, e.g. key 2 gives "profession2".
		if (spiriSoulMap != null && !spiriSoulMap.isEmpty()) {
			for (Entry<Integer, UnitInstanceAttributes> entry : spiriSoulMap
					.entrySet()) {
				lastAttributes = professionMap.get(entry.getKey());
				if (lastAttributes == null) {
					entry.getValue().flushAndResetPercent();
					professionMap.put(entry.getKey(), entry.getValue());
					continue;
				}
				// 相同职业属性是加和的
				addAttrFlush(lastAttributes, entry.getValue());
			}
		}
		for (Entry<Integer, UnitInstanceAttributes> entry : professionMap
				.entrySet()) {
			map.put("profession" + entry.getKey(), entry.getValue());
		}

		allAttrTemp.setProfessionAttributesMap(professionMap);
		user.setAllAttrTemp(allAttrTemp);

		// Reused as the role accumulator; with no valid role it stays empty and "all" holds only
		// user-wide totals.
		lastAttributes = new UnitInstanceAttributes();

		if (roleId > 0) {
			PlayerRoleUnit playerRoleUnit = playerRoleUnitProvider
					.getPlayerRole(user, roleId);
			// Role sources mirror addRole, except that no PlayerDivideHelper source is added here.
			if (playerRoleUnit != null) {

				// 培养
				mergeAttr(
						"roleTrain",
						map,
						lastAttributes,
						PlayerRoleHelper.getDefault().getRoleTrainAttr(playerRoleUnit,
								allAttrTemp.getAttributes()));
				// 英雄
				mergeAttr(
						"role",
						map,
						lastAttributes,
						PlayerRoleHelper.getDefault().getRoleAttr(playerRoleUnit,
								allAttrTemp.getArtifactAttributes()));
				// 神器
				mergeAttr(
						"artifactV2",
						map,
						lastAttributes,
						PlayerRoleArtifactV2Helper.getDefault()
								.roleArtifactAttrWithoutPercent(playerRoleUnit));
				// 天书
				mergeAttr("skyBook", map, lastAttributes,
						PlayerSkyBookHelper.getDefault().getSkyBookAttr(playerRoleUnit));

				// 神器
				mergeAttr(
						"artifactExperience",
						map,
						lastAttributes,
						PlayerArtifactHelper.getDefault().getArtifactExperience(
								playerRoleUnit));
				// 天命
				mergeAttr(
						"destinyGrid",
						map,
						lastAttributes,
						PlayerDestinyGridHelper.getDefault().getDestinyGridAttr(
								playerRoleUnit));

				UnitInstanceAttributes profession = allAttrTemp
						.getProfessionAttributeByRoleId(playerRoleUnit
								.getTemplateId());
				if (profession != null) {
					// 阵灵
					mergeAttr("profession", map, lastAttributes, profession);
				}
				// Role percentage comes last because it is given the role attributes accumulated
				// so far.
				mergeAttr(
						"rolePercent",
						map,
						lastAttributes,
						PlayerSpiritHelper.getDefault().getRolePercentage(lastAttributes,
								playerRoleUnit, allAttrTemp));
			}
		}

		
		
		// "all" is role attributes plus user-wide totals; other entries hold the source objects
		// themselves, flushed in place except "percentage".
		AttributesHelper.add(lastAttributes.values, userAttributes.values);
		map.put("all", lastAttributes);

		return map;
	}

	/**
	 * 合并
	 * @param key
	 * @param map
	 * @param lastAttributes
	 * @param attr
	 */
	private void mergeAttr(String key,Map<String, UnitInstanceAttributes> map,UnitInstanceAttributes lastAttributes,UnitInstanceAttributes attr){
		// The source is flushed before it is stored, so the map entry shows flushed values; a null
		// source is stored as a null entry.
		addAttrFlush(lastAttributes, attr);
		map.put(key,attr);
	}
	
	/**
	 * Unflushed counterpart of mergeAttr, used for the percentage source so its percentages apply
	 * to the combined total.
	 */
	private void mergeAttrByNot(String key,Map<String, UnitInstanceAttributes> map,UnitInstanceAttributes lastAttributes,UnitInstanceAttributes attr){
		addAttrNoFlush(lastAttributes, attr);
		map.put(key,attr);
	}
	
}
