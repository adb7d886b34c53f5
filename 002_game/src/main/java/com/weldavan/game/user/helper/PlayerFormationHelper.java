/*
 * Keeps each player's formations and sends them to the client: nine-slot member arrays keyed by a
 * formation type byte, up to two joint-spell config ids per formation, an optional outside role
 * (guild mercenary or era role) held on the unit, and a separate main-interface list kept in the
 * player record. modifyFormation is the main write path. It validates the requested slots, strips
 * overlapping roles and joint spells from linked formations, writes the member array, calls
 * initMembers and updateDB, sends command 532, then runs mode-specific follow-ups.
 * getPlayerFormationUnit creates a missing formation on first read, so most lookups here also
 * create entries. Public mutators return short result codes, with 0 meaning success.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenary;
import com.weldavan.game.db.user.guild.mercenary.GuildMercenaryProvider;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFormationSet;
import com.weldavan.game.user.set.PlayerJointSpellSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerFormationHelper extends LogicService{

	/**
	 * Single shared instance; other helpers and this class reach it through getDefault().
	 */
	private static final PlayerFormationHelper DEFAULT = new PlayerFormationHelper();
	
	public static PlayerFormationHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerFormationProvider playerFormationProvider = PlayerFormationProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Builds the initial type-0 formation from INIT_FORMATIONS_POS, which maps a slot index to a
	 * role template id. If nothing could be placed, or an exception was logged, it falls back to
	 * getDefaultFormationUnit with reset. That fallback prunes missing roles and recomputes
	 * attributes. A player with no roles returns from inside the try, so the fallback is skipped.
	 */
	public void regist(IUser user) {
		
		boolean success = false;
		try {
			if(!UserConstants.INIT_FORMATIONS_POS.isEmpty()) {
				PlayerRoleUnitSet unitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
				if(unitSet.size() == 0) {return;}
				
				Integer roleId = null;
				PlayerRoleUnit unit = null;
				List<PlayerRoleUnit> units = new ArrayList<>();
				List<Long> roleIds = new ArrayList<>(9);
				// Always adds exactly one entry per slot, nine in total, because modifyFormation
				// rejects any other size with code 1. An unmapped slot, an unowned template, or a
				// template already placed all become 0. For example, the same template mapped to
				// slots 2 and 5 fills only slot 2.
				for(byte i = 0;i < 9;i++) {
					roleId = UserConstants.INIT_FORMATIONS_POS.get(i);
					if(roleId == null) {
						roleIds.add(0L);
					}else {
						unit = unitSet.getRoleByRoleId(roleId);
						if(unit == null || units.contains(unit)) {
							roleIds.add(0L);
						}else {
							roleIds.add(unit.getInstanceId());
							units.add(unit);
						}
					}
				}
				
				// The result code of modifyFormation is not checked; success only means at least
				// one role was found and the call was made.
				if(!units.isEmpty()) {
					this.modifyFormation(user, (byte) 0, roleIds, null);
					
					success = true;
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}

		if(!success){
			this.getDefaultFormationUnit(user, true);
		}
	}

	/**
	 * Validates nine requested slot ids for a formation type and saves them. Slot value 0 means
	 * empty. Own roles are instance ids from the role set. Negative ids are NPCs, allowed only for
	 * type 12. Types 42 and 43 take ids owned by their activity helpers. An id the player does not
	 * own may fill one slot as an outside role when the type allows it. Error codes are returned
	 * before anything is saved, except the linked-formation cleanup, which runs first.
	 */
	public short modifyFormation(IUser user,byte type, List<Long> roleIds, List<Integer> jointSpellRoleIds) {
		if(roleIds.size() != 9) {return 1;}
		
		// Returns 23 when the road helper reports this formation type as not yet open for the
		// user.
		if(!RoadHelper.getDefault().isOpenFormation(user, type)) {
			return 23;
		}
		
		// count tallies own, NPC and activity roles. otherCount tallies the outside-role slot.
		// qmap maps target quality to the number of own roles with that quality.
		short code = 0;
		byte count = 0;
		long mercenaryId = 0;
		byte mercenaryPos = 0;
		byte otherCount = 0;
		PlayerRoleUnit playerRoleUnit = null;
		List<Long> list = new ArrayList<>(9);
		List<Integer> roles = new ArrayList<>();
		Map<Byte, Integer> qmap = new HashMap<>();

		//查找其它编队上的角色,不可以重复
		List<Long> otherRoles = getTeamAllOtherRoles(user, type);

		//下羁绊
		downOtherFormation(user, type, roleIds, jointSpellRoleIds);
		
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		long roleId = 0;
		for (byte i = 0; i < roleIds.size(); i++) {
			roleId = (long) roleIds.get(i);
			if (roleId == 0) {
				list.add(roleId);
				continue;
			}
			
			// Rejects the same nonzero id in two slots with code 1; zeros are exempt because they
			// return above.
			if (list.contains(roleId)) {
				return 1;
			}

			// A negative id is accepted only in type 12 and only if the XuanYuan helper reports
			// the NPC as the user's; every other type returns 513.
			if (roleId < 0) {
				if (type == 12) {
					if (!PlayerXuanYuanHelper.getDefault().hasNpc(user, roleId)) {
						return 513;
					}

					list.add(roleId);

					count++;
					continue;
				} else {
					return 513;
				}
			}  else if(type == 42) {
				//角色战挑战编队
				if (!PlayerRoleFightActivityHelper.getDefault().hasRole(user, roleId)) {
					return 513;
				}

				list.add(roleId);

				count++;
				continue;
			} else if(type == 43) {
				//小游戏对战编队
				if (!PlayerWineBattleHelper.getDefault().hasRole(user, roleId)) {
					return 513;
				}

				list.add(roleId);

				count++;
				continue;
			}

			// An id not in the player's role set may only be an outside role. Mercenary-enabled
			// types check the guild; types 30 and 39 check the era helper; every other type
			// returns 4356.
			if (!playerRoleUnitSet.containsKey(roleId)) {
				if(BattleUtil.canMercenary(type)) {
					// Only one outside id is allowed per formation; a second, different id returns
					// 4355. Repeating the same id moves it to the later slot and leaves the
					// earlier one 0. For example, M at slots 1 and 4 ends with mercenaryPos 4, and
					// otherCount is incremented once.
					if (mercenaryId != 0) {
						if (mercenaryId != roleId) {
							return 4355;
						} else {
							if (mercenaryPos != i) {
								mercenaryPos = i;
								list.add(0L);
								continue;
							}
						}
					}
					
					GuildMercenary guildMercenary = GuildMercenaryProvider.getDefault().findByGuild(user, roleId);
					if (guildMercenary == null) {
						return 513;
					}
					
					mercenaryId= roleId;
					mercenaryPos = i;
				}else if(type == 30 || type == 39) {
					// Rejects ids that would not fit the int cast on the next check, so a large
					// long cannot be truncated into a different era role id.
					if(roleId >= Integer.MAX_VALUE) {
						return 3863;
					}
					if (!PlayerEraHelper.getDefault().isEraRole(user.getId(), (int)roleId)) {
						return 3863;
					}

					if (mercenaryId != 0) {
						if (mercenaryId != roleId) {
							return 4355;
						} else {
							if (mercenaryPos != i) {
								mercenaryPos = i;
								list.add(0L);
								continue;
							}
						}
					}
					
					mercenaryId= roleId;
					mercenaryPos = i;
				}else {
					return 4356;
				}
				// The outside role's slot is stored as 0 in the member array; its id and slot live
				// on the unit as mercenaryId and mercenaryPos, and buildFormationMsg puts it back
				// into the slot.
				list.add(0L);
				
				otherCount++;
				continue;
			}

			//其它编队上的角色不能重复
			if (otherRoles.contains(roleId)) {
				return 545;
			}

			playerRoleUnit = playerRoleUnitSet.get(roleId);
			code = checkRole(playerRoleUnit, type);
			if (code != 0) {
				return code;
			}
			
			// Builds the quality histogram used for the type-0 practice mission trigger below.
			byte quality = playerRoleUnit.getTargetQuality();
			Integer pnum = qmap.get(quality);
			qmap.put(quality, pnum == null?1:(pnum+1));
			
			list.add(roleId);
			if(!roles.contains(playerRoleUnit.getTemplateId())) {
				roles.add(playerRoleUnit.getTemplateId());
			}

			count++;
		}

		// Converts the requested joint ids into star-specific config ids. For types other than 42
		// and 43, only the player's active spells are used, duplicates by joint id are dropped,
		// and the current star is applied. For 42 and 43, the raw ids are looked up at star 5. A
		// missing config leaves 0 in that position.
		int[] jointSpellRoleArray = null;
		if (jointSpellRoleIds != null && !jointSpellRoleIds.isEmpty()) {
			if (type != 43 && type != 42) {
				PlayerJointSpellSet set = PlayerJointSpellProvider.getDefault().get(user.getId());
				List<PlayerJointSpell> jointList = new ArrayList<>();
				PlayerJointSpell jointSpell = null;
				List<Integer> ids = new ArrayList<>();
				for (int i = 0; i < jointSpellRoleIds.size(); i++) {
					jointSpell = set.get(jointSpellRoleIds.get(i));
					if (jointSpell != null && jointSpell.isActive() && !ids.contains(jointSpell.getJointId())) {
						jointList.add(jointSpell);
						ids.add(jointSpell.getJointId());
					}
				}

				// At most two joint spells are kept. With three valid active spells, only the
				// first two in request order are stored.
				jointSpellRoleArray = new int[jointList.size() > 2 ? 2 : jointList.size()];
				for (int i = 0; i < jointSpellRoleArray.length; i++) {
					jointSpell = jointList.get(i);
					JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getConfig(jointSpell.getJointId(), jointSpell.getStar());
					if (config != null) {
						jointSpellRoleArray[i] = config.getId();
					}
				}
			} else {
				jointSpellRoleArray = new int[jointSpellRoleIds.size() > 2 ? 2 : jointSpellRoleIds.size()];
				for (int i = 0; i < jointSpellRoleArray.length; i++) {
					JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getConfig((int)jointSpellRoleIds.get(i), (byte)5);
					if (config != null) {
						jointSpellRoleArray[i] = config.getId();
					}
				}
			}
		}
		
		// A formation holding only an outside role returns 546. An all-empty request is refused
		// with 514, except for types 32 to 34, where it clears the members. That clearing path
		// sets the new joint-spell array, saves, sends and returns 0 without touching the
		// mercenary fields.
		if (count == 0) {
			if (otherCount > 0) {
				return 546;
			}

			if (type >= 32 && type <= 34) {
				// 退编
				PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, type, false);
				PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
				playerFormation.setJointSpellArray(jointSpellRoleArray);
				long[] members = playerFormation.getMemberArray();
				for (int i = 0; i < members.length; i++) {
					members[i] = 0;
				}
				playerFormation.initMembers();
				playerFormationProvider.updateDB(playerFormation);

				sendMsg(user, playerFormationUnit);

				return 0;
			}
			return 514;
		} 
		if (count + otherCount <= 0) {
			if (type == 12) {
				return 0;
			}
			return 514;
		}
		// At most five occupied slots counting the outside role. For example, five own roles plus
		// a mercenary gives 6 and returns 516.
		if (count + otherCount > 5) {
			return 516;
		}

		PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, type, false);
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		playerFormation.setJointSpellArray(jointSpellRoleArray);
		long[] members = playerFormation.getMemberArray();
		// list holds one entry per requested slot, so this writes slots 0 to 8 of the live member
		// array.
		for (int i = 0; i < list.size(); i++) {
			members[i] = (long) list.get(i);
		}
		
		// A new outside role is recorded on the unit; types 30 and 39 also tell the era helper
		// which slot holds it. Without one, the era role is released for those types and any stale
		// mercenary fields are reset.
		if(mercenaryId != 0) {
			playerFormationUnit.setMercenaryId(mercenaryId);
			playerFormationUnit.setMercenaryPos(mercenaryPos);
			
			if(playerFormationUnit.getType() == 30 || playerFormationUnit.getType() == 39) {
				//更新远征状态
				PlayerEraHelper.getDefault().updateEraRole(user.getId(), mercenaryPos);
			}
		}else {
			if(playerFormationUnit.getType() == 30 || playerFormationUnit.getType() == 39) {
				PlayerEraHelper.getDefault().downEraRole(user.getId());
			}
			if(playerFormationUnit.getMercenaryId() != 0) {
				playerFormationUnit.setMercenaryId(0);
				playerFormationUnit.setMercenaryPos((byte)0);
			}
		}
		
		// Called after each direct write to the member array, here as in the other writers, before
		// the record is saved.
		playerFormation.initMembers();
		playerFormationProvider.updateDB(playerFormation);

		// 发送阵型信息
		sendMsg(user, playerFormationUnit);
		
		// Each mode that keeps its own copy of the formation gets attributes recomputed first,
		// then receives the updated unit: siege for types 25 to 29, god-fight types, and dragon
		// cave for 13 and 14.
		if (type >= 25 && type <= 29) {
			// 重新初始化角色属性
			AttributeCalculator.getDefault().resetFormation(user, playerFormationUnit);
			
			//更新攻城战编队
			GuildSiegeHelper.getDefault().modifyFormation(false, user, playerFormationUnit);
		} else if (GodFightHelper2.getDefault().isGodFight(type)) {
			// 重新初始化角色属性
			AttributeCalculator.getDefault().resetFormation(user, playerFormationUnit);
			//更新征神战编队
			GodFightHelper2.getDefault().modifyFormation(false, user, playerFormationUnit);
		}  else if (type >= 13 && type <= 14) {
			// 重新初始化角色属性
			AttributeCalculator.getDefault().resetFormation(user, playerFormationUnit);
			//更新龙窟编队
			DragonCaveHelper.getDefault().modifyFormation(user, playerFormationUnit);
		}
		
		// Turns per-quality counts into "quality or better" counts before triggering mission 1034.
		// For example, qmap {3:2, 5:1} becomes {3:3, 5:1}. The copy is summed while reading the
		// untouched qmap, so additions do not compound.
		if(type == 0 && !qmap.isEmpty()) {
			if(qmap.size()>1) {
				Map<Byte, Integer> countMap = new HashMap<>(qmap);
				byte q = 0;
				for(Map.Entry<Byte, Integer> entry:countMap.entrySet()) {
					q  = entry.getKey();
					for(Map.Entry<Byte, Integer> entry2:qmap.entrySet()) {
						if(entry2.getKey() > q) {
							countMap.put(q, countMap.get(q)+entry2.getValue());
						}
					}
				}
				qmap = countMap;
			}
			for(Map.Entry<Byte, Integer> entry:qmap.entrySet()) {
				PlayerPracticeMissionHelper.getDefault().trigger(user, 1034, entry.getValue(), entry.getKey());
			}
		}
		
		// Resends the main-interface list only for type 0 and only while the player has no custom
		// main list.
		this.updateMainFormationMsg(user, type);
		
		return 0;
	}

	/**
	 * Non-god-fight types are ignored and still return 0. Otherwise all members and joint spells
	 * are cleared, saved and sent, attributes are reset, and the god-fight helper is told the
	 * formation went down.
	 */
	public short downGodFightFormation(IUser user, int type) {
		if(!GodFightHelper2.getDefault().isGodFight((byte)type)) {return 0;}
		
		PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, type, false);
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		playerFormation.setJointSpellArray(null);
		long[] members = playerFormation.getMemberArray();
		for(int i = 0; i < members.length; i++) {
			members[i] = 0;
		}
		
		playerFormation.initMembers();
		playerFormationProvider.updateDB(playerFormation);
		
		sendMsg(user, playerFormationUnit);

		// 重新初始化角色属性
		AttributeCalculator.getDefault().resetFormation(user, playerFormationUnit);

		//更新征神战编队
		GodFightHelper2.getDefault().downFormation(user, type, playerFormationUnit);
		
		logger.info("downGodFightFormation ok playerId={}, type={}", user.getPlayerId(), type);
		
		return 0;
	}

	/**
	 * For the group returned by FormationConstants.getTypes, but only when the group has more than
	 * one type and contains this type, removes from every other formation of the group any
	 * positive member listed in roleIds. It also removes any joint spell whose config is missing
	 * or whose joint id is being requested. Each changed formation is saved, and all of them go
	 * out in one 532 message.
	 */
	private void downOtherFormation(IUser user, byte type, List<Long> roleIds, List<Integer> jointSpellRoleIds) {
		int[] types = FormationConstants.getTypes(type);
		if(types == null || types.length <= 1) {return;}
		
		boolean has = false;
		for(int otype:types) {
			if(otype == type) {
				has = true;
				break;
			}
		}
		
		if(!has) {return;}
		
			List<PlayerFormationUnit> updates = null;
		boolean modify = false;
		int[] joints = null;
		int count = 0;
		for(int otype:types) {
			if(otype == type) {continue;}
			modify = false;
			PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, otype, false);
			PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
			
			long[] members = playerFormation.getMemberArray();
			for(int i = 0;i < members.length;i++) {
				if(members[i] > 0 && roleIds.contains(members[i])) {
					members[i] = 0;
					modify = true;
				}
			}
			
			if(modify) {
				playerFormation.initMembers();
			}
			
			joints = playerFormation.getJointSpellArray();
			if(joints != null && joints.length > 0) {
				count = 0;
				JointSpellStarConfig cofing = null;
				for(int i = 0;i < joints.length;i++) {
					if(joints[i] == 0) {
						count++;
						continue;
					}
					cofing = JointSpellStarConfigProvider.getDefault().getCofing(joints[i]);
					if(cofing == null || jointSpellRoleIds.contains(cofing.getJointId())) {
						joints[i] = 0;
						count++;
					}
				}
				// Surviving nonzero ids are packed in order into a shorter array, or null when
				// none survive. For example, [A, B] with A removed becomes [B]. Any zero entry
				// also counts, so [0, B] is rewritten to [B] and saved.
				if(count > 0) {
					int[] vals = count >= joints.length?null:new int[joints.length-count];
					if(vals != null) {
						for(int i = 0,index = 0;i < vals.length;i++) {
							for(int j = index;j < joints.length;j++) {
								if(joints[j] == 0) {continue;}
								vals[i] = joints[j];
								joints[j] = 0;
								index = j+1;
								break;
							}
						}
					}
					playerFormation.setJointSpellArray(vals);
					
					modify = true;
				}
			}
			if(modify) {
				playerFormationProvider.updateDB(playerFormation);
				
				if(updates == null) {
					updates = new ArrayList<>();
				}
				updates.add(playerFormationUnit);
			}
		}
		
		this.sendMsgs(user, updates);
	}

	/**
	 * Same joint-spell cleanup as the overload above without touching members; used by
	 * modifyJointSpell.
	 */
	private void downOtherFormation(IUser user, byte type, List<Integer> jointSpellRoleIds) {
		int[] types = FormationConstants.getTypes(type);
		if(types == null || types.length <= 1) {return;}
		
		boolean has = false;
		for(int otype:types) {
			if(otype == type) {
				has = true;
				break;
			}
		}
		
		if(!has) {return;}
		
			List<PlayerFormationUnit> updates = null;
		boolean modify = false;
		int[] joints = null;
		int count = 0;
		for(int otype:types) {
			if(otype == type) {continue;}
			modify = false;
			PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, otype, false);
			PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
			
			joints = playerFormation.getJointSpellArray();
			if(joints != null && joints.length > 0) {
				count = 0;
				JointSpellStarConfig cofing = null;
				for(int i = 0;i < joints.length;i++) {
					if(joints[i] == 0) {
						count++;
						continue;
					}
					cofing = JointSpellStarConfigProvider.getDefault().getCofing(joints[i]);
					if(cofing == null || jointSpellRoleIds.contains(cofing.getJointId())) {
						joints[i] = 0;
						count++;
					}
				}
				if(count > 0) {
					int[] vals = count >= joints.length?null:new int[joints.length-count];
					if(vals != null) {
						for(int i = 0,index = 0;i < vals.length;i++) {
							for(int j = index;j < joints.length;j++) {
								if(joints[j] == 0) {continue;}
								vals[i] = joints[j];
								joints[j] = 0;
								index = j+1;
								break;
							}
						}
					}
					playerFormation.setJointSpellArray(vals);
					
					modify = true;
				}
			}
			if(modify) {
				playerFormationProvider.updateDB(playerFormation);
				
				if(updates == null) {
					updates = new ArrayList<>();
				}
				updates.add(playerFormationUnit);
			}
		}
		
		this.sendMsgs(user, updates);
	}

	/**
	 * Counts owned roles in the formation whose target quality is at least the given value. NPC,
	 * activity and empty slots are skipped because only positive ids found in the role set count.
	 */
	public int countRoleNum(IUser user, int formationType, byte quality) {
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		
		PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, formationType, false);
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		long[] members = playerFormation.getMemberArray();
		
		int count = 0;
		long instanceId = 0;
		PlayerRoleUnit playerRoleUnit = null;
		for (int i = 0; i < members.length; i++) {
			instanceId = members[i];
			if (instanceId > 0 && playerRoleUnitSet.containsKey(instanceId)) {
				playerRoleUnit = playerRoleUnitSet.get(instanceId);
				if (playerRoleUnit != null) {
					if (playerRoleUnit.getTargetQuality() >= quality) {
						count++;
					}
				}
			}
		}
		
		return count;
	}

	/**
	 * Replaces only the joint spells of a formation. More than two ids return 1, and an empty list
	 * stores null. Otherwise the requested joints are first stripped from linked formations. Then
	 * ids are resolved to config ids as in modifyFormation, and the call fails with 12806 when a
	 * config id is already used by another formation of the team group.
	 */
	public short modifyJointSpell(IUser user, byte type, List<Integer> jointSpellRoleIds) {
		if(jointSpellRoleIds.size() > 2) {return 1;}
		
		if(!RoadHelper.getDefault().isOpenFormation(user, type)) {
			return 23;
		}
		
		List<PlayerJointSpell> jointList = new ArrayList<>();
		int[] jointSpellRoleArray = null;
		if (jointSpellRoleIds != null && !jointSpellRoleIds.isEmpty()) {
			
			//下羁绊
			downOtherFormation(user, type, jointSpellRoleIds);
			
			if (type != 43 && type != 42) {
				PlayerJointSpellSet set = PlayerJointSpellProvider.getDefault().get(user.getId());
				PlayerJointSpell jointSpell = null;
				List<Integer> ids = new ArrayList<>();
				for(byte i = 0;i < jointSpellRoleIds.size();i++) {
					jointSpell = set.get(jointSpellRoleIds.get(i));
					if(jointSpell != null && jointSpell.isActive() && !ids.contains(jointSpell.getJointId())) {
						jointList.add(jointSpell);
						ids.add(jointSpell.getJointId());
					}
				}
				
				jointSpellRoleArray = new int[jointList.size() > 2?2:jointList.size()];
				// Writing by jointList index cannot overflow the array here because the size check
				// above caps jointList at two entries.
				for(byte i = 0;i < jointList.size();i++) {
					jointSpell = jointList.get(i);
					JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getConfig(jointSpell.getJointId(), jointSpell.getStar());
					if (config != null) {
						jointSpellRoleArray[i] = config.getId();
					}
				}
			} else {
				jointSpellRoleArray = new int[jointSpellRoleIds.size() > 2 ? 2 : jointSpellRoleIds.size()];
				for(byte i = 0;i < jointSpellRoleIds.size();i++) {
					int jointId = jointSpellRoleIds.get(i);
					JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getConfig(jointId, (byte)5);
					if(config != null) {
						jointSpellRoleArray[i] = config.getId();
					}
				}
			}
			
			if(hasSameJointSpell(user, type, jointSpellRoleArray)) {
				return 12806;
			}
		}
		
		PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, type, false);
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		playerFormation.setJointSpellArray(jointSpellRoleArray);
		playerFormationProvider.updateDB(playerFormation);
		
		sendJointSpellsMsg(user, playerFormationUnit);
		
		return 0;
	}

	/**
	 * Sends command 540 with joint ids, not config ids, translated back through
	 * JointSpellStarConfig; zero entries and unknown configs are left out.
	 */
	public void sendJointSpellsMsg(IUser user, PlayerFormationUnit playerFormationUnit) {
		S2CRoleMsg.UpdateUserJointSpellResponse.Builder builder = S2CRoleMsg.UpdateUserJointSpellResponse.newBuilder();
		builder.setType(playerFormationUnit.getType());
		
		int[] jointSpellIds = playerFormationUnit.getJointSpellArray();
		if(jointSpellIds != null && jointSpellIds.length > 0) {
			JointSpellStarConfig config = null;
			for(int id:playerFormationUnit.getJointSpellArray()){
				if(id > 0) {
					config = JointSpellStarConfigProvider.getDefault().getCofing(id);
					if(config != null) {
						builder.addJointSpellIds(config.getJointId());
					}
				}
			}
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(540, builder.build().toByteArray()));
	}

	/**
	 * Returns the live stored array, not a copy, or null when the formation has no joint spells.
	 */
	public int[] getJointSpellIdList(IUser user, int formationType) {
		PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, formationType, false);
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		int[] joints = playerFormation.getJointSpellArray();
		if(joints == null || joints.length <= 0) {
			return null;
		}
		
		return joints;
	}
	
	/**
	 * 获取角色表
	 * @param user
	 * @param formationType
	 * @return key：角色实例id，value：角色id
	 */
	public Map<Long, Integer> getRoleMap(IUser user, int formationType) {
		// Ids not found in the role set, such as NPC or activity ids, are left out, so the map can
		// have fewer entries than occupied slots.
		Map<Long, Integer> roleMap = new HashMap<>();
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerFormationUnit unit = getDefault().getPlayerFormationUnit(user, formationType, false);
		for (long id : unit.getMemberArray()) {
			if (id != 0) {
				PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(id);
				if (playerRoleUnit != null) {
					roleMap.put(id, playerRoleUnit.getTemplateId());
				}
			}
		}

		return roleMap;
	}
	
	/**
	 * 返回编队上所有的角色id
	 * @param user
	 * @param type
	 * @return
	 */
	private List<Long> getTeamAllOtherRoles(IUser user, byte type){
		// Gathers positive member ids from every other formation of the first CHECK_TEAM_FORMATION
		// group containing this type; a type in no group yields an empty list.
		List<Long> list = new ArrayList<>();
		int[] types = getTeamAllTypes(user, type);
		if(types == null || types.length <= 1) {return list;}
		
		for(int otype:types) {
			if(otype == type) {continue;}
			PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, otype, false);
			long[] members = playerFormationUnit.getMemberArray();
			for(int i = 0;i < members.length;i++) {
				if(members[i] > 0) {
					list.add(members[i]);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * 获取编队
	 * @param type
	 * @return
	 */
	private int[] getTeamAllTypes(IUser user, byte type) {
		// Returns the first group that contains the type, or null when no group does or the list
		// is empty.
		List<int[]> list = FormationConstants.CHECK_TEAM_FORMATION;
		if(list.isEmpty()){return null;}
		
		for(int[] types:list) {
			for(int otype:types) {
				if(otype == type) {
					return types;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Compares stored config ids from the other formations of the team group against the given
	 * ones, so each id is tied to both a joint and a star. Zero entries are compared like any
	 * other value.
	 */
	public boolean hasSameJointSpell(IUser user, byte type, int[] jointSpellRoleIds) {
		if(jointSpellRoleIds == null) {return false;}

		int[] selectArrays = getTeamAllTypes(user, type);
		if(selectArrays == null) {return false;}
		
		for(int ftype:selectArrays) {
			if(ftype == type) {continue;}
			
			PlayerFormationUnit playerFormationUnit = getPlayerFormationUnit(user, ftype, false);
			PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
			
			//同编队羁绊是否重复
			int[] joints = playerFormation.getJointSpellArray();
			if(joints == null || joints.length <= 0) {continue;}
			
			for(int existingId:joints) {
				for(int jointId:jointSpellRoleIds) {
					if(existingId == jointId) {
						return true;
					}
				}
			}
		}
		
		return false;
	}

	/**
	 * Only types 1 to 4 restrict roles: the role's template must exist (else 3) and its camp must
	 * equal the type number (else 14); all other types accept any owned role.
	 */
	public short checkRole(PlayerRoleUnit role, byte type) {
		if (type >= 1 && type <= 4) {// 阵营
			RoleTemplate template = RoleTemplateManager.getDefault().get(role.getTemplateId());
			if (template == null) {
				return 3;
			}
			if (template.getCamp() != type) {// 阵营验证
				return 14;
			}
		}

		return 0;
	}

	/**
	 * Plain lookup without pruning; still creates the formation when it does not exist.
	 */
	public PlayerFormationUnit getPlayerFormationUnit(IUser user, int type, boolean reset) {
		return getPlayerFormationUnit(user, type, reset, false);
	}

	/**
	 * 
	 * @param user
	 * @param type
	 * @param reset
	 * @param notEmpty true:为空时，上一个最大战力
	 * @return
	 */
	public PlayerFormationUnit getPlayerFormationUnit(IUser user, int type, boolean reset, boolean notEmpty) {
		// 获取角色编队信息
		PlayerFormationSet playerFormationSet = playerFormationProvider.get(user.getId());
		// A missing formation is created and stored in the player's set. Reset prunes missing
		// roles and recomputes attributes; notEmpty alone prunes and fills the formation without
		// recomputing.
		PlayerFormationUnit playerFormationUnit = playerFormationSet.get(type);
		if (playerFormationUnit == null) {
			playerFormationUnit = playerFormationProvider.newUnit(user.getId(), type);
			playerFormationSet.put(playerFormationUnit);
		}
		
		if(reset) {
			checkFormation(user, playerFormationUnit, notEmpty);
			
			AttributeCalculator.getDefault().resetFormation(user, playerFormationUnit);
		}else {
			if(notEmpty) {
				checkFormation(user, playerFormationUnit, notEmpty);
			}
		}
		
		return playerFormationUnit;
	}

	public PlayerFormationUnit getDefaultFormationUnit(IUser user, boolean reset) {
		return getPlayerFormationUnit(user, 0, reset);
	}

	/**
	 * 发送所有阵型信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Before the full resync, every unit's outside role is dropped, and formations are pruned
		// of roles the player no longer owns.
		PlayerFormationSet packSet = playerFormationProvider.get(user.getId());
		S2CRoleMsg.GetFormationMsg.Builder builder = S2CRoleMsg.GetFormationMsg.newBuilder();
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		for (PlayerFormationUnit playerFormationUnit : packSet.values()) {
			if(playerFormationUnit.getMercenaryId() > 0) {
				playerFormationUnit.setMercenaryId(0);
				playerFormationUnit.setMercenaryPos((byte)0);
			}
			
			checkExists(user, playerFormationUnit, playerRoleUnitSet, false);
			
			builder.addFormationInfo(buildFormationMsg(playerFormationUnit));
		}

		CmdUtils.sendCMD(user, new CommandMessage(532, builder.build().toByteArray()));
	}

	/**
	 * The slot at mercenaryPos reports the outside role's id instead of the stored 0 when one is
	 * set. Joint spells are reported as joint ids.
	 */
	public S2CRoleMsg.FormationInfo buildFormationMsg(PlayerFormationUnit playerFormationUnit) {
		S2CRoleMsg.FormationInfo.Builder builder = S2CRoleMsg.FormationInfo.newBuilder();
		builder.setType(playerFormationUnit.getType());
		long[] members = playerFormationUnit.getMemberArray();
		for (int i = 0; i < members.length; i++) {
			if(i == playerFormationUnit.getMercenaryPos() && playerFormationUnit.getMercenaryId() != 0) {
				builder.addRoleId(playerFormationUnit.getMercenaryId());
			}else {
				builder.addRoleId(members[i]);
			}
		}
		if(playerFormationUnit.getJointSpellArray() != null) {
			JointSpellStarConfig config = null;
			for(int id:playerFormationUnit.getJointSpellArray()){
				if(id > 0) {
					config = JointSpellStarConfigProvider.getDefault().getCofing(id);
					if(config != null) {
						builder.addJointSpellRoleIds(config.getJointId());
					}
				}
			}
		}
		return builder.build();
	}

	/**
	 * 检测阵型信息
	 * 
	 * @param user
	 * @param playerFormationUnit
	 * @return
	 */
	private boolean checkFormation(IUser user, PlayerFormationUnit playerFormationUnit, boolean notEmpty) {
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		return checkExists(user, playerFormationUnit, playerRoleUnitSet, notEmpty);
	}

	/**
	 * Types 42 and 43 are skipped because their members are not in the player's role set.
	 * Otherwise slots whose role no longer exists become 0. When notEmpty is set, or a type-30
	 * formation is empty, the highest-power role is written to slot index 4. Returns true only if
	 * it saved something.
	 */
	private boolean checkExists(IUser user, PlayerFormationUnit playerFormationUnit, PlayerRoleUnitSet playerRoleUnitSet, boolean notEmpty) {
		if(playerFormationUnit.getType() == 42 || playerFormationUnit.getType() == 43) {return false;}
		
		boolean update = false;
		PlayerRoleUnit playerRoleUnit = null;
		
		PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
		long[] members = playerFormation.getMemberArray();
		
		for(byte i = 0;i < members.length;i++) {
			if(members[i] > 0) {
				playerRoleUnit = playerRoleUnitSet.get(members[i]);
				if(playerRoleUnit == null){
					members[i] = 0;
					update = true;
				}
			}
		}
		
		if(notEmpty || (playerFormation.getType() == 30 && playerFormationUnit.isEmpty())) {
			playerRoleUnit = playerRoleUnitSet.getMaxPowerRole();
			if(playerRoleUnit != null) {
				members[4] = playerRoleUnit.getInstanceId();
				update = true;
			}
		}
		
		if(update) {
			playerFormation.initMembers();
			
			playerFormationProvider.updateDB(playerFormation);
		}
		
		return update;
	}

	public void sendMsgs(IUser user, List<PlayerFormationUnit> playerFormations) {
		// Null or empty input sends nothing, which lets callers pass an unset list.
		if(playerFormations == null || playerFormations.isEmpty()) {return;}

		S2CRoleMsg.GetFormationMsg.Builder builder = S2CRoleMsg.GetFormationMsg.newBuilder();
		for(PlayerFormationUnit playerFormationUnit:playerFormations) {
			builder.addFormationInfo(buildFormationMsg(playerFormationUnit));
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(532, builder.build().toByteArray()));
	}

	/**
	 * 发送阵型信息
	 * 
	 * @param user
	 * @param playerFormationUnit
	 */
	public void sendMsg(IUser user, PlayerFormationUnit playerFormationUnit) {
		if(playerFormationUnit == null) {return;}
		
		S2CRoleMsg.GetFormationMsg.Builder builder = S2CRoleMsg.GetFormationMsg.newBuilder();
		builder.addFormationInfo(buildFormationMsg(playerFormationUnit));

		CmdUtils.sendCMD(user, new CommandMessage(532, builder.build().toByteArray()));
	}

	/**
	 * 下阵
	 * @param user
	 * @param roles
	 */
	public void downFormation(IUser user, List<PlayerRoleUnit> roles) {
		PlayerFormationSet formationSet = playerFormationProvider.get(user.getId());
		List<PlayerFormationUnit> sends = null;
		
		List<PlayerFormationUnit> list = new ArrayList<>(formationSet.values());
		for (PlayerFormationUnit playerFormationUnit : list) {
			if(playerFormationUnit.isEmpty()){continue;}
			for (PlayerRoleUnit role : roles) {
					if (playerFormationUnit.downFormation(role.getInstanceId())) {
						if(sends == null) {
							sends = new ArrayList<>();
							sends.add(playerFormationUnit);
						}else {
							if(!sends.contains(playerFormationUnit)){
								sends.add(playerFormationUnit);
							}
						}
					}
			}
		}
		
		if (sends != null) {
			PlayerFormation playerFormation = null;
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			for (PlayerFormationUnit playerFormationUnit : sends) {
				if (!checkExists(user, playerFormationUnit, playerRoleUnitSet, false)) {
					playerFormation = playerFormationUnit.getPlayerFormation();
					playerFormation.initMembers();
					playerFormationProvider.updateDB(playerFormation);
				}
			}
			
			sendMsgs(user, sends);
		}
	}
	
	/**
	 * 关联下阵
	 * @param user
	 * @param roleId
	 * @param linkId 关联的角色id
	 */
	public void checkDownLinkFormation(IUser user, long roleId, long linkId) {
		PlayerFormationSet formationSet = playerFormationProvider.get(user.getId());
		List<PlayerFormationUnit> sends = null;
		
		//普通编队
		List<PlayerFormationUnit> list = new ArrayList<>(formationSet.values());
		for (PlayerFormationUnit playerFormationUnit : list) {
			if(playerFormationUnit.isEmpty()){continue;}
			//普通编队不能同时存在时，下阵
			boolean isAbs = playerFormationUnit.isFormation(roleId) & playerFormationUnit.isFormation(linkId);
			if(isAbs) {
				if (playerFormationUnit.downFormation(roleId)) {
					if(sends == null) {
						sends = new ArrayList<>();
						sends.add(playerFormationUnit);
					}else {
						if(!sends.contains(playerFormationUnit)){
							sends.add(playerFormationUnit);
						}
					}
				}
			}
		}
		
		//功能性编队
		for(int[] array:FormationConstants.FUNCTION_FORMATION) {
			PlayerFormationUnit formationUnit = null;
			List<PlayerFormationUnit> tianchiList = new ArrayList<>();
			List<PlayerFormationUnit> linkList = new ArrayList<>();
			for(int type:array) {
				formationUnit = formationSet.get(type);
				if(formationUnit == null) {continue;}
				
				if(formationUnit.isFormation(roleId)) {
					tianchiList.add(formationUnit);
				}else if(formationUnit.isFormation(linkId)) {
					linkList.add(formationUnit);
				}
			}
			
			if(tianchiList.isEmpty() || linkList.isEmpty()) {continue;}
			
			for(PlayerFormationUnit f:tianchiList) {
				if(f.downFormation(roleId)) {
					if(sends == null) {
						sends = new ArrayList<>();
						sends.add(f);
					}else {
						if(!sends.contains(f)){
							sends.add(f);
						}
					}
				}
			}
		}
		
		if(sends != null) {
			PlayerFormation playerFormation = null;
			PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
			for (PlayerFormationUnit playerFormationUnit : sends) {
				if (!checkExists(user, playerFormationUnit, playerRoleUnitSet, false)) {
					playerFormation = playerFormationUnit.getPlayerFormation();
					playerFormation.initMembers();
					playerFormationProvider.updateDB(playerFormation);
				}
			}
			
			sendMsgs(user, sends);
		}
	}
	
	/**
	 * 清空阵型信息
	 * 
	 * @param user
	 * @param type
	 */
	public void clearFormation(IUser user, int type) {
		clearFormation(user, type, true);
	}
	
	/**
	 * An unknown type finds no unit and does nothing; unlike getPlayerFormationUnit, this does not
	 * create the formation.
	 */
	public void clearFormation(IUser user, int type, boolean clearJointSpell) {
		PlayerFormationSet formationSet = playerFormationProvider.get(user.getId());
		PlayerFormationUnit playerFormationUnit = formationSet.get(type);

		clearFormation(user, playerFormationUnit, clearJointSpell);
	}
	
	/**
	 * Always drops the cached attribute array. Power is zeroed only if some member was set. The
	 * record is saved when members or joint spells changed, and messages go out only to an online
	 * user: 532 for members, 540 for joint spells.
	 */
	public void clearFormation(IUser user, PlayerFormationUnit playerFormationUnit, boolean clearJointSpell) {
		if (playerFormationUnit != null) {
			boolean update = false;
			boolean clear = false;
			PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
			playerFormationUnit.setAttributeArray(null);
			long[] members = playerFormation.getMemberArray();
			for (int i = 0; i < members.length; i++) {
				if(members[i] > 0) {
					clear = true;
				}
				members[i] = 0;
			}
			boolean jointSpell = false;
			if(clearJointSpell) {
				if((jointSpell = playerFormation.getJointSpellArray() != null)) {
					playerFormation.setJointSpellArray(null);
					update = true;
				}
			}
			
			if(clear) {
				playerFormation.initMembers();
				playerFormation.setPower(0);
				update = true;
			}
			
			if(update) {
				playerFormationProvider.updateDB(playerFormation);
			}

			if(user.isOnline()) {
				if(clear) {
					sendMsg(user, playerFormationUnit);
				}
				if(jointSpell) {
					sendJointSpellsMsg(user, playerFormationUnit);
				}
			}
		}
	}

	/** 修改主界面编队 */
	public short modifyMainFormation(IUser user, List<Long> roleIds) {
		if(roleIds.isEmpty()) {return 1;}
		
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		List<Long> list = new ArrayList<>(9);
		PlayerRoleUnit playerRoleUnit = null;
		int count = 0;
		for (byte i = 0; i < roleIds.size(); i++) {
			long roleId = (long) roleIds.get(i);
			if (roleId == 0) {
				list.add(roleId);
				continue;
			}

			playerRoleUnit = playerRoleUnitSet.get(roleId);
			if (playerRoleUnit == null) {continue;}
			list.add(roleId);
			count++;
		}

		if(count > 5) {
			return 516;
		}

		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		playerRecord.getMemberList().clear();
		
		for(Long roleId:list) {
			playerRecord.putMember(roleId);
		}
		playerRecord.initMembers();
		
		PlayerRecordProvider.getDefault().updateDB(playerRecord);

		sendMainFormationMsg(user);
		
		return 0;
	}

	/**
	 * 下阵
	 * @param user
	 * @param roles
	 */
	public void downMainFormation(IUser user, List<PlayerRoleUnit> roles) {
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		
		List<Long> list = playerRecord.getMemberList();
		for (PlayerRoleUnit role : roles) {
			if(list.contains(role.getInstanceId())) {
				// Long.valueOf selects remove(Object); a plain long would be widened to remove(int
				// index).
				list.remove(Long.valueOf(role.getInstanceId()));
			}
		}
		playerRecord.initMembers();
		
		PlayerRecordProvider.getDefault().updateDB(playerRecord);

		sendMainFormationMsg(user);
	}

	public void resetMainFormation(IUser user) {

	}
	
	/**
	 * While the player has no custom main list, the main view mirrors formation 0, so only a
	 * change to type 0 needs this 538 resend.
	 */
	public void updateMainFormationMsg(IUser user, byte type) {
		if(type != 0) {return;}
		
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		if(playerRecord.getMemberList() != null && !playerRecord.getMemberList().isEmpty()) {return;}
		
		S2CRoleMsg.SendUserFormationMsg.Builder builder = S2CRoleMsg.SendUserFormationMsg.newBuilder();

		PlayerFormationSet set = playerFormationProvider.get(user.getId());
		PlayerFormationUnit unit = set.get(0);
		for(long roleId : unit.getMemberList()) {
			builder.addRoleId(roleId);
		}

		CmdUtils.sendCMD(user, new CommandMessage(538, builder.build().toByteArray()));
	}

	public void sendMainFormationMsg(IUser user) {
		S2CRoleMsg.SendUserFormationMsg.Builder builder = S2CRoleMsg.SendUserFormationMsg.newBuilder();

		// Sends the custom list when one exists, otherwise the members of formation 0, as command
		// 538.
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		if (playerRecord.getMemberList() == null || playerRecord.getMemberList().isEmpty()){
			PlayerFormationSet set = playerFormationProvider.get(user.getId());
			PlayerFormationUnit unit = set.get(0);
			for(long roleId : unit.getMemberList()) {
				builder.addRoleId(roleId);
			}
		} else {
			for(long roleId : playerRecord.getMemberList()) {
				builder.addRoleId(roleId);
			}
		}

		CmdUtils.sendCMD(user, new CommandMessage(538, builder.build().toByteArray()));
	}
	
	/**
	 * 检测援军
	 * @param user
	 * @param formationType
	 */
	public void checkMercenary(IUser user, int formationType) {
		// Drops the outside role when its guild mercenary is gone, the era helper no longer
		// reports it, or the type does not allow outside roles. A 532 message is sent whenever one
		// was set, whether or not it was cleared.
		PlayerFormationSet set = playerFormationProvider.get(user.getId());
		PlayerFormationUnit unit = set.get(formationType);
		if(unit == null) {return;}
		
		if(unit.getMercenaryId() == 0) {return;}
		
		boolean clear = false;
		long mercenaryId = unit.getMercenaryId();
		if(BattleUtil.canMercenary(formationType)) {
			GuildMercenary guildMercenary = GuildMercenaryProvider.getDefault().findByGuild(user, mercenaryId);
			if (guildMercenary == null){
				clear = true;
			}
		}else if (formationType == 30 || formationType == 39) {
			if (!PlayerEraHelper.getDefault().isEraRole(user.getId(), (int)mercenaryId)) {
				clear = true;
			}
		} else {
			clear = true;
		}
		
		if(clear) {
			unit.setMercenaryId(0);
			unit.setMercenaryPos((byte)0);
		}
		
		sendMsg(user, unit);
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 3000401;
	}

	@Override
	public void openTrigger(IUser user) {
	}
	
	/**
	 * Sends all formations in one 532 message, dropping outside roles first, then the
	 * main-interface list as 538.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
		sendMainFormationMsg(user);
	}

	/**
	 * 复制编队
	 * @param user
	 * @param sup
	 * @param target
	 * @param countAttr
	 */
	public void copy(IUser user, int sup, int target, boolean countAttr) {
		// Copies members and joint spells only into an empty target from a non-empty source. When
		// the source has no joint spells, the target keeps its own. Outside roles are not copied.
		// Any error is logged and swallowed.
		try {
			PlayerFormationUnit supFormationUnit = getPlayerFormationUnit(user, sup, false);
			if(supFormationUnit.count() <= 0) {return;}

			PlayerFormationUnit targetFormationUnit = getDefault().getPlayerFormationUnit(user, target, false);
			if(targetFormationUnit.count() > 0) {return;}

			long[] roleIds = supFormationUnit.getMemberArray();
			// New arrays are built so later edits to one formation do not change the other.
			long[] copys = new long[roleIds.length];
			for(int i = 0;i < roleIds.length;i++) {
				copys[i] = roleIds[i];
			}
			PlayerFormation playerFormation = targetFormationUnit.getPlayerFormation();
			playerFormation.setMemberArray(copys);
			playerFormation.initMembers();

			int[] array = supFormationUnit.getJointSpellArray();
			if(array != null && array.length > 0) {
				int[] copyArray = new int[array.length];
				for(int i = 0;i < array.length;i++) {
					copyArray[i] = array[i];
				}
				playerFormation.setJointSpellArray(copyArray);
			}

			playerFormationProvider.updateDB(playerFormation);

			//发送阵容
			sendMsg(user, targetFormationUnit);
			sendJointSpellsMsg(user, targetFormationUnit);

			if(countAttr) {
				// 重新初始化角色属性
				AttributeCalculator.getDefault().resetFormation(user, targetFormationUnit);
			}
		} catch (Throwable e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 判断是否是上阵
	 * @param user
	 * @param formationType
	 * @param instanceId
	 * @return
	 */
	public boolean isUp(IUser user, int formationType, long instanceId) {
		// Creates the formation if it does not exist. An instanceId of 0 matches any empty slot.
		PlayerFormationUnit formationUnit = getPlayerFormationUnit(user, formationType, false);
		
		long[] roleIds = formationUnit.getMemberArray();
		if(roleIds != null) {
			for(int i = 0;i < roleIds.length;i++) {
				if(roleIds[i] == instanceId) {return true;}
			}
		}
		return false;
	}
}
