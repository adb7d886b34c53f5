/*
 * Runs a player's joint spells through their lifecycle: compose, activate, raise star, strengthen
 * level, inset and remove fushi stones, reset level and convert goods, all through one shared
 * singleton. Each player-facing action returns a short result code, 0 for success. On success it
 * checks costs with DropUtil.checkLost, takes them with DropUtil.lost, changes the
 * PlayerJointSpell record and saves it through the provider. It then tells the client, calls
 * AttributeCalculator.resetUserAttr and may fire mission triggers. getJointSpellArrt sums the
 * battle attributes of every composed spell, and the counting methods read the same per-player
 * set.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellConfig;
import com.weldavan.game.db.data.jointspell.JointSpellConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellFuShiActiveConfig;
import com.weldavan.game.db.data.jointspell.JointSpellFuShiActiveConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellFuShiConfig;
import com.weldavan.game.db.data.jointspell.JointSpellFuShiConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellIntensifyConfig;
import com.weldavan.game.db.data.jointspell.JointSpellIntensifyConfigProvider;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfig;
import com.weldavan.game.db.data.jointspell.JointSpellStarConfigProvider;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.jointspell.PlayerJointSpell;
import com.weldavan.game.db.user.jointspell.PlayerJointSpellProvider;
import com.weldavan.game.db.user.role.PlayerRoleRecord;
import com.weldavan.game.db.user.role.PlayerRoleRecordProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.JointSpellConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CJointSpellMsg;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerFormationSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerJointSpellSet;
import com.weldavan.game.user.set.PlayerRoleRecordSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerJointSpellHelper extends LogicService {
	/**
	 * Single shared instance; getDefault always hands out this one, so callers share the provider
	 * field below.
	 */
	private static final PlayerJointSpellHelper DEFAULT = new PlayerJointSpellHelper();
	
	public static PlayerJointSpellHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Supplies the per-player PlayerJointSpellSet keyed by joint id; every change is saved back
	 * through insertDB or updateDB on this same provider.
	 */
	private PlayerJointSpellProvider provider = PlayerJointSpellProvider.getDefault();
	
	/**
	 * 合成
	 * @param user
	 * @param jointId
	 * @return
	 */
	public short compose(IUser user, int jointId) {
		// The compose cost comes from the spell's base config; a missing config or an empty
		// resource list gives code 3 before anything is touched.
		JointSpellConfig config = JointSpellConfigProvider.getDefault().get(jointId);
		
		if (config == null || config.getResources() == null || config.getResources().length <= 0) {
			return 3;
		}
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		
		// A missing record is created and inserted at once, so a row exists even when the resource
		// check below then fails.
		if (jointSpell == null) {
			jointSpell = new PlayerJointSpell();
			jointSpell.setPlayerId(user.getId());
			jointSpell.setJointId(jointId);
			provider.insertDB(jointSpell);
		}
		
		//已经合成
		if (jointSpell.isCompose()) {
			return 12801;
		}
		
		// Costs are checked as a whole before any are taken, so a shortfall in one resource leaves
		// the player's goods unchanged and passes the check's own code back.
		short code = DropUtil.checkLost(user, config.getResources());
		
		if (code != 0) {
			return code;
		}
		
		// 消耗物品
		DropUtil.lost(user, config.getResources(), 12801);
		
		// Status 1 is the composed state; active() needs it and then moves the record to 2.
		jointSpell.setStatus((byte)1);
		
		provider.updateDB(jointSpell);
		
		// 通知客户端
		sendUpdateMsg(user, jointSpell, 1);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		// 0 is the success code shared by every action in this helper.
		return 0;
	}
	
	/**
	 * 合击技激活
	 * @return
	 */
	public short active(IUser user, int jointId) {
		
		// The config names the two roles the spell joins (getFrid and getSrid); the player must
		// hold records for both, or code 539 is returned.
		JointSpellConfig config = JointSpellConfigProvider.getDefault().get(jointId);
		
		if (config == null) {
			return 3;
		}
		
		PlayerRoleRecordSet recordSet = PlayerRoleRecordProvider.getDefault().get(user.getId());
		PlayerRoleRecord r1 = recordSet.get(config.getFrid());
		PlayerRoleRecord r2 = recordSet.get(config.getSrid());
		if (r1 == null || r2 == null) {
			return 539;
		}
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		
		// Unlike compose, activation never creates a record; a spell that was never composed has
		// none and gets code 1.
		if (jointSpell == null) {
			return 1;
		}
		
		//未合成
		if (!jointSpell.isCompose()) {
			return 12802;
		}
		
		//已经激活
		if (jointSpell.isActive()) {
			return 12803;
		}
		
		// Status 2 is the active state; stageActive sets the same value without the compose and
		// role checks.
		jointSpell.setStatus((byte)2);
		
		provider.updateDB(jointSpell);
		
		// 通知客户端
		sendUpdateMsg(user, jointSpell, 3);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		// 神灵养成合击技激活
		PlayerGodBabyHelper.getDefault().trigger(user, 401, 1, 0);
		
		// 勇者合击技激活
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 401, 1, 0);
		
		// 宿命
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(340, 1));
		
		//试炼
		PlayerPracticeMissionHelper.getDefault().trigger(user, 3001, 1, 0);
		// The client update (type 3), the attribute recount and the four triggers above run in the
		// same order as in stageActive.
		return 0;
	}
	
	/**
	 * 获取已激活合击技数量
	 * @param user
	 * @return
	 */
	public int getActiveNum(IUser user) {
		// Counts records whose isActive is true; an empty set skips the loop and returns 0.
		int count = 0;
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		if (jointSpellSet.size() > 0) {
			for (PlayerJointSpell jointSpell : jointSpellSet.values()) {
				if (jointSpell.isActive()) {
					count += 1;
				}
			}
			
			return count;
		}
		
		return count;
	}
	
	/**
	 * 获取已激活合击技的总星级
	 * @param user
	 * @return
	 */
	public int getStar(IUser user) {
		// Sums the stars of active spells only, skipping zero or negative stars, so composed but
		// inactive spells add nothing.
		int count = 0;
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		if (jointSpellSet.size() > 0) {
			for (PlayerJointSpell jointSpell : jointSpellSet.values()) {
				if (jointSpell.isActive() && jointSpell.getStar() > 0) {
					count += jointSpell.getStar();
				}
			}
			
			return count;
		}
		
		return count;
	}
	
	/**
	 * 合击技升星
	 * @param user
	 * @param jointId
	 * @return
	 */
	public short upStar(IUser user, int jointId) {
		// Star-up cost sits on the star config for the current star, not the next one.
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		if (jointSpell == null) {
			return 1;
		}
		
		//未合成
		if (jointSpell.getStatus() == 0) {
			// Status 0 means not yet composed; the composed and active states both pass.
			return 12802;
		}
		// A config for the current star must exist and carry a cost, else code 3.
		JointSpellStarConfig config = 
				JointSpellStarConfigProvider.getDefault().getConfig(jointId, jointSpell.getStar());
		
		if (config == null || config.getResources() == null || config.getResources().length <= 0) {
			return 3;
		}
		
		JointSpellStarConfig nextConfig = 
				JointSpellStarConfigProvider.getDefault().getConfig(jointId, (byte)(jointSpell.getStar() + 1));
		
		// No config for star + 1 means the spell has no higher star, so code 12805 is returned
		// before any cost is checked.
		if (nextConfig == null) {
			return 12805;
		}
		
		// If the full cost can't be paid and the star config names a card item, missing materials
		// are paid with that card instead; with no card the first check's code is returned.
		short code = DropUtil.checkLost(user, config.getResources());
		
		if (code != 0) {
			//合击技配置了星石
			if (config.getCardId() != 0) {
				//判断星石是否足够
				PlayerGoods goodsPack = null;
				// Adds up how short the player is across all resources they hold only in part, so
				// those shortfalls are turned into cards once, at the end.
				int cardNum = 0;
				PlayerGoodsSet packSet = PlayerGoodsProvider.getDefault().get(user.getId());
				List<DropItem> list = new ArrayList<DropItem>();
				// Each resource is handled in one of three ways: not held at all, so the whole
				// amount is paid in cards; held in full, so it is paid as is; or held in part, so
				// what is held is paid and the rest is added to cardNum.
				for(Resource res : config.getResources()){
					goodsPack = packSet.get(res.id);
					if (goodsPack == null)
					{
						//计算需要消耗的星石数量
						int carNum = (int)Math.ceil((res.number / JointSpellConstants.JOINTSPELL_CARD_RADIO) * 1.0);
						// A resource not held at all goes on the list only as cards: with number
						// 10 and a ratio of 2 this adds a card drop of 5.
						list.add(new DropItem((byte)1, config.getCardId(), carNum));
					}
					else
					{
						// Example: needing 10 while holding 3 pays the 3 held and adds 7 to
						// cardNum.
						if (goodsPack.getNumber() >= res.number) {
							list.add(res.toDropItem());
						} else {
							list.add(new DropItem(res.type, res.id, goodsPack.getNumber()));
							cardNum += res.number - goodsPack.getNumber();
						}
					}
				}
				
				// Partial shortfalls are pooled before conversion, so shortfalls of 7 and 5 are
				// converted as 12.
				if (cardNum > 0) {
					//计算需要消耗的星石数量
					cardNum = (int)Math.ceil((cardNum / JointSpellConstants.JOINTSPELL_CARD_RADIO) * 1.0);
					list.add(new DropItem((byte)1, config.getCardId(), cardNum));
				}
				
				// The mixed list of materials and cards is checked again as a whole, so if the
				// cards also fall short nothing is taken and that code is returned.
				code = DropUtil.checkLost(user, list);
				
				if (code != 0) {
					return code;
				}
				
				DropUtil.lost(user, list, 12802);
			} else {
				return code;
			}
		} else {
			// Normal path: the player holds the full configured cost.
			DropUtil.lost(user, config.getResources(), 12802);
		}
		
		// The new star is read from the next config rather than incremented here; after the
		// triggers, upStarToFromtion puts this same config's id into the player's formations.
		jointSpell.setStar(nextConfig.getStar());
		
		provider.updateDB(jointSpell);
		
		// 通知客户端
		sendUpdateMsg(user, jointSpell, 2);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		// 神灵养成合击技升星
		PlayerGodBabyHelper.getDefault().trigger(user, 402, 0, 0);
		
		// 勇者合击技升星
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 402, 0, 0);
		
		// 宿命
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(341, 1));
		
		//试炼
		PlayerPracticeMissionHelper.getDefault().trigger(user, 3002, 1, 0);
		
		//修改阵型合击技
		upStarToFromtion(user, jointSpell, nextConfig);
		
		return 0;
	}
	
	/**
	 * 升星合击技联动主角阵型中
	 * @param user
	 * @param jointSpell
	 * @param upConfig
	 */
	public void upStarToFromtion(IUser user, PlayerJointSpell jointSpell, JointSpellStarConfig upConfig) {
		// Formation arrays hold star-config ids rather than joint ids. Each entry is looked up as
		// star config, then joint id, then base config, and any entry for this spell is replaced
		// with the new star config's id. A formation is saved only when one of its entries
		// changed.
		try {
			//获取所有阵型记录
			PlayerFormationSet playerFormationSet = PlayerFormationProvider.getDefault().get(user.getId());
			//遍历所有的阵型并找到使用过当前合击技的阵型
			for (PlayerFormationUnit playerFormationUnit : playerFormationSet.values()) {
				PlayerFormation playerFormation = playerFormationUnit.getPlayerFormation();
				// The array is changed in place on the formation object, and that same object is
				// what updateDB saves.
				int[] joints = playerFormation.getJointSpellArray();
				//判断当前的阵型是否上阵使用了合击技
				if (joints != null && joints.length > 0) {
					boolean update = false;
					for (int i = 0; i < joints.length; i++) {
						int starJointId = joints[i];
						//获取合击技的星配置
						JointSpellStarConfig starConfig = JointSpellStarConfigProvider.getDefault().getCofing(starJointId);
						if (starConfig != null) {
							JointSpellConfig config = JointSpellConfigProvider.getDefault().get(starConfig.getJointId());
							if (config != null) {
								//判断是否是同一个合击技
								if (jointSpell.getJointId() == config.getJointId()) {
									//修改为升星后的合击技
									joints[i] = upConfig.getId();
									update = true;
								}
							}
						}
					}
					//如果阵型有被修改过,则更新
					if (update) {
						PlayerFormationProvider.getDefault().updateDB(playerFormation);
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the loop; formations saved before it keep their change, and
			// upStar still returns 0.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取合击技战斗属性
	 * @param playerId
	 * @return
	 */
	public UnitInstanceAttributes getJointSpellArrt(int playerId) {
		// Starts from fresh attributes and adds, for each record with status other than 0, its
		// star, inset stones, stone set bonuses and strength level. The base spell attributes are
		// added only when the record is active.
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		PlayerJointSpellSet set = provider.get(playerId);
		
		// The holders are reused across iterations; config is reassigned on every pass before the
		// active check reads it, so it never carries a value from the previous spell.
		JointSpellStarConfig starConfig = null;
		JointSpellFuShiConfig fushiConfig = null;
		JointSpellIntensifyConfig insConfig = null;
		JointSpellConfig config = null;
		for (PlayerJointSpell jointSpell : set.values()) {
			if (jointSpell.getStatus() == 0) {
				continue;
			}
			
			//属性 :合击技星级
			starConfig = JointSpellStarConfigProvider.getDefault().getConfig(jointSpell.getJointId(), jointSpell.getStar());
			if (starConfig != null) {
				AttributesHelper.add(attributes.values, starConfig.getArray().copy());
			}
			//属性：装备的所有附石属性和激活的附石等级属性
			Set<Integer> fushiSet = jointSpell.getFuShiSet(jointSpell.getJointId());
			
			if (fushiSet != null && !fushiSet.isEmpty()) {
				//镶嵌的附石属性
				for (int pos : fushiSet) {
					fushiConfig = JointSpellFuShiConfigProvider.getDefault().getConfig(jointSpell.getJointId(), (byte)pos);
				
					if (fushiConfig != null) {
						AttributesHelper.add(attributes.values, fushiConfig.getArray().copy());
					}
				}
				
				// Set bonuses are picked by how many stones are inset on this spell; with 3
				// stones, 3 is passed to getConfigList and every config it returns is added.
				List<JointSpellFuShiActiveConfig> activeConfigs = 
						JointSpellFuShiActiveConfigProvider.getDefault().getConfigList(jointSpell.getJointId(), fushiSet.size());
				
				//套装属性
				for (JointSpellFuShiActiveConfig activeConfig : activeConfigs) {
					AttributesHelper.add(attributes.values, activeConfig.getArray().copy());
				}
			}
			
			config = JointSpellConfigProvider.getDefault().get(jointSpell.getJointId());
			if (config != null) {
				// The strength chain is chosen by the base config's intensify id and the record's
				// current level; that entry adds both its main and extra attributes.
				insConfig = JointSpellIntensifyConfigProvider.getDefault().getConfig(config.getIntensifyId(), jointSpell.getLevel());
				if (insConfig != null) {
					//属性: 强化等级属性
					AttributesHelper.add(attributes.values, insConfig.getArray());
					//属性：强化额外属性
					AttributesHelper.add(attributes.values, insConfig.getExtraArray());
				}
			}
			
			//属性：合击技属性
			if (jointSpell.isActive()) {
				if (config != null) {
					AttributesHelper.add(attributes.values, config.getArray().copy());
				}
			}
		}
		
		return attributes;
	}
	
	/**
	 * 发送合击信息
	 * @param user
	 * @param jointSpell
	 * @param optype
	 */
	public void sendUpdateMsg(IUser user, PlayerJointSpell jointSpell, int optype) {
		// The optype values sent from this class are 1 for compose, 2 for star-up and 3 for
		// activate; the message goes out as command 12803 with the full record.
		S2CJointSpellMsg.UpdateJointSpellMsg.Builder builder = S2CJointSpellMsg.UpdateJointSpellMsg.newBuilder();
		builder.setType(optype);
		builder.setInfo(toInfo(jointSpell));
		CmdUtils.sendCMD(user, new CommandMessage(12803, builder.build().toByteArray()));
	}
	
	/**
	 * 发送合击技信息
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// Sends every record, composed or not, in one message as command 12801; loginMsg uses it
		// for the initial state.
		S2CJointSpellMsg.GetJointSpellMsg.Builder builder = S2CJointSpellMsg.GetJointSpellMsg.newBuilder();
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		for (PlayerJointSpell jointSpell : jointSpellSet.values()) {
			builder.addInfos(toInfo(jointSpell));
		}
		CmdUtils.sendCMD(user, new CommandMessage(12801, builder.build().toByteArray()));
	}
	
	/**
	 * 转换为JointSpellInfo
	 * @param jointSpell
	 * @return
	 */
	public S2CJointSpellMsg.JointSpellInfo.Builder toInfo(PlayerJointSpell jointSpell) {
		// Sends only the stone positions stored under the spell's own joint id; a null set goes
		// out as an empty list.
		S2CJointSpellMsg.JointSpellInfo.Builder info = S2CJointSpellMsg.JointSpellInfo.newBuilder();
		
		info.setJointId(jointSpell.getJointId());
		info.setStatus(jointSpell.getStatus());
		info.setStar(jointSpell.getStar());
		info.setLevel(jointSpell.getLevel());
		Set<Integer> set = jointSpell.getFuShiSet(jointSpell.getJointId());
		info.addAllFushiInfos(set == null ? new ArrayList<Integer>() : set);
		return info;
	}
	
	/**
	 * 获取玩家所有合击技的星级
	 * @param playerId
	 * @return
	 */
	public Map<Byte, Integer> getSpellStarNum(int playerId) {
		// Builds a count of records per star level over all records, composed or not; stars 0, 2
		// and 2 give {0=1, 2=2}.
		Map<Byte, Integer> starNum = new HashMap<Byte, Integer>();
		PlayerJointSpellSet jointSpellSet = provider.get(playerId);
		for (PlayerJointSpell jointSpell : jointSpellSet.values()) {
			byte star = jointSpell.getStar();
			if (starNum.get(star) != null) {
				starNum.put(star, starNum.get(star)+1);
			} else {
				starNum.put(star, 1);
			}
		}
		return starNum;
	}
	
	/**
	 * 合击技镶嵌附石
	 * @param user
	 * @param jointId
	 * @param pos
	 * @return
	 */
	public short fushiMosaic(IUser user, int jointId, int pos) {
		//功能未开启
		if (!RoadHelper.getDefault().isOpenByFuncType(user, 129)) {
			// Code 10 is returned while function type 129 is closed for the player.
			return 10;
		}
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		
		if (jointSpell == null) {
			return 1;
		}
		
		//未合成
		if (jointSpell.getStatus() == 0) {
			return 12802;
		}
		
		//检测是否已镶嵌
		Set<Integer> set = jointSpell.getFuShiSet(jointId);
		// A position that already holds a stone is refused with 12807 rather than being replaced.
		if (set != null && set.contains(pos)) {
			return 12807;
		}
		
		// Each (joint id, position) pair has its own stone config; the position is cast to byte
		// for the lookup.
		JointSpellFuShiConfig fuShiConfig = JointSpellFuShiConfigProvider.getDefault().getConfig(jointId, (byte)pos);
		
		if (fuShiConfig == null || fuShiConfig.getResources() == null || fuShiConfig.getResources().length <= 0) {
			return 3;
		}
		
		short code = DropUtil.checkLost(user, fuShiConfig.getResources());
		
		if (code != 0) {
			return code;
		}
		
		DropUtil.lost(user, fuShiConfig.getResources(), 12803);
		
		// The stone is recorded and saved only after its cost is taken; the client gets a mosaic
		// reply (command 12806) instead of the general update message.
		jointSpell.addFushi(jointId, pos);
		provider.updateDB(jointSpell);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		S2CJointSpellMsg.JointSpellMosaicResponse.Builder builder = S2CJointSpellMsg.JointSpellMosaicResponse.newBuilder();
		builder.setJointId(jointId);
		builder.setPos(pos);
		CmdUtils.sendCMD(user, new CommandMessage(12806, builder.build().toByteArray()));
		
		//试炼
		PlayerPracticeMissionHelper.getDefault().trigger(user, 3004, 1, 0);
		
		return 0;
	}
	
	/**
	 * 摘下附石
	 * @param user
	 * @param jointId
	 * @param pos
	 * @return
	 */
	public short fushiUpMosaic(IUser user, int jointId, int pos) {
		// Removing a stone charges the fixed JOINTSPELL_FUSHI_RESOURCE fee, when one is set, and
		// then gives back the position's full inset cost.
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		
		if (jointSpell == null) {
			return 1;
		}
		
		//未合成
		if (jointSpell.getStatus() == 0) {
			return 12802;
		}
		
		Set<Integer> set = jointSpell.getFuShiSet(jointId);
		//未镶嵌
		if (set == null || !set.contains(pos)) {
			// Code 2 means no stone sits at that position on this spell.
			return 2;
		}
		
		JointSpellFuShiConfig fuShiConfig = JointSpellFuShiConfigProvider.getDefault().getConfig(jointId, (byte)pos);
		
		if (fuShiConfig == null || fuShiConfig.getResources() == null || fuShiConfig.getResources().length <= 0) {
			return 3;
		}
		
		//扣除摘除附石材料
		if (JointSpellConstants.JOINTSPELL_FUSHI_RESOURCE != null && 
				JointSpellConstants.JOINTSPELL_FUSHI_RESOURCE.length > 0) {
			short code = DropUtil.checkLost(user, JointSpellConstants.JOINTSPELL_FUSHI_RESOURCE);
			
			if (code != 0) {
				return code;
			}
			
			DropUtil.lost(user, JointSpellConstants.JOINTSPELL_FUSHI_RESOURCE, 12807);
		}
		
		boolean flag = jointSpell.removeFushi(jointId, pos);
		if (!flag) {
			return 12808;
		}
		
		// Saved before the refund, so the restored materials match a record that no longer lists
		// the stone.
		provider.updateDB(jointSpell);
		
		//返还材料
		DropUtil.give(user, fuShiConfig.getResources(), 12803, (byte)0);
		
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		S2CJointSpellMsg.JointSpellUnMosaicResponse.Builder builder = S2CJointSpellMsg.JointSpellUnMosaicResponse.newBuilder();
		builder.setJointId(jointId);
		builder.setPos(pos);
		CmdUtils.sendCMD(user, new CommandMessage(12807, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 合击技强化
	 * @param user
	 * @param jointId
	 * @return
	 */
	public short upLevel(IUser user, int jointId) {
		// Works like star-up but along the strength chain chosen by the base config's intensify
		// id, and has no card substitute for missing materials.
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		
		if (jointSpell == null) {
			return 1;
		}
		
		//未合成
		if (jointSpell.getStatus() == 0) {
			return 12802;
		}
		
		JointSpellConfig config = JointSpellConfigProvider.getDefault().get(jointId);
		if (config == null) {
			return 3;
		}
		
		JointSpellIntensifyConfig infConfig = 
				JointSpellIntensifyConfigProvider.getDefault().getConfig(config.getIntensifyId(), jointSpell.getLevel());
		
		if (infConfig == null || infConfig.getResources() == null || infConfig.getResources().length <= 0) {
			return 3;
		}
		
		JointSpellIntensifyConfig nextInfConfig = 
				JointSpellIntensifyConfigProvider.getDefault().getConfig(config.getIntensifyId(), jointSpell.getLevel() + 1);
	
		// No config for level + 1 means the top level is reached: code 12809, with nothing taken.
		if (nextInfConfig == null) {
			return 12809;
		}
		
		short code = DropUtil.checkLost(user, infConfig.getResources());
		
		if (code != 0) {
			return code;
		}
		
		DropUtil.lost(user, infConfig.getResources(), 12804);
		
		// As with stars, the new level is read from the next config instead of being incremented
		// here.
		jointSpell.setLevel(nextInfConfig.getLevel());
		
		provider.updateDB(jointSpell);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		S2CJointSpellMsg.JointSpellUnLevelResponse.Builder builder = S2CJointSpellMsg.JointSpellUnLevelResponse.newBuilder();
		builder.setJointId(jointId);
		builder.setLevel(nextInfConfig.getLevel());
		CmdUtils.sendCMD(user, new CommandMessage(12808, builder.build().toByteArray()));
		
		//试炼
		PlayerPracticeMissionHelper.getDefault().trigger(user, 3003, 1, 0);
		
		return 0;
	}
	
	/**
	 * 合击技重置
	 * @param user
	 * @param jointId
	 * @return
	 */
	public short reset(IUser user, int jointId) {
		// Sets the strength level back to 0 and refunds the materials spent on it; stars and inset
		// stones are left as they are.
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(jointId);
		
		if (jointSpell == null) {
			return 1;
		}
		
		//未合成
		if (jointSpell.getStatus() == 0) {
			return 12802;
		}
		
		JointSpellConfig config = JointSpellConfigProvider.getDefault().get(jointId);
		if (config == null) {
			return 3;
		}
		
		//检测重置消耗
		short code = DropUtil.checkLost(user, new Resource((byte)28, 0, 100));
		
		if (code != 0) {
			return code;
		}
		
		//获取每一级的消耗材料
		List<DropItem> dropList = new ArrayList<>();
		JointSpellIntensifyConfig infConfig = null;
		// The cost stored at level L is what was paid to go from L to L + 1, so level 3 refunds
		// the costs of configs 0, 1 and 2.
		for (int level = 0 ; level < jointSpell.getLevel(); level++) {
			infConfig = JointSpellIntensifyConfigProvider.getDefault().getConfig(config.getIntensifyId(), level);
	
			if (infConfig == null || infConfig.getResources() == null || infConfig.getResources().length <= 0) {
				continue;
			}
			dropList.addAll(ItemUtil.toItems(infConfig.getResources()));
		}
		
		// A spell at level 0, or with no costed levels, returns 2 without charging the fee.
		if (dropList.isEmpty()) {
			return 2;
		}
		
		//扣除重置消耗
		DropUtil.lost(user, new Resource((byte)28, 0, 100), 12805);
		
		// The level is cleared and saved before the refund is given, and the reply carries the
		// full updated record.
		jointSpell.setLevel(0);
		
		provider.updateDB(jointSpell);
		
		//给材料
		DropUtil.give(user, dropList, 12805, (byte)1);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		S2CJointSpellMsg.JointSpellResetResponse.Builder builder = S2CJointSpellMsg.JointSpellResetResponse.newBuilder();
		builder.setInfo(toInfo(jointSpell));
		CmdUtils.sendCMD(user, new CommandMessage(12809, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 合击技转化
	 * @param user
	 * @param goodId
	 * @param number
	 * @return
	 */
	public short transform(IUser user, int goodId, int number) {
		// Only goods of type 3 and kind 4 qualify; the item to hand out comes from the goods
		// config's usable param.
		GoodsConfig config = GoodsConfigProvider.getDefault().get(goodId);
		if (config.getType() != 3 || config.getKind() != 4) {
			return 1;
		}
		
		// Both values must be non-zero: provideExp is used as a divisor just below, and
		// usableParam names the item to give.
		if (config.getProvideExp() == 0 || config.getUsableParam() == 0) {
			return 3;
		}
		
		// The amount is rounded down to whole units: with 25 and a provideExp of 10 this gives 2
		// units, taking 20 and giving 2 of the target item.
		number = number / config.getProvideExp();
		
		if (number <= 0) {
			// Fewer items than one unit (under provideExp) gives code 770.
			return 770;
		}
		
		int lostNum = number * config.getProvideExp();
		
		short code = DropUtil.checkLost(user, (byte)1, goodId, lostNum);
		
		if (code != 0) {
			return code;
		}
		
		DropUtil.lost(user, (byte)1, goodId, lostNum, 12806);
		
		//给材料
		DropUtil.give(user, new DropItem((byte)1, config.getUsableParam(), number), 12806, (byte)1);
		
		S2CJointSpellMsg.JointSpellTransformResponse.Builder builder = S2CJointSpellMsg.JointSpellTransformResponse.newBuilder();
		CmdUtils.sendCMD(user, new CommandMessage(12810, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 阶段解锁合击技
	 * @param user
	 * @param stageId
	 */
	public void stageActive(IUser user, int stageId) {
		// Does nothing when the stage is below DEFAULT_ACTIVITY_STAGE, or when that constant is 0.
		if (stageId < JointSpellConstants.DEFAULT_ACTIVITY_STAGE || JointSpellConstants.DEFAULT_ACTIVITY_STAGE == 0) {
			return;
		}
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		
		PlayerJointSpell jointSpell = jointSpellSet.get(JointSpellConstants.DEFAULT_ACTIVITY_JOINT_ID);
		
		// Only an existing, not yet active record of the default joint id is raised; no record is
		// created and no cost is taken.
		if (jointSpell == null || jointSpell.isActive()) {
			return;
		}
		
		JointSpellConfig config = JointSpellConfigProvider.getDefault().get(JointSpellConstants.DEFAULT_ACTIVITY_JOINT_ID);
		
		if (config == null) {
			return;
		}
		
		// Goes straight to status 2 and skips the compose and role checks that active() enforces.
		jointSpell.setStatus((byte)2);
		
		provider.updateDB(jointSpell);
		
		// 通知客户端
		sendUpdateMsg(user, jointSpell, 3);
		
		//重新计算属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		// 神灵养成合击技激活
		PlayerGodBabyHelper.getDefault().trigger(user, 401, 1, 0);
		
		// 勇者合击技激活
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 401, 1, 0);
		
		// 宿命
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(340, 1));
		
		//试炼
		PlayerPracticeMissionHelper.getDefault().trigger(user, 3001, 1, 0);
	}
	
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 2002001;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	/**
	 * Login hook from LogicService: pushes the player's full joint spell list.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	/**
	 * 获取合击技所有等级
	 * @param user
	 * @return
	 */
	public int getLevel(IUser user) {
		// Adds up the positive strength levels of all records, whatever their status.
		int count = 0;
		
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		for (PlayerJointSpell data : jointSpellSet.values()) {
			if (data.getLevel() > 0) {
				count += data.getLevel();
			}
		}
		
		return count;
	}
	
	/**
	 * 获取镶嵌的附石数量
	 * @param user
	 * @return
	 */
	public int getMosaicNum(IUser user) {
		// Counts stones under every key of each record's stone map, while toInfo reads only the
		// key for the record's own joint id.
		int count = 0;
		Map<Integer, Set<Integer>> map = null;
		PlayerJointSpellSet jointSpellSet = provider.get(user.getId());
		for (PlayerJointSpell data : jointSpellSet.values()) {
			map = data.getFushiMap();
			if (map == null || map.isEmpty()) {
				continue;
			}
			
			for (Set<Integer> set : map.values()) {
				count += set.size();
			}
		}
		
		return count;
	}
}
