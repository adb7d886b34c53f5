/*
 * Tracks each player's god wares: unlocking them, raising their stage and level, and turning them
 * into attributes and drop bonuses. All reads go through the per-player PlayerGodWareSet from
 * PlayerGodWareProvider. Changes update that set object and are then written with insertDB or
 * updateDB, followed by a client message and an attribute recalculation. Attribute and power
 * values come from soul configs (looked up by ware id, stage and level) and from achievement
 * configs. Numeric bonuses come from effect configs (looked up by ware id and stage) and are used
 * to scale drops and rates and to count reborns.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.godware.GodWareAchievementConfig;
import com.weldavan.game.db.data.godware.GodWareAchievementConfigProvider;
import com.weldavan.game.db.data.godware.GodWareConfig;
import com.weldavan.game.db.data.godware.GodWareConfigProvider;
import com.weldavan.game.db.data.godware.GodWareEffectConfig;
import com.weldavan.game.db.data.godware.GodWareEffectConfigProvider;
import com.weldavan.game.db.data.godware.GodWareSoulConfig;
import com.weldavan.game.db.data.godware.GodWareSoulConfigProvider;
import com.weldavan.game.db.data.temp.RoleTemplate;
import com.weldavan.game.db.user.godware.PlayerGodWare;
import com.weldavan.game.db.user.godware.PlayerGodWareProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GodWareConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGodWareMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerGodWareSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlayerGodWareHelper extends LogicService {

    /**
     * Shared instance returned by getDefault; getGodWareAttr calls the attribute methods through
     * it rather than through this.
     */
    private final static PlayerGodWareHelper DEFAULT = new PlayerGodWareHelper();

    public static PlayerGodWareHelper getDefault() {
        return DEFAULT;
    }

    /** 玩家神器操作 */
    private PlayerGodWareProvider godWareProvider = PlayerGodWareProvider.getDefault();
    /** 神器 */
    private GodWareConfigProvider wareConfigProvider = GodWareConfigProvider.getDefault();
    /** 神器魂值 */
    private GodWareSoulConfigProvider soulConfigProvider = GodWareSoulConfigProvider.getDefault();
    /** 神器成就 */
    private GodWareAchievementConfigProvider achievementConfigProvider = GodWareAchievementConfigProvider.getDefault();

    /**
     * 解锁神器
     * 
     * @param user
     * @param godId
     */
    public void unLockGodWare(IUser user, int godId) {
        // Any exception below is caught and only printed, so the caller never sees a failure, and
        // steps already done (such as the put into the set) stay applied.
        try {
            GodWareConfig godWareConfig = wareConfigProvider.get(godId);
            // An id with no config returns silently with no message and no change.
            if (godWareConfig == null) {
                return;
            }
            PlayerGodWareSet godWareSet = godWareProvider.get(user.getId());
            PlayerGodWare playerGodWare = godWareSet.get(godWareConfig.getId());
            // An already unlocked ware is a no-op, so repeated unlock calls never create a second
            // record or resend the message.
            if (playerGodWare != null) {
                return;
            }
            // A new record starts at DEFAULT_STAGE and DEFAULT_LEVEL; soulNote advances from
            // exactly these values.
            playerGodWare = new PlayerGodWare();
            playerGodWare.setPlayerId(user.getId());
            playerGodWare.setGodWareId(godWareConfig.getId());
            playerGodWare.setCtrateTime(new Date());
            playerGodWare.setStage(GodWareConstants.DEFAULT_STAGE);
            playerGodWare.setLevel(GodWareConstants.DEFAULT_LEVEL);
            // The record goes into the cached set before the insert, so later provider reads in
            // this call, including the attribute recalculation, already see it.
            godWareSet.put(playerGodWare);
            godWareProvider.insertDB(playerGodWare);
            // 发送激活消息
            S2CGodWareMsg.UnlockGodWareResponse.Builder builder = S2CGodWareMsg.UnlockGodWareResponse.newBuilder();
            // The response carries the ware id, level and stage as built by toGodWareInfoBuilder.
            builder.setGodWareInfo(toGodWareInfoBuilder(playerGodWare));
            // The client is told first. Attributes are then recomputed, because getGodWareAtt
            // iterates the set and now includes this ware's soul config.
            CmdUtils.sendCMD(user, new CommandMessage(5634, builder.build().toByteArray()));
            // 重计算属性
            AttributeCalculator.getDefault().resetUserAttr(user);
            // 更新激活神器的进度
            PlayerFrameHelper.getDefault().updateProgress(user, 15, 1, 0);

            // Event triggers for the unlock follow, each with a count of 1 and a last argument of
            // 0.
            PlayerGodBabyHelper.getDefault().trigger(user, 1001, 1, 0);
            /*******************************************************************************************************************
            * 回归活动赐予神力封装
            */
            PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1001, 1, 0);
            /**************************************************************************************
             * 修行事件封装
             */
            PlayerPracticeMissionHelper.getDefault().trigger(user, 1061, 1, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提升神器等级
     *
     * @param user
     * @param godWareId
     * @param upLevel
     * @return
     */
    public short soulNote(IUser user, int godWareId, boolean upLevel) {
    	// The server switch is checked before anything else; when it is off, 5636 is returned and
    	// the player's data is not read.
    	if(!ServerSwitchManager.getDefault().isOpen(1601)) {
    		return 5636;
    	}
        // A nonzero result from the function-open check is passed back to the caller unchanged.
        short code = PlayerFuncOpenUtil.isOpen(user, 115);
        if (code != 0) {
            return code;
        }
        PlayerGodWareSet godWareSet = godWareProvider.get(user.getId());
        PlayerGodWare playerGodWare = godWareSet.get(godWareId);
        // Only unlocked wares can be raised; otherwise 5633 is returned.
        if (playerGodWare == null) {
            return 5633;
        }
        // First tries the next level within the current stage, for example stage 2 level 4 looks
        // up (2, 5).
        GodWareSoulConfig soulConfig = soulConfigProvider.getSoulConfig(godWareId, playerGodWare.getStage(),
            (short) (playerGodWare.getLevel() + 1));
        // When the next level is missing, the first level of the next stage is tried: with no (2,
        // 10), it looks up (3, DEFAULT_LEVEL). If upLevel is true and that config exists, 0 is
        // returned without charging or changing anything, so crossing a stage needs a call with
        // upLevel false.
        if (soulConfig == null) {
            soulConfig = soulConfigProvider.getSoulConfig(godWareId, (short) (playerGodWare.getStage() + 1),
                GodWareConstants.DEFAULT_LEVEL);
            if (upLevel) {
                if (soulConfig != null) {
                    return 0;
                }
            }
        }
        // No config at either position means there is nothing further to reach, and 5634 is
        // returned.
        if (soulConfig == null) {
            return 5634;
        }
        // A target config without resources returns 5635 and leaves the ware unchanged.
        if (soulConfig.getResources() != null && soulConfig.getResources().length > 0) {
            // The whole cost is checked before anything is deducted, so a shortfall in any item
            // returns that code with nothing taken.
            code = DropUtil.checkLost(user, soulConfig.getResources());
            if (code != 0) {
                return code;
            }
            // 扣除所有物品
            DropUtil.lost(user, ItemUtil.toItems(soulConfig.getResources()), 5633);
            // The type 101 addition is sampled before the change so the gain can be measured
            // afterwards.
            int oldEffect = getAddition(user, 101);
            int oldStage = playerGodWare.getStage();
            // 神器魂值提升，并存入数据库
            playerGodWare.setStage(soulConfig.getStage());
            playerGodWare.setLevel(soulConfig.getLevel());
            godWareProvider.updateDB(playerGodWare);
            // An unchanged stage means a level step inside the stage, which fires one set of
            // triggers; a stage change fires the other set.
            if(oldStage == playerGodWare.getStage()) {
            	PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(330, 1));
            	/**************************************************************************************
                 * 修行事件封装
                 */
                PlayerPracticeMissionHelper.getDefault().trigger(user, 1062, 1, 0);
                
                PlayerFirstActivityHelper.getDefault().trigger(user, 1171, 1, 0, 0);
            }else {
            	PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(331, 1));
            	/*******************************************************************************************************************
                 * ACHIEVEMENT
                 * 神器提升至X阶
                 */
                PlayerGodBabyHelper.getDefault().trigger(user, 1002, 0, 0);
                PlayerGodBabyHelper.getDefault().trigger(user, 1003, 1, 0);
               /*******************************************************************************************************************
               * 回归活动赐予神力封装
               */
               PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1002, 0, 0);
               PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1003, 1, 0);
              /**************************************************************************************
               * 修行事件封装
               */
              PlayerPracticeMissionHelper.getDefault().trigger(user, 1063, 1, 0);
              PlayerPracticeMissionHelper.getDefault().trigger(user, 1064, 0, 0);
              // This trigger receives the new stage as its last argument instead of a count.
              PlayerPracticeMissionHelper.getDefault().trigger(user, 1065, 0, playerGodWare.getStage());
              
            }
            
			/*================================================================================================================================
			 *                                             ACHIEVEMENT
			 * 伙伴转生次数（只在神器加成改变时记录）
			 */
			int newEffect = getAddition(user, 101);
			// getAddition looks effect configs up by stage, and only this ware's stage can have
			// moved. The gain is therefore nonzero only after a stage change, for example old 300
			// and new 500 add 200 reborns. A drop is ignored.
			if(newEffect - oldEffect >0) {
				PlayerRoleHelper.getDefault().addRebornCount(user, newEffect - oldEffect);
			}
            S2CGodWareMsg.NoteSoulResponse.Builder builder = S2CGodWareMsg.NoteSoulResponse.newBuilder();
            builder.setGodWareInfo(toGodWareInfoBuilder(playerGodWare));
            // The response is sent after the DB update, so it reports the stored stage and level;
            // attributes are then recomputed.
            CmdUtils.sendCMD(user, new CommandMessage(5635, builder.build().toByteArray()));
            // 重计算属性
            AttributeCalculator.getDefault().resetUserAttr(user);
        } else {
            return 5635;
        }
        return 0;
    }

    /**
     * 发送神器数据
     * 
     * @param user
     * @return
     */
    public short sendAllMsg(IUser user) {
        PlayerGodWareSet godWareSet = godWareProvider.get(user.getId());
        // An empty set sends nothing; both paths return 0.
        if (!godWareSet.isEmpty()) {
            S2CGodWareMsg.GodWareResponse.Builder builder = S2CGodWareMsg.GodWareResponse.newBuilder();
            for (PlayerGodWare playerGodWare : godWareSet.values()) {
                builder.addGodWareInfo(toGodWareInfoBuilder(playerGodWare));
            }
            CmdUtils.sendCMD(user, new CommandMessage(5633, builder.build().toByteArray()));
            return 0;
        }
        return 0;
    }

    /**
     * 获取神器成就属性值
     *
     * @param attributes
     * @param playerId
     */
    public void getGodWareAchievementAtt(UnitInstanceAttributes attributes, int playerId) {
        PlayerGodWareSet godWareSet = godWareProvider.get(playerId);
        // Keys select achievement config lists. Each stored value is a threshold compared against
        // the config type.
        Map<Integer, Integer> map = godWareSet.getAchievementMap();
        if (map.isEmpty()) {
            return;
        }
        int power=0;
        ZipFormatIntArray array = new ZipFormatIntArray(0);
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            List<GodWareAchievementConfig> configs = achievementConfigProvider.get(entry.getKey());
            if (configs == null || configs.isEmpty()) {
                continue;
            }
            for (GodWareAchievementConfig achievementConfig : configs) {
                if (achievementConfig.getBaseArray() == null) {
                    continue;
                }
                // A config applies when its type does not exceed the stored value: a value of 3
                // takes types 1, 2 and 3 but not 4. Configs without a base array are skipped.
                if (achievementConfig.getType() <= entry.getValue()) {
                    array.add(achievementConfig.getBaseArray());
                    power += achievementConfig.getPower();
                }
            }
        }
        // Values and extra power are added only when at least one base array was collected.
        if(array.size() >0){
            AttributesHelper.add(attributes.values, array);
            attributes.setExtraPower(attributes.getExtraPower() + power);
        }
    }

    /**
	 * 获取神器激活效果
	 *
	 * @param playerId
	 */
	public Map<Integer, ZipFormatIntArray> getGodWareAchievementEffect(int playerId) {
		PlayerGodWareSet godWareSet = godWareProvider.get(playerId);
		Map<Integer, Integer> map = godWareSet.getAchievementMap();
		// An empty map is returned rather than null when there are no achievements.
		Map<Integer, ZipFormatIntArray> arrayMap = new HashMap<>();
		if (map.isEmpty()) {
			return arrayMap;
		}
		ZipFormatIntArray array = null;
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			List<GodWareAchievementConfig> configs = achievementConfigProvider.get(entry.getKey());
			if (configs == null || configs.isEmpty()) {
				continue;
			}
			for (GodWareAchievementConfig config : configs) {
				// Configs whose type exceeds the stored value are skipped, using the same
				// threshold rule as the attribute method.
				if (config.getType() > entry.getValue()) {
					continue;
				}
				if (config.getActiveArray() != null && config.getActiveArray().size() > 0) {
					// Active arrays from every qualifying config are merged under ACTIVE_TYPE. The
					// first one is copied, so later adds never change the config's own array.
					array = arrayMap.get(GodWareConstants.ACTIVE_TYPE);
					if (array == null) {
						array = config.getActiveArray().copy();
						arrayMap.put(GodWareConstants.ACTIVE_TYPE, array);
					} else {
						array.add(config.getActiveArray().copy());
					}
				}
				if (config.getPassiveArray() != null && config.getPassiveArray().size() > 0) {
					// Passive arrays are merged the same way under PASSIVE_TYPE; a config may feed
					// both keys.
					array = arrayMap.get(GodWareConstants.PASSIVE_TYPE);
					if (array == null) {
						array = config.getPassiveArray().copy();
						arrayMap.put(GodWareConstants.PASSIVE_TYPE, array);
					} else {
						array.add(config.getPassiveArray().copy());
					}
				}
			}
		}
		return arrayMap;
	}

    /**
     * 获取玩家神器加成属性值
     *
     * @param attributes
     * @param playerId
     */
    public void getGodWareAtt(UnitInstanceAttributes attributes, int playerId) {
        PlayerGodWareSet godWareSet = godWareProvider.get(playerId);
        // For each ware, the soul config at its current stage and level supplies base attributes
        // and power.
        for (PlayerGodWare godWare : godWareSet.values()) {
            ZipFormatIntArray array = null;
            GodWareSoulConfig soulConfig = soulConfigProvider.getSoulConfig(godWare.getGodWareId(),
                godWare.getStage(), godWare.getLevel());
            // A missing soul config ends the whole method, so wares later in iteration order add
            // nothing.
            if (soulConfig == null) {
                return;
            }
            // A copy of the base array is added, so the config array itself is never passed to
            // AttributesHelper.add.
            array = soulConfig.getBaseArray().copy();
            if (array != null) {
                AttributesHelper.add(attributes.values, array);
            }
            attributes.setExtraPower(attributes.getExtraPower() + soulConfig.getPower());
        }
    }

    /**
     * 获取神器加成属性值
     *
     * @param playerId
     * @return
     */
    public UnitInstanceAttributes getGodWareAttr(int playerId) {
        // Builds a fresh attribute object holding soul attributes plus achievement attributes, so
        // callers get the god ware share alone.
        UnitInstanceAttributes attributes = new UnitInstanceAttributes();
        PlayerGodWareHelper.getDefault().getGodWareAtt(attributes, playerId);
        PlayerGodWareHelper.getDefault().getGodWareAchievementAtt(attributes, playerId);
        return attributes;
    }

    /**
     * 获取神器基础加成属性值
     *
     * @param godWareId
     * @param stage
     * @param level
     * @return
     */
    public ZipFormatIntArray getSoulBaseArray(int godWareId, short stage, short level) {
        ZipFormatIntArray array = null;
        GodWareSoulConfig soulConfig = soulConfigProvider.getSoulConfig(godWareId, stage, level);
        // Returns null when no soul config matches; otherwise a copy that the caller may change
        // freely.
        if (soulConfig == null) {
            return array;
        }
        array = soulConfig.getBaseArray().copy();
        return array;
    }

    /**
     * 获取神器效果配置
     *
     * @param godWareId
     * @param stage
     * @param level
     * @return
     */
    public GodWareSoulConfig getSoulEffect(int godWareId, short stage, short level) {
        // Returns the config itself, not a copy, or null when nothing matches.
        return soulConfigProvider.getSoulConfig(godWareId, stage, level);
    }

    /**
     * 获取神器消息
     * 
     * @param playerGodWare
     * @return
     */
    public S2CGodWareMsg.GodWareInfo.Builder toGodWareInfoBuilder(PlayerGodWare playerGodWare) {
        // Returns the unbuilt builder so callers can set it on a response or add it to a repeated
        // field.
        S2CGodWareMsg.GodWareInfo.Builder builder = S2CGodWareMsg.GodWareInfo.newBuilder();
        builder.setGodwareId(playerGodWare.getGodWareId());
        builder.setLevel(playerGodWare.getLevel());
        builder.setStage(playerGodWare.getStage());
        return builder;
    }

    /**
     * 获取神器阶数和数量，key 为阶数 value 为处于该阶数的神器个数
     *
     * @param playerId
     * @return
     */
    public Map<Short, Integer> getStageNum(int playerId) {
        Map<Short, Integer> stageNum = new HashMap<Short, Integer>();
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(playerId);
        for (PlayerGodWare ware : godWareSet.values()) {
            short stage = ware.getStage();
            // Counts wares per stage: stages 1, 1 and 3 give {1=2, 3=1}.
            if (stageNum.get(stage) != null) {
                stageNum.put(stage, stageNum.get(stage) + 1);
            } else {
                stageNum.put(stage, 1);
            }
        }
        return stageNum;
    }

    /**
     * 根据阶数获取玩家神器总数
     *
     * @param user
     * @param stage
     * @return
     */
    public int getGodWareNumByStage(IUser user, int stage) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
        if (godWareSet.isEmpty()) {
            return 0;
        }
        int count = 0;
        for (PlayerGodWare ware : godWareSet.values()) {
            // Counts wares at or above the given stage, not only those exactly at it.
            if (ware.getStage() >= stage) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取总等级
     *
     * @param user
     * @return
     */
    public int getTotalLevel(IUser user) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
        if (!godWareSet.isEmpty()) {
            int count = 0;
            for (PlayerGodWare ware : godWareSet.values()) {
                if (ware.getStage() > 0 || ware.getLevel() > 0) {
                    // Each stage is worth ten levels here: stage 2 level 3 adds 23, and a ware at
                    // stage 0 level 0 adds nothing.
                    count += ware.getStage() * 10 + ware.getLevel();
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * 获取总阶数
     *
     * @param user
     * @return
     */
    public int getTotalStage(IUser user) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
        if (!godWareSet.isEmpty()) {
            int count = 0;
            for (PlayerGodWare ware : godWareSet.values()) {
                // Only positive stages are summed.
                if (ware.getStage() > 0) {
                    count += ware.getStage();
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * 获取最大阶数
     *
     * @param user
     * @return
     */
    public int getMaxStage(IUser user) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
        if (godWareSet.isEmpty()) {
            return 0;
        }
        int maxStage = 0;
        for (PlayerGodWare ware : godWareSet.values()) {
            // The maximum starts at 0, so an empty set or one with only non-positive stages yields
            // 0.
            if (ware.getStage() >= maxStage) {
                maxStage = ware.getStage();
            }
        }
        return maxStage;
    }

    /**
     * 根据玩家ID获取激活神器的数量
     * 
     * @param playerId
     * @return
     */
    public int getActiveNum(int playerId) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(playerId);
        // Every record in the set is an unlocked ware, so the set size is the count.
        return godWareSet.size();
    }

    /**
     * 处理所有掉落物品
     * 
     * @param user
     * @param items
     * @param type
     * @return
     */
    public List<DropItem> getAddItems(IUser user, List<DropItem> items, int type) {
        // Returns null rather than an empty list when there are no items or no bonus, so callers
        // must check for null.
        if (items == null || items.isEmpty()) {
            return null;
        }
        int addition = getAddition(user, type);
        if (addition <= 0) { return null; }
        // The addition is in units of one ten-thousandth: 1500 becomes 0.15.
        double per = addition / 10000.0;
        if (per <= 0) { return null; }
        List<DropItem> list = new ArrayList<>(items.size());
        for (DropItem item : items) {
            // Each item is replaced by item.copyFloor(per), and results with a non-positive number
            // are dropped. The returned list holds only these derived items.
            item = item.copyFloor(per);
            if (item.getNumber() <= 0) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 处理某个物品
     * 
     * @param user
     * @param item
     * @param type
     * @return
     */
    public DropItem getCalItems(IUser user, DropItem item, int type) {
        if (item == null) {
            return null;
        }
        int addition = getAddition(user, type);
        // Without a bonus, the same item is returned untouched.
        if (addition <= 0) { return item; }
        double per = addition / 10000.0;
        if (per <= 0) { return item; }
        // The bonus is floored and added to the passed item in place: 7 items at 1500 give
        // floor(1.05) = 1, so 8.
        int number = (int) Math.floor(item.getNumber() * per);
        item.setNumber(item.getNumber() + number);
        return item;
    }

    /**
     * 根据条件获取加成效果
     * 
     * @param user
     * @param type
     * @return
     */
    public int getAddition(IUser user, int type) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
        // The type maps to a set of ware ids. Each owned ware adds the value of the effect config
        // at its current stage, and unowned ids are skipped.
        Set<Integer> configSet = GodWareEffectConfigProvider.getDefault().getTypes(type);
        int value = 0;
        // An unknown or empty type yields 0.
        if (configSet == null || configSet.isEmpty()) { return value; }
        GodWareEffectConfig config = null;
        for (Integer integer : configSet) {
            int godwareId = integer;
            PlayerGodWare godward = godWareSet.get(godwareId);
            if (godward == null) {
				continue;
			}
            config = GodWareEffectConfigProvider.getDefault().getConfig(godwareId, godward.getStage());
            if (config != null) {
                value += config.getValue();
            }
        }
        return value;
    }
    
    /**
     * 根据激活神器获取加成效果
     * 
     * @param user
     * @return
     */
    public List<Integer> getEffectList(IUser user){
    	PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(user.getId());
    	List<Integer> list = new ArrayList<Integer>();
    	GodWareEffectConfig config = null;
    	for(PlayerGodWare godware: godWareSet.values()){
    		// Collects the effect config id for each ware's current stage; wares with no config at
    		// that stage add nothing.
    		config = GodWareEffectConfigProvider.getDefault().getConfig(godware.getGodWareId(), godware.getStage());
    		if(config != null){
    			list.add(config.getId());
    		}
    	}
    	return list;
    }
    
    /**
     * 根据伙伴模板（阵营或外形）和属性获取加成效果
     * @param playerId
     * @param roleTemplate
     * @param attributeKey
     * @return
     */
    public int getAttributeRate(int playerId, RoleTemplate roleTemplate, int attributeKey) {
        PlayerGodWareSet godWareSet = PlayerGodWareProvider.getDefault().get(playerId);
        int value = 0;
        GodWareEffectConfig config = null;
        for (PlayerGodWare godware : godWareSet.values()) {
            config = GodWareEffectConfigProvider.getDefault().getConfig(godware.getGodWareId(), godware.getStage());
            if (config == null) {
                continue;
            }
            int prama = 0;
            // Type 801 matches on the template's camp and type 901 on its outline; effects of any
            // other type are ignored.
            if (config.getType() == 801) {
                prama = roleTemplate.getCamp();
            } else if (config.getType() == 901) {
                prama = roleTemplate.getOutline();
            } else {
                continue;
            }
            // Both the template parameter and the attribute key must match, and the second
            // parameter list must exist, for the value to count.
            if (config.isParma(prama) && config.isParma2(attributeKey)) {
                if (config.getParma2List() != null) {
                    value += config.getValue();
                }
            }
        }

        return value;
    }

    @Override
    public int getOpenId() {
    	// The same function id that soulNote checks before raising a ware.
    	return 115;
    }

    @Override
    public int getSWeight() {
        return 2001701;
    }

    /**
     * 开放触发
     */
    @Override
    public void openTrigger(IUser user) {

    }

    /**
     * 登陆消息
     */
    @Override
    public void loginMsg(IUser user) {
    	// On login the client receives every unlocked ware in one message; a player with none
    	// receives nothing.
    	sendAllMsg(user);
    }


}
