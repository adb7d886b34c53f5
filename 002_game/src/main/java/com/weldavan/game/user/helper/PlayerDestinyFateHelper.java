/*
 * Manages destiny fates activated on each role instance. Activation spends the goods a fate config
 * lists, records the fate id on a per-instance PlayerDestinyFate, recalculates the role's
 * attributes, replies to the client, and fires several other feature triggers. Other paths send
 * the active fate ids, turn goods into a resource, refund the goods of removed fates, and push
 * red-point info at login through the LogicService hook. Every path reads the in-memory
 * PlayerDestinyFateSet and keeps the database in step with it.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.fate.DestinyFateConfig;
import com.weldavan.game.db.data.fate.DestinyFateConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.fate.PlayerDestinyFate;
import com.weldavan.game.db.user.fate.PlayerDestinyFateProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CDestinyFateMsg.ActivateFateResponse;
import com.weldavan.game.protobuf.s2c.S2CDestinyFateMsg.DecomposeFateResponse;
import com.weldavan.game.protobuf.s2c.S2CDestinyFateMsg.GetDestinyFateResponse;
import com.weldavan.game.protobuf.s2c.S2CDestinyFateMsg.RedPointInfo;
import com.weldavan.game.protobuf.s2c.S2CDestinyFateMsg.RedPointResponse;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerDestinyFateSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlayerDestinyFateHelper extends LogicService {
	PlayerDestinyFateProvider destinyFateProvider = PlayerDestinyFateProvider.getDefault();
	
	private static final PlayerDestinyFateHelper DEFAULT = new PlayerDestinyFateHelper();
	
	public static PlayerDestinyFateHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * 激活天命命格
	 * @param user
	 * @param id
	 * @param instanceId
	 * @return
	 */
	public short activation(IUser user, int id, long instanceId) {
		// The checks run in a fixed order, and the first that fails decides the returned code.
		if (!RoadHelper.getDefault().checkOpen(user, 103, 0)) {
			return 11530;
		}
		
		PlayerRoleUnit role = PlayerRoleUnitProvider.getDefault().getPlayerRole(user, instanceId);
		if (role == null) {
			return 513;
		}
		
		DestinyFateConfig config = DestinyFateConfigProvider.getDefault().getFateConfig(role.getTemplateId(), id);
		if (config == null) {
			return 3;
		}
		
		// The config was fetched by the role's template id, yet its role id is still checked
		// against that template.
		if (config.getRoleId() != role.getTemplateId()) {
			return 4611;
		}
		
		if (role.getTargetQuality() < config.getQuality()) {
			return 4610;
		}
		
		PlayerDestinyFateSet fateSet = destinyFateProvider.get(user.getId());
		if (fateSet.isExist(instanceId, id)) {
			return 4609;
		}
		
		short code = 0;
		List<Integer> fateList = config.getFateList();
		List<DropItem> itemList = new ArrayList<>();
		// Every listed good is checked for one unit before any is taken, so a missing good returns
		// 770 with the inventory untouched.
		for (Integer gid : fateList) {
			code = DropUtil.checkLost(user, new DropItem((byte) 1, gid, 1));
			if (code != 0) {
				return 770;
			}
			
			itemList.add(new DropItem((byte) 1, gid, 1));
		}
		
		// All listed goods are removed in one call, only after every check has passed.
		DropUtil.lost(user, itemList, 4612);
		
		// One record per role instance holds all its activated ids; the first activation creates
		// and inserts it, and later ones add to it and update it.
		PlayerDestinyFate destinyFate = fateSet.get(instanceId);
		if (destinyFate == null) {
			destinyFate = new PlayerDestinyFate();
			destinyFate.setPlayerId(user.getId());
			destinyFate.setInstanceId(role.getInstanceId());
			destinyFate.addActivateId(id);
			
			fateSet.put(destinyFate);
			destinyFateProvider.insertDB(destinyFate);
		} else {
			destinyFate.addActivateId(id);
			destinyFateProvider.updateDB(destinyFate);
		}
		
		// 重新计算属性
		AttributeCalculator.getDefault().reset(user, role, true);		
		
		// The response is sent after the attributes have been recalculated, and the feature
		// triggers run after the reply.
		ActivateFateResponse.Builder builder= ActivateFateResponse.newBuilder();
		builder.setId(id);
		CmdUtils.sendCMD(user, new CommandMessage(4610, builder.build().toByteArray()));
		
		//先贤
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(152, 1));
		PlayerGodBabyHelper.getDefault().trigger(user, 2301, 1, 0);
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2301, 1, 0);
		
		return 0;
	}
	
	/**
	 * 获取天命命格信息
	 * @param user
	 * @param instanceId
	 * @return
	 */
	public short getActiveFates(IUser user, long instanceId) {
		if (!RoadHelper.getDefault().checkOpen(user, 103, 0)) {
			return 11530;
		}
		
		GetDestinyFateResponse.Builder builder = GetDestinyFateResponse.newBuilder();
		PlayerRoleUnit role = PlayerRoleUnitProvider.getDefault().getPlayerRole(user, instanceId);
		if (role == null) {
			return 513;
		}
		
		PlayerDestinyFateSet fateSet = destinyFateProvider.get(user.getId());
		PlayerDestinyFate playerDestinyFate = fateSet.get(instanceId);
		
		// A role with no activated fates still gets a response, with an empty id list, and success
		// is returned.
		if (playerDestinyFate == null) {
			CmdUtils.sendCMD(user, new CommandMessage(4609, builder.build().toByteArray()));
			return 0;
		}
		
		for (int actId : playerDestinyFate.getActivateIdList()) {
			builder.addId(actId);
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(4609, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 分解命格
	 * @param user
	 * @param id
	 * @param number
	 * @return
	 */
	public short decompose(IUser user, int id, int number) {
		// Decompose checks that the player holds the number of goods and that a goods config
		// exists, removes them, then grants provideExp times number of resource type 15; for
		// example, provideExp 5 and number 3 give 15.
		DropItem item = new DropItem((byte) 1, id, number);
		short code = DropUtil.checkLost(user, item);
		if (code != 0) {
			return code;
		}
		
		GoodsConfig config = GoodsConfigProvider.getDefault().get(item.getId());
		if (config == null) {
			return 769;
		}
		
		DropUtil.lost(user, item, 4609);
		
		int fate = config.getProvideExp() * number;
		// A zero or negative product grants nothing, though the goods are already spent.
		if (fate > 0) {
			DropUtil.giveRes(user, (byte) 15, fate, 4609, (byte) 1);
		}
		
		DecomposeFateResponse.Builder builder = DecomposeFateResponse.newBuilder();
		builder.setSuccess(true);
		CmdUtils.sendCMD(user, new CommandMessage(4611, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 解雇返回资源
	 * @param isDelete
	 * @param roles
	 * @return
	 */
	public List<DropItem> returnRes(boolean isDelete, List<PlayerRoleUnit> roles) {
		// Each role is handled with target quality 0, so when isDelete is false only fates whose
		// config quality is above 0 are refunded.
		List<DropItem> items = new ArrayList<>();
		for (PlayerRoleUnit role : roles) {
			items.addAll(returnRes(isDelete, (byte) 0, role));
		}
		
		return items;
	}
	/**
	 * 解雇返回资源
	 * @param isDelete
	 * @param targetQuality
	 * @param role
	 * @return
	 */
	public List<DropItem> returnRes(boolean isDelete, byte targetQuality, PlayerRoleUnit role) {
		// With isDelete true, every activated fate is refunded and the whole record is removed and
		// deleted. Otherwise, only fates whose config quality exceeds targetQuality are refunded
		// and removed one by one; with target 3, fates of quality 2 and 5 refund only the
		// quality-5 fate.
		List<DropItem> itemList = new ArrayList<>();
		PlayerDestinyFateSet fateSet = destinyFateProvider.get(role.getPlayerId());
		PlayerDestinyFate playerDestinyFate = fateSet.get(role.getInstanceId());
		if (playerDestinyFate == null) {
			return itemList;
		}
		
		List<Integer> actIds = playerDestinyFate.getActivateIdList();
		List<DestinyFateConfig> removeList = new ArrayList<>();
		for (int actId : actIds) {
			DestinyFateConfig config = DestinyFateConfigProvider.getDefault().getFateConfig(role.getTemplateId(), actId);
			// Ids with no config for this template are skipped, so they are neither refunded nor
			// removed.
			if (config == null) {
				continue;
			}
			
			if (!isDelete) {
				if (targetQuality < config.getQuality()) {
					removeList.add(config);
				}
			} else {
				removeList.add(config);
			}
		}
		
		if (removeList.isEmpty()) {
			return itemList;
		}
		
		PlayerDestinyFate fate = null;
		// One unit of each listed good goes back per removed fate, mirroring what activation
		// spent.
		for (DestinyFateConfig re : removeList) {
			for (int goodId : re.getFateList()) {
				itemList.add(new DropItem((byte) 1, goodId, 1));
			}
			if (!isDelete) {				
				fate = fateSet.remove(role.getInstanceId(), re.getId(),false);	
			}
		}
		if (isDelete) {
			fate = fateSet.remove(role.getInstanceId(),0,true);	
			destinyFateProvider.deleteDB(fate);
		}else {
			destinyFateProvider.updateDB(fate);
		}

		return itemList;
	}
	
	/**
	 * 发送角标信息
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Each fate record whose role still exists in the role set produces one entry; records of
		// roles that are gone are left out.
		PlayerDestinyFateSet fateSet = destinyFateProvider.get(user.getId());
		if (fateSet == null) {
			return;
		}
		
		Collection<PlayerDestinyFate> fates = fateSet.values();
		if (fates == null || fates.isEmpty()) {
			return;
		}
		
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		RedPointResponse.Builder builder = RedPointResponse.newBuilder();
		RedPointInfo.Builder info = null;
		for (PlayerDestinyFate fate : fates) {
			PlayerRoleUnit role = playerRoleUnitSet.get(fate.getInstanceId());
			if (role == null) {
				continue;
			}
			
			info = RedPointInfo.newBuilder();
			info.setRoleId(fate.getInstanceId());
			
			info.addAllId(fate.getActivateIdList());
			builder.addInfo(info);
		}
		CmdUtils.sendCMD(user, new CommandMessage(4612, builder.build().toByteArray()));
	}
	
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		// This returns the fixed weight of this service for the LogicService framework.
		return 2001901;
	}

	@Override
	public void openTrigger(IUser user) {

	}

	/**
	 * Logging in pushes the red-point info for every role with activated fates.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
}
