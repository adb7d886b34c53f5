/*
 * Manages a player's numbered preset formations, each holding nine role slots and the joint spells
 * chosen for it. modify checks the submitted slots against the player's roles (ownership, no
 * repeated instance or template, at most five filled) and keeps at most two active joint spells,
 * then inserts or updates the PlayerPresetsFormation in the cached set and in the database. Joint
 * spells are stored as star-config ids, but sendAllMsg and sendMsgs map them back to joint ids for
 * the client. delete removes a preset; downFormation strips removed roles from every preset and
 * resends only the presets it changed; loginMsg sends all presets.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.user.PlayerPresetsFormation;
import com.weldavan.game.db.user.PlayerPresetsFormationProvider;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.FormationConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerJointSpellSet;
import com.weldavan.game.user.set.PlayerPresetsFormationSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.util.CmdUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerPresetsFormationHelper extends LogicService {

	private static final PlayerPresetsFormationHelper DEFAULT = new PlayerPresetsFormationHelper();

	public static PlayerPresetsFormationHelper getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(getClass());

	private PlayerPresetsFormationProvider playerPresetsFormationProvider;

	public PlayerPresetsFormationHelper() {
		playerPresetsFormationProvider = PlayerPresetsFormationProvider.getDefault();
	}

	/**
	 * 发送所有阵型
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Presets are keyed by number; an empty set still sends a message with no infos.
		PlayerPresetsFormationSet playerPresetsFormationSet = playerPresetsFormationProvider.get(user.getId());
		S2CGeneralMsg.PresetsFormationMsg.Builder builder = S2CGeneralMsg.PresetsFormationMsg.newBuilder();
		if (!playerPresetsFormationSet.isEmpty()) {
			for (PlayerPresetsFormation data : playerPresetsFormationSet.values()) {
				S2CGeneralMsg.PresetsFormationInfo.Builder bl = S2CGeneralMsg.PresetsFormationInfo.newBuilder();
				bl.setNumber(data.getNumber());
				// Slots are sent in stored order, zeros for empty places included, so positions
				// stay aligned with the nine formation places.
				long[] memberArray = data.getMemberArray();
				if (memberArray != null) {
					for (int i = 0; i < memberArray.length; i++) {
						bl.addRoleIds(memberArray[i]);
					}
				}
				// Stored values are star-config ids; each positive one is mapped back to its joint
				// id, and ids with no config are left out of the message.
				if (data.getJointSpellArray() != null) {
					for (int jId : data.getJointSpellArray()) {
						if (jId > 0) {
							JointSpellStarConfig cofing = JointSpellStarConfigProvider.getDefault().getCofing(jId);
							if (cofing != null) {
								bl.addJointSpellRoleIds(cofing.getJointId());
							}
						}
					}
				}
				builder.addInfos(bl);
			}
		}
		CmdUtils.sendCMD(user, (short) 32531, builder.build().toByteArray());
	}

	/**
	 * Sends only the given presets with the same command as sendAllMsg; a null or empty list sends
	 * nothing.
	 */
	public void sendMsgs(IUser user, List<PlayerPresetsFormation> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		S2CGeneralMsg.PresetsFormationMsg.Builder builder = S2CGeneralMsg.PresetsFormationMsg.newBuilder();
		for (PlayerPresetsFormation data : list) {
			S2CGeneralMsg.PresetsFormationInfo.Builder bl = S2CGeneralMsg.PresetsFormationInfo.newBuilder();
			bl.setNumber(data.getNumber());
			long[] memberArray = data.getMemberArray();
			for (int i = 0; i < memberArray.length; i++) {
				bl.addRoleIds(memberArray[i]);
			}
			if (data.getJointSpellArray() != null) {
				for (int jId : data.getJointSpellArray()) {
					if (jId > 0) {
						JointSpellStarConfig cofing = JointSpellStarConfigProvider.getDefault().getCofing(jId);
						if (cofing != null) {
							bl.addJointSpellRoleIds(cofing.getJointId());
						}
					}
				}
			}
			builder.addInfos(bl);
		}
		CmdUtils.sendCMD(user, (short) 32531, builder.build().toByteArray());
	}

	/**
	 * 设置阵型
	 * 
	 * @param user
	 * @param number
	 * @param roleIds
	 * @return
	 */
	public short modify(IUser user, int number, List<Long> roleIds, List<Integer> jointSpellRoleIds) {
		// Exactly nine slot ids are required, one per formation place, and preset numbers start at
		// 1.
		if (number <= 0 || roleIds.size() != 9) {
			return 1;
		}
		PlayerPresetsFormationSet playerPresetsFormationSet = playerPresetsFormationProvider.get(user.getId());
		// Once the cap is reached a new number is refused, but an existing number can still be
		// overwritten.
		if (playerPresetsFormationSet.size() >= FormationConstants.MAX_PRESETS_NUM
				&& !playerPresetsFormationSet.containsKey(number)) {
			return 32514;
		}
		// 验证
		byte count = 0;
		List<Long> newRoleIds = new ArrayList<Long>(9);
		List<Integer> templateIds = new ArrayList<Integer>();
		PlayerRoleUnit info = null;
		PlayerRoleUnitSet playerRoleSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		// Checks run slot by slot and stop at the first failure, so nothing is saved on any error;
		// 0 marks an empty slot and may repeat.
		for (byte i = 0; i < roleIds.size(); i++) {
			long instanceId = roleIds.get(i);// 实例id

			if (instanceId == 0) {
				newRoleIds.add(instanceId);
				continue;
			}
			// 重复
			if (newRoleIds.contains(instanceId)) {
				return 1;
			}
			// 未拥有武将
			if (!playerRoleSet.containsKey(instanceId)) {
				return 513;
			}
			// 同一个模板不能在同一个阵上
			info = playerRoleSet.get(instanceId);
			// Two instances of one template are refused even when the player owns both.
			if (templateIds.contains(info.getTemplateId())) {
				return 32515;
			} else {
				newRoleIds.add(instanceId);
				templateIds.add(info.getTemplateId());
				count++;
			}
		}

		// At most five of the nine slots may be filled.
		if (count > 5) {
			return 516;
		}
		
		int[] jointSpellRoleArray = null;
		if(jointSpellRoleIds != null && !jointSpellRoleIds.isEmpty()) {
			PlayerJointSpellSet jointSpellSet = PlayerJointSpellProvider.getDefault().get(user.getId());
			
			List<PlayerJointSpell> joints = new ArrayList<>();
			
			PlayerJointSpell playerJointSpell = null;
			List<Integer> jIds = new ArrayList<>();
			// Keeps, in submission order, the active joint spells found by the submitted ids,
			// skipping any whose joint id is already taken.
			for(int i = 0; i < jointSpellRoleIds.size(); i++) {
				playerJointSpell = jointSpellSet.get(jointSpellRoleIds.get(i));
				if(null != playerJointSpell && playerJointSpell.isActive() && !jIds.contains(playerJointSpell.getJointId())) {
					joints.add(playerJointSpell);
					jIds.add(playerJointSpell.getJointId());
				}
			}
			
			// 最多保留两个合击
			jointSpellRoleArray = new int[joints.size() > 2 ? 2 : joints.size()];
			for(int i = 0; i < jointSpellRoleArray.length; i++) {
				playerJointSpell = joints.get(i);
				JointSpellStarConfig jointSpellStarConfig = JointSpellStarConfigProvider.getDefault().getConfig(playerJointSpell.getJointId(), playerJointSpell.getStar());
				if(null != jointSpellStarConfig) {
					jointSpellRoleArray[i] = jointSpellStarConfig.getId(); 
				}
			}
		}

		boolean insert = false;
		PlayerPresetsFormation playerPresetsFormation = playerPresetsFormationSet.get(number);
		if (playerPresetsFormation == null) {
			playerPresetsFormation = new PlayerPresetsFormation();
			playerPresetsFormation.setPlayerId(user.getId());
			playerPresetsFormation.setNumber(number);
			insert = true;
		}

		// An all-empty submission is refused for a preset with no members and no joint spells
		// stored; a preset that has contents can be cleared this way.
		if (count == 0 && playerPresetsFormation.getMemberArray() == null && jointSpellRoleArray == null && playerPresetsFormation.getJointSpellArray() == null) {
			return 32516;
		}
		long[] array = null;
		// With no filled slots the members are stored as null; otherwise all nine entries of
		// newRoleIds, zeros included, are copied by position.
		if (count > 0) {
			array = new long[9];
			for (int i = 0; i < newRoleIds.size(); i++) {
				array[i] = newRoleIds.get(i);
			}
		}
		
		playerPresetsFormation.setMemberArray(array);
		playerPresetsFormation.setJointSpellArray(jointSpellRoleArray);
		// A new preset is put into the cached set before the insert, so the set returned by the
		// provider includes it.
		if (insert) {
			playerPresetsFormationSet.put(playerPresetsFormation);
			playerPresetsFormationProvider.insertDB(playerPresetsFormation);
		} else {
			playerPresetsFormationProvider.updateDB(playerPresetsFormation);
		}
		// The response echoes the submitted lists as received, not the filtered joint spells that
		// were stored.
		S2CGeneralMsg.ModifyPresetsFormationResponse.Builder builder = S2CGeneralMsg.ModifyPresetsFormationResponse.newBuilder();
		builder.setNumber(number);
		builder.addAllRoleIds(roleIds);
		builder.addAllJointSpellRoleIds(jointSpellRoleIds);
		CmdUtils.sendCMD(user, (short) 32532, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 删除阵型
	 * 
	 * @param user
	 * @param number
	 * @return
	 */
	public short delete(IUser user, int number) {
		PlayerPresetsFormationSet playerPresetsFormationSet = playerPresetsFormationProvider.get(user.getId());
		// A missing number is not an error: the response is sent and 0 returned either way.
		PlayerPresetsFormation data = playerPresetsFormationSet.remove(number);
		if (data != null) {
			playerPresetsFormationProvider.deleteDB(data);
		}
		S2CGeneralMsg.DelPresetsFormationResponse.Builder builder = S2CGeneralMsg.DelPresetsFormationResponse.newBuilder();
		builder.setNumber(number);
		CmdUtils.sendCMD(user, (short) 32533, builder.build().toByteArray());
		return 0;
	}

	/**
	 * 下阵影响
	 * 
	 * @param user
	 * @param roleList
	 */
	public void downFormation(IUser user, List<PlayerRoleUnit> roleList) {
		try {
			// Each non-empty preset is checked against every removed role; data.downFormation
			// reports whether it changed, and result collects each changed preset once.
			PlayerPresetsFormationSet playerPresetsFormationSet = playerPresetsFormationProvider.get(user.getId());
			List<PlayerPresetsFormation> result = null;
			List<PlayerPresetsFormation> list = new ArrayList<PlayerPresetsFormation>(playerPresetsFormationSet.values());
			for (PlayerPresetsFormation data : list) {
				if (data.isEmpty()) {
					continue;
				}
				for (PlayerRoleUnit newData : roleList) {
					if (data.downFormation(newData.getInstanceId())) {
						if (result == null) {
							result = new ArrayList<PlayerPresetsFormation>();
							result.add(data);
						} else {
							if (!result.contains(data)) {
								result.add(data);
							}
						}
					}
				}
			}
			if (result != null) {
				for (PlayerPresetsFormation data : result) {
					data.setMemberArray(data.getMemberArray());
					// update db
					playerPresetsFormationProvider.updateDB(data);
				}
				// Only changed presets are saved and resent; if none changed, nothing is sent.
				sendMsgs(user, result);
			}
		} catch (Throwable t) {
			// Any failure is logged with the user id and role count and not rethrown, so the
			// caller continues.
			logger.info("{}, {}", user.getId(), roleList.size(), t);
		}
	}

	@Override
	public int getOpenId() {
		return 210;
	}

	@Override
	public int getSWeight() {
		return 3000501;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// Login sends every stored preset.
		sendAllMsg(user);
	}
}
