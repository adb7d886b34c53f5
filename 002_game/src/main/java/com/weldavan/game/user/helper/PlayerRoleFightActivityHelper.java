/*
 * Runs a time-limited role-fight activity: it sends the activity state to a player, starts chapter
 * battles against preset NPC line-ups, and wipes player progress and formation 42 when the
 * activity is cleared. Both sides of a battle are built by createByRoleFight from RoleFightTemp
 * arrays, with stats taken from RoleFightData rather than from the player's own units. Player
 * progress is a PlayerActivity record under act type 16. getValue holds the highest chapter whose
 * rewards were paid. getValues holds a numeric string that is non-empty and non-zero once the
 * completion reward has been given. sendMsg calls checkEmptyFormation to repair formation 42
 * before it sends.
 */
package com.weldavan.game.user.helper;

import com.weldavan.db.queue.DBQueueProvider;
import com.weldavan.game.battle.BattleCubeFormation;
import com.weldavan.game.battle.BattleJobSubmit;
import com.weldavan.game.battle.IBattleCubeFormation;
import com.weldavan.game.battle.IBattleUnit;
import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.factory.UnitFactory;
import com.weldavan.game.battle.factory.UnitSpellSetFactory;
import com.weldavan.game.battle.spell.SpellTemplate;
import com.weldavan.game.battle.spell.UnitSpellInfo;
import com.weldavan.game.battle.spell.UnitSpellSet;
import com.weldavan.game.battle.unit.IUnit;
import com.weldavan.game.battle.unit.SimpleBattleUnit;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.battle.unit.UserUnit;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;
import com.weldavan.game.db.user.activity.rolefight.ChapterData;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivity;
import com.weldavan.game.db.user.activity.rolefight.RoleFightActivityProvider;
import com.weldavan.game.db.user.activity.rolefight.RoleFightData;
import com.weldavan.game.db.user.activity.rolefight.RoleFightDataProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.other.RoleFightTemp;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleFightMsg;
import com.weldavan.game.user.log.RoleFightLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFormationSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.BattleCmdUtil;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.thread.msg.TaskMsg;
import com.weldavan.thread.msg.TaskMsgProvider;
import com.weldavan.util.ItemUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerRoleFightActivityHelper extends LogicService {
	/**
	 * Singleton, so the fields below, including the lock, are shared by every caller of
	 * getDefault.
	 */
	private static final PlayerRoleFightActivityHelper DEFAULT = new PlayerRoleFightActivityHelper();

	public static PlayerRoleFightActivityHelper getDefault() {
		return DEFAULT;
	}

	private RoleFightActivityProvider activityProvider = RoleFightActivityProvider.getDefault();
	private RoleFightDataProvider dataProvider = RoleFightDataProvider.getDefault();
	private PlayerActivityProvider playerDataProvider = PlayerActivityProvider.getDefault();
	private Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Only the clear task queued by clearAndRewards takes this lock.
	 */
	private ReentrantLock lock = new ReentrantLock();

	/**
	 * Sends nothing unless a current activity exists and isStart is true for this user.
	 */
	public void sendAllMsg(IUser user) {
		RoleFightActivity data = activityProvider.getCurActivity();
		if (data != null && data.isStart(user)) {
			this.sendMsg(user, data);
		}
	}

	public void sendMsg(IUser user, RoleFightActivity data) {
		S2CRoleFightMsg.RoleFightMsg.Builder builder = S2CRoleFightMsg.RoleFightMsg.newBuilder();
		// Start and end come from the per-user begin and end times, sent as epoch milliseconds.
		builder.setStartTime(data.getBeginTime(user).getTime());
		builder.setEndTime(data.getEndTime(user).getTime());

		// 主题NPC
		for (RoleFightTemp role : data.getTopicRoleList()) {
			builder.addTopicInfos(this.toBuilderMsg(role));
		}

		// NPC
		for (RoleFightTemp role : data.getRoleList()) {
			builder.addInfos(this.toBuilderMsg(role));
		}

		// 章节数据
		S2CRoleFightMsg.RoleFightChapter.Builder chapterMsg = null;
		// Each chapter's power starts at 0, and the two-argument toBuilderMsg adds each NPC's
		// power to it. For example, NPCs with power 1200 and 800 give a chapter power of 2000.
		for (ChapterData chapterData : data.getChapterDataList()) {
			chapterMsg = S2CRoleFightMsg.RoleFightChapter.newBuilder();
			chapterMsg.setChapter(chapterData.getChapter());
			chapterMsg.setPower(0);
			for (RoleFightTemp role : chapterData.getNpcArray()) {
				// The NPC array is positional, so empty slots are null and are skipped.
				if (role == null) {
					continue;
				}
				chapterMsg.addRoles(this.toBuilderMsg(chapterMsg, role));
			}

			for (Resource res : chapterData.getResources()) {
				chapterMsg.addItems(res.buildResMsg());
			}

			builder.addChapters(chapterMsg);
		}

		for (Resource res : data.getResources()) {
			builder.addPassRewards(res.buildResMsg());
		}

		PlayerActivity activity = playerDataProvider.getActivity(user.getId(), getActType());
		// This is the highest chapter whose rewards have already been paid.
		builder.setChapter(activity.getValue());
		// Receive is true only when getValues parses to a positive integer, so null, "" and "0"
		// all give false. Text that is not numeric makes Integer.valueOf throw
		// NumberFormatException.
		if (null == activity.getValues() || activity.getValues().length() <= 0
				|| Integer.valueOf(activity.getValues()) <= 0) {
			builder.setReceive(false);
		} else {
			builder.setReceive(true);
		}

		// Runs before the send and may clear formation 42 and refill it with the activity's role
		// ids.
		this.checkEmptyFormation(user, data);
		CmdUtils.sendCMD(user, new CommandMessage(14569, builder.build().toByteArray()));
	}

	/**
	 * 挑战主题章节
	 */
	public short challenge(IUser user, int chapter) {
		// Returns 41 if no activity has started for this user, and 1 if the chapter is unknown or
		// no NPC unit can be built. Returns 514 if formation 42 has no members, and 0 once the
		// battle has been submitted.
		RoleFightActivity data = activityProvider.getCurActivity();
		if (data != null && data.isStart(user)) {
			ChapterData chapterData = data.getChapterData(chapter);
			if (null == chapterData) {
				return 1;
			}

			IBattleCubeFormation npcSide = this.createByRoleFight(chapterData.getNpcArray(),
					chapterData.getJointSpellArrays());
			if (npcSide == null) {
				return 1;
			}
			PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
					42, false);
			if (formation.count() < 1) {
				return 514;
			}
			// Each formation member id is looked up as an activity role template, so the player
			// fights with the activity's preset stats. Members without a template leave a null
			// slot, which createByRoleFight skips. Slot i keeps position i.
			RoleFightTemp[] roleFightTemp = new RoleFightTemp[formation.getMemberArray().length];
			for (int i = 0; i < formation.getMemberArray().length; i++) {
				long roleId = formation.getMemberArray()[i];
				RoleFightTemp temp = data.getRoleTemp((int) roleId);
				if (null != temp) {
					roleFightTemp[i] = temp;
				}
			}
			// getJointSpell turns the formation's star config ids into joint ids, and
			// createByRoleFight maps those back to configs.
			IBattleCubeFormation battleFormation = this.createByRoleFight(roleFightTemp,
					this.getJointSpell(formation.getJointSpellArray()));
			// The callback reads chapterData and data from its params array by index 0 and 1, in
			// the order they are passed here.
			BattleCmdUtil.createDefaultBattle(user, (byte) 16, battleFormation, npcSide,
					new BattleJobSubmit(new Object[] { chapterData, data }) {
						@Override
						public void calculateRewards(IUser user, IRoundBattle roundBattle,
								S2CFightMsg.FightResultMsg.Builder resultBuilder, int operaType) {
							// 挑战成功 发送奖励
							if (roundBattle.isWin()) {
								ChapterData template = (ChapterData) this.getParams()[0];
								RoleFightActivity activity = (RoleFightActivity) this.getParams()[1];
								// Reads the same act type, 16, that getActType returns.
								PlayerActivity playerActivity = playerDataProvider.getActivity(user.getId(),
										(short) 16);
								// Set by either reward branch, so the record is written to the DB
								// at most once per win.
								boolean update = false;
								// 打过就不再获得
								if (template != null && template.getResources() != null
										&& template.getResources().length > 0
										&& template.getChapter() > playerActivity.getValue()) {
									// Chapter rewards are paid only when the chapter has resources
									// and is above the stored value. With a stored value of 3,
									// winning chapter 2 again gives nothing, while winning chapter
									// 4 pays out and stores 4.
									playerActivity.setValue(template.getChapter());
									DropUtil.execBattleReward(user, ItemUtil.toItems(template.getResources()),
											operaType, resultBuilder);

									update = true;
									S2CRoleFightMsg.RoleFightChapterUpdate.Builder builder = S2CRoleFightMsg.RoleFightChapterUpdate.newBuilder();
									builder.setChapter(template.getChapter());
									CmdUtils.sendCMD(user, new CommandMessage(14570, builder.build().toByteArray()));

									RoleFightLogger.win(user, activity.getTopicId(), template.getChapter());
								}

								// The completion reward needs the chapter number to be at least
								// the chapter count and getValues to be unset or "0". With 5
								// chapters, a win on chapter 5 pays the activity resources and
								// stores "5", so later wins fail this check.
								if (template.getChapter() >= activity.getChapterDataList().size()
										&& (null == playerActivity.getValues() || playerActivity.getValues().length() <= 0 || Integer.valueOf(playerActivity.getValues()) == 0)
										&& activity.getResources() != null) {
									playerActivity.setValues(template.getChapter() + "");
									DropUtil.give(user, ItemUtil.toItems(activity.getResources()), operaType, (byte) 1);
									update = true;
									S2CRoleFightMsg.RoleFightReceiveUpdate.Builder builder = S2CRoleFightMsg.RoleFightReceiveUpdate.newBuilder();
									builder.setReceive(true);
									CmdUtils.sendCMD(user, new CommandMessage(14571, builder.build().toByteArray()));

									RoleFightLogger.pass(user, activity.getTopicId());
								}
								// Persists the record only if one of the branches above changed
								// it.
								if (update) {
									playerDataProvider.updateDB(playerActivity);
								}
							}

						}
					});
			return 0;
		}
		return 41;
	}

	/**
	 * 是否存在这个人物
	 */
	public boolean hasRole(IUser user, long roleId) {
		// True only while a started activity has a template for this role id.
		RoleFightActivity data = activityProvider.getCurActivity();
		if (data != null && data.isStart(user)) {
			RoleFightTemp temp = data.getRoleTemp((int) roleId);
			if (null != temp) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Maps each star config id to its joint id. Unknown ids leave 0 in that slot, and null or
	 * empty input returns null.
	 */
	public int[] getJointSpell(int[] starArray) {
		if (null != starArray && starArray.length > 0) {
			int[] jointSpell = new int[starArray.length];
			for (int i = 0; i < starArray.length; i++) {
				JointSpellStarConfig config = JointSpellStarConfigProvider.getDefault().getCofing(starArray[i]);
				if (config != null) {
					jointSpell[i] = config.getJointId();
				}
			}
			return jointSpell;
		}
		return null;
	}

	/**
	 * Sets both the instance id and the role id to the template's role id. Without RoleFightData,
	 * quality defaults to 1 and power to 0.
	 */
	public S2CRoleFightMsg.RoleFightInfo.Builder toBuilderMsg(RoleFightTemp role) {
		S2CRoleFightMsg.RoleFightInfo.Builder infoMsg = S2CRoleFightMsg.RoleFightInfo.newBuilder();
		infoMsg.setInstanceId(role.getRoleId());
		infoMsg.setLevel(role.getLevel());
		infoMsg.setRoleId(role.getRoleId());
		RoleFightData data = dataProvider.get(role.getRoleId());
		infoMsg.setQuality(data == null ? 1 : data.getQuality());
		infoMsg.setPower(data == null ? 0 : data.getPower());
		infoMsg.setSort(role.getSort());
		return infoMsg;
	}

	/**
	 * Besides building the role entry, this adds the role's power to chapterMsg. The total is only
	 * right because sendMsg sets the chapter power to 0 before the loop.
	 */
	public S2CRoleFightMsg.RoleFightInfo.Builder toBuilderMsg(S2CRoleFightMsg.RoleFightChapter.Builder chapterMsg, RoleFightTemp role) {
		S2CRoleFightMsg.RoleFightInfo.Builder builder = S2CRoleFightMsg.RoleFightInfo.newBuilder();
		builder.setInstanceId(role.getRoleId());
		builder.setLevel(role.getLevel());
		builder.setPos(role.getIndex());

		RoleFightData data = dataProvider.get(role.getRoleId());
		if (data == null) {
			builder.setQuality(1);
			builder.setPower(0);

			chapterMsg.setPower(chapterMsg.getPower() + 0);
		} else {
			builder.setQuality(data.getQuality());
			builder.setPower(data.getPower());

			chapterMsg.setPower(chapterMsg.getPower() + data.getPower());
		}
		builder.setRoleId(role.getRoleId());
		return builder;
	}

	@Override
	public int getOpenId() {
		return 212;
	}

	@Override
	public int getSWeight() {
		return 4002501;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}

	/**
	 * If any member fails checkRoleId, the whole formation is cleared. If it is then empty, it is
	 * filled with data.getRoleIds(), so a player with no line-up gets the activity's default one.
	 */
	public void checkEmptyFormation(IUser user, RoleFightActivity data) {
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user,
				42, false);

		boolean flag = false;
		for (long memberId : formation.getMemberArray()) {
			if (!data.checkRoleId(memberId)) {
				flag = true;
				break;
			}
		}

		if (flag) {
			PlayerFormationHelper.getDefault().clearFormation(user, formation, true);
		}

		if (formation.count() <= 0) {
			PlayerFormationHelper.getDefault().modifyFormation(user, (byte) 42, data.getRoleIds(), null);
		}
	}

	/**
	 * Queues the work on TaskMsgProvider instead of running it on the caller's thread. Any
	 * Throwable from the task is logged with the activity id and not rethrown.
	 */
	public void clearAndRewards(RoleFightActivity data) {
		logger.info("clear and rewards : {}", data.getId());
		TaskMsg msg = new TaskMsg(new Runnable() {

			@Override
			public void run() {
				try {
					logger.info("run rolefight clearAndRewards {}", data.getId());
					// The lock is held across all three steps, so two queued clear tasks cannot
					// interleave.
					lock.lock();
					try {
						// 清除玩家数据
						playerDataProvider.clear(getActType());

						// 清除编队
						clearFormation();

						// Tells every online user with command 14572, which has an empty payload.
						deleteActivity();
					} finally {
						lock.unlock();
					}
				} catch (Throwable e) {
					logger.error("{}, {}", data.getId(), e);
				}
			}
		});
		TaskMsgProvider.getDefault().addTaskMsg(msg);
	}

	public void deleteActivity() {
		byte[] data = new byte[0];
		for (IUser user : UserHelper.getDefault().getOnlines()) {
			CmdUtils.sendCMD(user, new CommandMessage(14572, data));
		}
	}

	/**
	 * 一键清楚编队
	 */
	public void clearFormation() {
		// Walks every formation set the provider holds. set.get(42) may be null, and the overload
		// ignores a null unit.
		Collection<PlayerFormationSet> coll = PlayerFormationProvider.getDefault().values();
		for (PlayerFormationSet set : coll) {
			PlayerFormationUnit playerFormationUnit = set.get(42);
			this.clearFormation(playerFormationUnit, true);
		}
		// Flushes after all the updateDB calls above, so their queued writes are pushed before
		// slot 42 is reset.
		DBQueueProvider.getDefault().flush();
		PlayerFormationProvider.getDefault().reset(42);
	}

	/**
	 * Zeroes the member array in place and clears the cached attribute array. Joint spells are
	 * dropped only when clearJointSpell is set and some are present. The DB write and the messages
	 * to an online owner happen only for the parts that changed.
	 */
	public void clearFormation(PlayerFormationUnit playerFormationUnit, boolean clearJointSpell) {
		if (null != playerFormationUnit) {
			boolean isUpdate = false;
			boolean formation = false;
			boolean jointSpell = false;
			PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
			playerFormationUnit.setAttributeArray(null);
			long[] members = playerFormation.getMemberArray();
			// A formation counts as changed only if at least one member id was positive.
			for (int i = 0; i < members.length; i++) {
				if (members[i] > 0) {
					formation = true;
				}
				members[i] = 0;
			}

			if (clearJointSpell && playerFormation.getJointSpellArray() != null) {
				playerFormation.setJointSpellArray(null);
				jointSpell = true;
				isUpdate = true;
			}

			if (formation) {
				playerFormation.initMembers();
				playerFormation.setPower(0);
				isUpdate = true;
			}

			if (isUpdate) {
				PlayerFormationProvider.getDefault().updateDB(playerFormation);
			}

			IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerFormation.getPlayerId());
			if (user.isOnline()) {
				if (formation) {
					PlayerFormationHelper.getDefault().sendMsg(user, playerFormationUnit);
				}
				if (jointSpell) {
					PlayerFormationHelper.getDefault().sendJointSpellsMsg(user, playerFormationUnit);
				}
			}
		}
	}

	/**
	 * Returns null for a null or empty array, when no slot yields a unit, or when the built
	 * formation is empty. Slot i becomes battle position i with instance id i + 1.
	 */
	public IBattleCubeFormation createByRoleFight(RoleFightTemp[] npcArray, int[] jointSpells) {
		if (npcArray == null || npcArray.length < 1) {
			return null;
		}

		// 1.创建单位
		IUnit unit = null;
		UnitInfo unitInfo = null;
		IBattleUnit battleUnit = null;
		IBattleUnit leader = null;
		UnitSpellSet unitSpellSet = null;
		RoleTemplate roleTemplate = null;
		UnitSpellInfo unitSpell = null;
		UnitInstanceAttributes unitAttributes = null;
		IBattleUnit[] battleUnits = new IBattleUnit[9];
		long power = 0;
		RoleFightTemp roleFightTemp = null;
		SpellTemplate spellTemplate = null;
		RoleFightData data = null;
		for (int i = 0; i < npcArray.length; i++) {
			roleFightTemp = npcArray[i];
			if (roleFightTemp == null) {
				continue;
			}

			// A slot is skipped when it has no role template, the template has no spell set, or
			// there is no RoleFightData.
			roleTemplate = RoleTemplateManager.getDefault().get(roleFightTemp.getRoleId());
			if (roleTemplate == null || roleTemplate.spellSet == null) {
				continue;
			}
			data = dataProvider.get(roleFightTemp.getRoleId());
			if (data == null) {
				continue;
			}
			long instanceId = i + 1;
			// Passive bonuses below are added to the object returned by copy().
			unitAttributes = data.getLastAttribute().copy();

			unitSpellSet = UnitSpellSetFactory.getDefault().createByNpc(roleTemplate.getId(),
					data.getQuality(), roleTemplate.spellSet, data.getLevel(), data.getSpellLevel());

			// 加成被动技能
			if (unitSpellSet.getSpellSet().size() > 0) {
				for (Iterator<UnitSpellInfo> iterator = unitSpellSet.getSpellSet().iterator(); iterator.hasNext();) {
					unitSpell = iterator.next();
					spellTemplate = unitSpell.getLastTemplate();
					// Only passive spells whose last template type is in this list add their
					// attribute change. Spells of any other type add nothing.
					if (spellTemplate != null && (spellTemplate.getType() == 1 || spellTemplate.getType() == 2
							|| spellTemplate.getType() == 4
							|| spellTemplate.getType() == 7
							|| spellTemplate.getType() == 8
							|| spellTemplate.getType() == 10
							|| spellTemplate.getType() == 11
							|| spellTemplate.getType() == 12
							|| spellTemplate.getType() == 13
							|| spellTemplate.getType() == 14
							|| spellTemplate.getType() == 15)) {
						AttributesHelper.add(unitAttributes.values,
								spellTemplate.getAttributeChange(null));
					}
				}
			}

			// Runs after all the bonuses are added, so flushing and the starting HP both see the
			// final values.
			unitAttributes.flushAndResetPercent();
			unitAttributes.initCurrentHp();

			// Power is capped at Integer.MAX_VALUE here, so 3,000,000,000 becomes 2147483647. The
			// formation total below still adds the uncapped value.
			unitInfo = new UnitInfo(instanceId, roleFightTemp.getLevel(),
					data.getPower() > Integer.MAX_VALUE ? Integer.MAX_VALUE : data.getPower(),
					roleFightTemp.getRoleId(), data.getQuality());
			// The unit receives its own copy() of the attributes, while the battle unit keeps
			// unitAttributes.
			unit = UnitFactory.getDefault().createUnit(null, unitInfo, unitSpellSet,
					unitAttributes.copy());
			battleUnit = new SimpleBattleUnit(unit, unitAttributes);

			// The leader is the first usable unit in array order.
			if (leader == null) {
				leader = battleUnit;
			}

			// 2.加入玩家战斗编队
			battleUnits[i] = battleUnit;

			power += data.getPower();
		}

		// 没有可用单位
		if (leader == null) {
			return null;
		}

		// The side's owner takes the leader's name, profession and level, with 0 for the other
		// fields.
		UserUnit userUnit = new UserUnit(0, leader.getName(), leader.getProfessionType(), 0, leader.getLevel());

		BattleCubeFormation battleFormation = new BattleCubeFormation(userUnit, leader, battleUnits);

		if (battleFormation.isEmpty()) {
			return null;
		}

		// Each joint id is looked up with the fixed value 5, and unknown ids leave 0. The
		// resulting config ids drive both the formation's joint spell ids and the joint-spell
		// units.
		if (jointSpells != null && jointSpells.length > 0) {
			int[] arrays = new int[jointSpells.length];
			if (jointSpells != null && jointSpells.length > 0) {
				for (int i = 0; i < jointSpells.length; i++) {
					JointSpellStarConfig jointConfig = JointSpellStarConfigProvider.getDefault().getConfig(jointSpells[i], (byte) 5);
					if (null != jointConfig) {
						arrays[i] = jointConfig.getId();
					}
				}
			}
			battleFormation.setJointSpellIds(arrays);
			// 3.创建联合技单位
			IBattleUnit[] jointSpellUnit = UnitFactory.getDefault().createUnitByJointSpell(null, arrays, battleUnits);
			if (null != jointSpellUnit) {
				battleFormation.setJointSpellUnit(jointSpellUnit);
			}
		}
		// Formation power is the sum of getPower over the units included above.
		battleFormation.setFormationPower(power);
		return battleFormation;
	}

	/**
	 * 活动编号
	 */
	public short getActType() {
		// Challenge rewards use the same value, written there as (short) 16.
		return 16;
	}
}
