package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.recruit.RecruitAchievementConfig;
import com.weldavan.game.db.data.recruit.RecruitAchievementConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitAdditionConfig;
import com.weldavan.game.db.data.recruit.RecruitAdditionConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitConfig;
import com.weldavan.game.db.data.recruit.RecruitConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitPoolConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitTreeWishConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitTreeWishRoleConfig;
import com.weldavan.game.db.data.recruit.RecruitTreeWishRoleConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruit;
import com.weldavan.game.db.user.recruit.PlayerRecruitProvider;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecord;
import com.weldavan.game.db.user.recruit.PlayerRecruitRecordProvider;
import com.weldavan.game.db.user.role.RecruitAchievement;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RecruitConstants;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.TimeLimitGiftConstants;
import com.weldavan.game.obj.keyvalue.ValueRecruitTreeItem;
import com.weldavan.game.obj.keyvalue.ValueWishItem;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.pool.RecruitQualityRates;
import com.weldavan.game.obj.recruit.RecruitRatePool;
import com.weldavan.game.obj.recruit.RecruitRoad;
import com.weldavan.game.obj.recruit.RecruitTreeWishRatePool;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.log.FirstRechargeDateLogger;
import com.weldavan.game.user.log.RecruitLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRecruitSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton logic service for recruiting. getOpenId reports 107, the same function id that recruit
 * and exchangeRecruitItem check first, and loginMsg pushes the whole recruit state.
 */
public class PlayerRecruitHelper extends LogicService {

    /**
     * Shared instance returned by getDefault; other helpers in this class are also reached through
     * their getDefault singletons.
     */
    private static final PlayerRecruitHelper DEFAULT = new PlayerRecruitHelper();

    public static PlayerRecruitHelper getDefault() {
        return DEFAULT;
    }

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Handles bound once in the constructor: playerRecruitProvider serves the per-config entries
     * and playerRecruitRecordProvider the single player-wide record that most methods read and
     * save.
     */
    private PlayerRecruitProvider playerRecruitProvider;
    private PlayerRecruitRecordProvider playerRecruitRecordProvider;
    private RecruitConfigProvider recruitConfigProvider;
    private RecruitPoolConfigProvider recruitPoolConfigProvider;
    private RoleConfigProvider roleConfigProvider;
    private PlayerPrivilegeHelper playerPrivilegeHelper;

    public PlayerRecruitHelper() {
        this.playerRecruitProvider = PlayerRecruitProvider.getDefault();
        this.playerRecruitRecordProvider = PlayerRecruitRecordProvider.getDefault();
        this.recruitConfigProvider = RecruitConfigProvider.getDefault();
        this.recruitPoolConfigProvider = RecruitPoolConfigProvider.getDefault();
        this.roleConfigProvider = RoleConfigProvider.getDefault();
        this.playerPrivilegeHelper = PlayerPrivilegeHelper.getDefault();
    }

    /**
     * Sells config 1's item under the record's halfPrice counter. At 0 the item is granted with no
     * charge taken here. At 1 it costs RECRUIT_FIRST_SIMPLE_PRICE of resource 28 unless privilege
     * 2702 is set. At 2 or more the request is refused with 1.
     */
    public short buyHalfRecruit(IUser user) {
        RecruitConfig config = recruitConfigProvider.get(1);

        // Config 1 must exist, be type 1 and have a positive cooldown; otherwise the codes 3, 1
        // and 3 are returned before any state is read.
        if (config == null) {
            return 3;
        }

        if (config.getType() != 1) {
            return 1;
        }

        if (config.getCooldown() <= 0) {
            return 3;
        }

        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        if (playerRecruitRecord.getHalfPrice() >= 2) {
            return 1;
        }

        if (playerRecruitRecord.getHalfPrice() == 1 // 已经半价购买过一次
                && playerPrivilegeHelper.getPrivilegeVal(user.getId(), 2, 2702) == 0) { // 优惠特权
            // The affordability check comes before lost, so a player who cannot pay gets the
            // DropUtil code and the counter stays as it was.
            short code = DropUtil.checkLost(user, (byte) 28, RecruitConstants.RECRUIT_FIRST_SIMPLE_PRICE);
            if (code != 0) {
                return code;
            }

            // 消耗
            DropUtil.lost(user, (byte) 28, RecruitConstants.RECRUIT_FIRST_SIMPLE_PRICE, 1802);
            List<DropItem> dropItems = new ArrayList<DropItem>();
            dropItems.add(new DropItem((byte) 28, 0, RecruitConstants.RECRUIT_FIRST_SIMPLE_PRICE));
            // The amount just charged is also handed to setGoods for privilege group 2.
            playerPrivilegeHelper.setGoods(user.getId(), 2, dropItems);
        }

        // The counter is raised and saved before the item is given, so a repeated request sees the
        // new value. The response carries it as simpleStatus, the same field both sendRecruitMsg
        // overloads fill.
        playerRecruitRecord.setHalfPrice((byte) (playerRecruitRecord.getHalfPrice() + 1));
        playerRecruitRecordProvider.updateDB(playerRecruitRecord);

        DropUtil.give(user, new DropItem((byte) 1, config.getItemId(), config.getItemNum()), 1802, (byte) 127);

        // 记录
        RecruitLogger.half(user, playerRecruitRecord.getHalfPrice());

        S2CRecruitMsg.BuyRecruitHalfResponse.Builder builder = S2CRecruitMsg.BuyRecruitHalfResponse.newBuilder();
        builder.setSimpleStatus(playerRecruitRecord.getHalfPrice());
        CmdUtils.sendCMD(user, new CommandMessage(1803, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 招募
     *
     * @param user 用户
     * @param rid 招募ID
     */
    public short recruit(IUser user, int rid) {
        // Function 107 gates every recruit type; a nonzero gate code is returned unchanged.
        short code = PlayerFuncOpenUtil.isOpen(user, 107);
        if (code != 0) {
            return code;
        }

        RecruitConfig config = recruitConfigProvider.get(rid);
        // Only config types 1 to 4 can be drawn here. An unknown rid or any other type gives 3.
        // The type chooses the draw method below: 1 ordinary, 2 friend points, 3 camp, 4 wish
        // tree.
        if (config == null || (config.getType() != 1 && config.getType() != 2 && config.getType() != 3 && config.getType() != 4)) {
            return 3;
        }

        // 检测许愿树是否开启
        if (config.getType() == 4 && !RoadHelper.getDefault().checkOpen(user, 106, 0)) { // 如果没有开启
            // The wish tree is allowed when road check 106 passes or, failing that, when function
            // 146 is open. Only when both fail is 11530 returned.
            if (PlayerFuncOpenUtil.isOpen(user, 146) != 0) {
                return 11530;
            }
        }

        PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
        PlayerRecruit playerRecruit = recruitSet.get(rid);
        boolean free = false; // 是否免费
        List<DropItem> items = new ArrayList<DropItem>();
        DropItem consume = null;
        // number, resPrice and itemNum start from the config. Only type 2 rewrites number and
        // resPrice below, so for the other types the batch size is exactly config.getNum().
        int number = config.getNum();
        int resPrice = config.getResPrice();
        int itemNum = config.getItemNum();
        PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
        int treeCount = 0;
        List<Integer> wishList = new ArrayList<Integer>();
        if (config.getType() == 2) { // 同心结特殊对待，满了再消耗
            if (config.getNum() > 1) { // 只能1次
                return 1;
            }
            if (playerInfo.getFriendPoint() < config.getResPrice()) { // 不足
                return 277;
            }
            // Type 2 spends the friend points in one request: number is how many whole prices fit.
            // Example: 250 points at a price of 20 gives 12 draws (then capped by
            // RECRUIT_MAX_NUMBER), and resPrice becomes 240, leaving 10 points. The check just
            // above guarantees at least one draw.
            number = playerInfo.getFriendPoint() / config.getResPrice(); // 计算次数
            if (number > RecruitConstants.RECRUIT_MAX_NUMBER) { // 次数最大限制
                number = RecruitConstants.RECRUIT_MAX_NUMBER;
            }
            resPrice = config.getResPrice() * number;
        }

        // The player's entry for this rid holds todayNum, totalNum and tenCount; if it is absent
        // the request returns -127.
        if (playerRecruit == null) {
            return -127;
        }
        // The daily cap is shared by every entry of the same type: todayNum is summed over
        // matching entries, and the request fails with 523 when the remaining allowance is below
        // number. Example: cap 50 with 45 already drawn today lets a single through, but a
        // ten-pull (5 < 10) is refused.
        if (config.getUpperLimit() > 0) { // 如果有每日限制
            int count = 0;
            for (PlayerRecruit data : recruitSet.values()) { // 计算次数
                RecruitConfig rcdata = recruitConfigProvider.get(data.getRid());
                if (rcdata == null) {
                    continue;
                }
                if (rcdata.getType() != config.getType()) { // 不同类型
                    continue;
                }
                if (data.getTodayNum() > 0) {
                    count += data.getTodayNum();
                }
            }
            if (config.getUpperLimit() - count < number) { // 超过每日最大抽卡次数
                return 523;
            }

            // An item cost is used when the config names an item with a positive count. Otherwise
            // the resource type with resPrice is used, already scaled for type 2. A config with
            // neither returns 3. consume is only checked here; the deduction waits until the drops
            // are complete and fit the bag.
            if (config.getItemId() > 0 && itemNum > 0) {
                consume = new DropItem((byte) 1, config.getItemId(), itemNum);
                code = DropUtil.checkLost(user, consume);
            } else if (config.getResType() > 0 && resPrice > 0) {
                consume = new DropItem(config.getResType(), 0, resPrice);
                code = DropUtil.checkLost(user, consume);
            } else {
                return 3;
            }
            if (code != 0) {
                return code;
            }

            // 随机产生抽取角色
            if (config.getType() != 4) { // 不是许愿树
                // wishList is the flattened per-camp wish selection from row 701. It is passed to
                // the pool's random call and later to the time-limited gift trigger. For the wish
                // tree it stays the empty list created above.
                wishList = getWishList(user);
                if (config.getType() == 1) { // 普通
                    randomByType1(user, config, number, recruitSet, playerRecruit, items, wishList);
                } else if (config.getType() == 2) { // 特殊
                    randomByType2(user, config, number, recruitSet, playerRecruit, items, wishList);
                } else if (config.getType() == 3) { // 阵营
                    randomByType3(user, config, number, recruitSet, playerRecruit, items, wishList);
                } else {
                    return 1;
                }
            } else {
                // The tree returns how many of its draws came after the last role. After charging,
                // recruit adds this to the entry's tenCount, which keeps the floor total that
                // randomByTree reads on the next request.
                treeCount = randomByTree(user, config, recruitSet, number, items, playerRecruit);
            }

        }

        // The draw methods leave items empty, or clear it, when a pool, a role config or a random
        // result is missing. A size mismatch here therefore means the draw failed, and 2 is
        // returned before anything is charged.
        if (items == null || items.size() != number) {
            return 2;
        }

        // 检测包裹
        code = DropUtil.checkGive(user, items);
        // The whole batch must fit in the bag before the cost is taken; otherwise the DropUtil
        // code is returned.
        if (code != 0) {
            return code;
        }

        // operaType is passed to both the deduction and giveItems, so cost and drops of one batch
        // carry the same operation id.
        int operaType = getRecruitOperaType(config, number);
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        // 消耗
        if (!free) {
            DropUtil.lost(user, consume, operaType);
            // 更新次数
            playerRecruit.setTodayNum(playerRecruit.getTodayNum() + number);

            if (config.getType() == 4) {
                // For the tree, the draws since the last role in this batch are added to this
                // entry's floor counter.
                playerRecruit.setTenCount(playerRecruit.getTenCount() + treeCount);
            }

            // 成就信息
            byte kind = config.getType() == 4 ? (byte) 2 : (byte) 1;
            // 同心结单独算
            if (config.getType() != 2) {
                // Kind 2 counts wish-tree draws and kind 1 counts types 1 and 3; type 2 draws add
                // to neither. progress is the amount still redeemable and totalNum the lifetime
                // count, which is why receiveAchievement subtracts from progress but leaves
                // totalNum alone.
                RecruitAchievement achievement = playerRecruitRecord.getAchieveMent(kind);
                int progress = achievement.getProgress() + number;
                achievement.setTotalNum(achievement.getTotalNum() + number);
                achievement.setProgress(progress);
                playerRecruitRecordProvider.updateDB(playerRecruitRecord); // 更新成就
                sendAchievementMsg(user, playerRecruitRecord);
            }
        }
        // Saved on every successful path, because todayNum and tenCount above belong to this
        // entry.
        playerRecruitProvider.updateDB(playerRecruit);

        int purple = 0; // 总共抽出的紫色以上角色个数
        // 发送消息
        S2CRecruitMsg.RecruitRoleResponse.Builder builder = S2CRecruitMsg.RecruitRoleResponse.newBuilder();
        builder.setRid(rid);
        // For each wish-marked role, the record's realized-wish list is appended without
        // duplicates. toRecruitWishList skips realized roles, so a wish granted once is not
        // offered again. setRealizeWishRoleIdList in the blessing block below stores it back.
        List<Integer> realizeWishRoleList = playerRecruitRecord.getRealizeWishRoleIdList();
        for (DropItem item : items) {
            S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
            bl.setType(item.getType());
            bl.setItemId(item.getId());
            bl.setNumber(item.getNumber());
            bl.setWish(item.isWish());
            builder.addItems(bl);

            // 记入滚动公告
            if (item.getType() == 2) { // 通告
                // 如果是许愿实现
                if (item.isWish()) { // 如果是愿望
                    // 保存实现的愿望角色
                    if (!realizeWishRoleList.contains(item.getId())) { // 如果不包含
                        realizeWishRoleList.add(item.getId());
                    }
                }

                RoleConfig rconfig = RoleConfigProvider.getDefault().get(item.getId());
                // Each role of quality 4 or more adds its count to purple, which
                // FirstRechargeDateLogger receives for type 1. It also fires broadcast 1201 with
                // the player, the role's getGenius value and the role.
                if (rconfig.getQuality() >= 4) { // 紫色以上
                    purple += item.getNumber();
                    NoticeHelper.getDefault().triggerBroadcast(user, 1201, rconfig.getQuality(),
                            new Object[]{new NoticeParam(1, user.getId(), user.getName()),
                                    rconfig.getGenius(), new NoticeParam(8, rconfig.getId(), rconfig.getName())});
                }
            }
        }

        // Blessing points accrue only for types 1 and 3, and only when RECRUIT_BLESSING_VALUE is
        // positive. The draw total comes from getBlessingWishNum, and only draws past
        // WISH_LIST_OPEN_NUM earn points.
        if ((config.getType() == 1 || config.getType() == 3) && RecruitConstants.RECRUIT_BLESSING_VALUE > 0) { // 如果有普通卡池的祝福值
            boolean update = false;
            // 检测是否 更新已经实现的许愿列表
            if (realizeWishRoleList != null && !realizeWishRoleList.isEmpty()) {
                playerRecruitRecord.setRealizeWishRoleIdList(realizeWishRoleList);
                update = true;
            }

            int bwNum = getBlessingWishNum(user);
            if (bwNum > RecruitConstants.WISH_LIST_OPEN_NUM) {
                int num = 0;
                // Only the part of this batch above the threshold is paid. Example: threshold 100,
                // config num 10 and a total of 105: 105 - 10 = 95 is below 100, so 5 draws earn
                // points. A total of 125 pays all 10.
                if (bwNum - config.getNum() < RecruitConstants.WISH_LIST_OPEN_NUM) { // 如果没开启
                    num = bwNum - RecruitConstants.WISH_LIST_OPEN_NUM;
                } else {
                    num = config.getNum();
                }

                // 检测是否 更新祝福值
                int value = playerRecruitRecord.getBlessingValue() + RecruitConstants.RECRUIT_BLESSING_VALUE * num;
                // A positive BLESSING_MAX caps the total, and a zero or negative one means no cap.
                // The record is saved only if the value or the realized list was set.
                if (RecruitConstants.BLESSING_MAX > 0 && value > RecruitConstants.BLESSING_MAX) { // 如果上限
                    value = RecruitConstants.BLESSING_MAX;
                }
                if (value != playerRecruitRecord.getBlessingValue()) {
                    playerRecruitRecord.setBlessingValue(value);
                    update = true;
                }
            }

            if (update) {
                playerRecruitRecordProvider.updateDB(playerRecruitRecord);
            }
        }

        int fate = 0;
        // 发放并记录掉落
        fate = giveItems(user, config, playerRecruitRecord, items, operaType);

        if (fate > 0) { // 如果有命格数
            S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
            bl.setType(15);
            bl.setItemId(0);
            bl.setNumber(fate);
            builder.addDecomposes(bl);
        }

        // The blessing value is read after the update above, so the client sees the new total.
        builder.setBlessingValue(playerRecruitRecord.getBlessingValue());
        CmdUtils.sendCMD(user, new CommandMessage(1794, builder.build().toByteArray()));

        // Only the tree sends its floor count here. That count is the sum of tenCount over type 4
        // entries, including the treeCount just added.
        if (config.getType() == 4) {
            sendFloorNumMsg(user, recruitSet, (byte) 4);
        }

        // 发送数据
        sendRecruitMsg(user, playerRecruit);

        // Mission 1801 advances by draws, not batches, for every type.
        PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(1801, number));

        // xianceParams starts with key 23 for any draw, and the branches below add a type-specific
        // key: 20, plus 21 for multi-draws, for type 1; 22 for type 2; 24 for type 3; 25 for the
        // tree. It is dispatched once after the branches.
        MissionParams xianceParams = new MissionParams(23, number);
        // 某些系统触发
        List<Integer> giftTyps = new ArrayList<Integer>();
        int[] wishTypes = null; //第一个数据为礼包类型  ；第二个数据是 召唤结果的类型
        // Type 1 feeds the first-recharge logger with the batch size and the quality-4 count, and
        // triggers the activity helpers with ids 301, 1041 and 1021. Id 1042 is added only for
        // multi-draws.
        if (config.getType() == 1) { // 普通
            // 记入首充
            FirstRechargeDateLogger.recruit(user, playerInfo, number, purple);
            xianceParams.addParam(20, number);
            if (number > 1) {
                xianceParams.addParam(21, number);
            }


            // giftTyps and wishTypes are set for types 1, 3 and 4. Type 2 leaves wishTypes null,
            // which skips the gift block below.
            giftTyps = TimeLimitGiftConstants.recruitCommons;
            // 修行倍速
            PlayerRolePracticeHelper.getDefault().updateBuffId(user, 6, 0);
            wishTypes = new int[]{15, //愿望释放卡
                    14}; //愿望释放 紫卡
            //每日成长目标
            PlayerFrameHelper.getDefault().updateProgress(user, 7, number, 0);
            // 天赐神婴 触发
            PlayerGodBabyHelper.getDefault().trigger(user, 301, number, 0);
            //回归赏划时光 触发
            PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 301, number, 0);
            // 七日活动
            if (number > 1) {
                PlayerPracticeMissionHelper.getDefault().trigger(user, 1042, 1, 0);
            }
            PlayerPracticeMissionHelper.getDefault().trigger(user, 1041, number, 0);

            //首日活动
            PlayerFirstActivityHelper.getDefault().trigger(user, 1021, number, 0, 0);
        } else if (config.getType() == 2) { // 同心
            xianceParams.addParam(22, number);
            PlayerPracticeMissionHelper.getDefault().trigger(user, 1043, number, 0);
        } else if (config.getType() == 3) { // 阵营
            xianceParams.addParam(24, number);
            giftTyps = TimeLimitGiftConstants.recruitCamps;
            wishTypes = new int[]{22, 21};
            //每日成长目标
            PlayerFrameHelper.getDefault().updateProgress(user, 7, number, 0);
            // 天赐神婴 触发
            PlayerGodBabyHelper.getDefault().trigger(user, 302, number, 0);
            //回归赏划时光 触发
            PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 302, number, 0);
            //七日活动
            PlayerPracticeMissionHelper.getDefault().trigger(user, 1044, number, 0);
        } else if (config.getType() == 4) { // 许愿树
            xianceParams.addParam(25, number);
            giftTyps = TimeLimitGiftConstants.recruitPrays;
            wishTypes = new int[]{18, 0};
            //每日成长目标
            PlayerFrameHelper.getDefault().updateProgress(user, 8, number, 0);
            //七日活动
            PlayerPracticeMissionHelper.getDefault().trigger(user, 1045, number, 0);
            //回归赏划时光 触发
            PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 303, number, 0);

        }

        // The condition types receive the batch size before triggerType runs. triggerRole then
        // gets the flattened wish list and this batch's drops; for the tree the result type passed
        // is 0.
        if (!giftTyps.isEmpty() && wishTypes != null) {
            PlayerTimeLimitGiftHelper.getDefault().setCondtionTypes(user, giftTyps, number);
            PlayerTimeLimitGiftHelper.getDefault().triggerType(user, giftTyps);

            //愿望礼包
            PlayerTimeLimitGiftHelper.getDefault().triggerRole(user, wishTypes[0], wishList, items, wishTypes[1]);
        }

        PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);

        // 好气满溢 触发
        PlayerHqmrScoreHelper.getDefault().trigger(user, config.getScore());
        return 0;
    }

    /**
     * Gives a batch of drops and returns the fate produced by decomposition, or 0. The wish tree,
     * and players with decompose off, receive every item as drawn.
     */
    public int giveItems(IUser user, RecruitConfig config, PlayerRecruitRecord playerRecruitRecord, List<DropItem> items, int operaType) {
        int fate = 0;
        if (config.getType() == 4 || playerRecruitRecord.getDecompose() == 0) { // 没有分解而获得
            DropUtil.give(user, items, operaType, (byte) 0);
        } else { // 检测蓝色
            // Quality-1 roles are removed from a copy, so the caller's list stays whole and
            // RecruitLogger.recruit below still receives every drawn item. Example: with
            // DECOMPOSE_FATE_NUMBER at 5 and three such roles among ten drops, seven items are
            // given and 15 fate goes to getCalItems.
            List<DropItem> adds = new ArrayList<DropItem>(items);
            for (Iterator<DropItem> it = adds.iterator(); it.hasNext(); ) {
                DropItem item = it.next();
                if (item.getType() == 2) {
                    RoleConfig rconfig = RoleConfigProvider.getDefault().get(item.getId());
                    // A role without a config is kept in the copy and given as drawn.
                    if (rconfig == null) { // 不存在
                        continue;
                    }
                    // 蓝色类型
                    if (rconfig.getQuality() == 1) {
                        fate += RoleConstants.DECOMPOSE_FATE_NUMBER; // 分解
                        it.remove();
                    }
                }
            }
            if (!adds.isEmpty()) {
                DropUtil.give(user, adds, operaType, (byte) 0);
            }
            if (fate > 0) { // 分解为命格
                // getCalItems may adjust the fate amount (source 701). When it returns an item,
                // that amount is given under source 521 and becomes the returned fate.
                DropItem calItems = PlayerGodWareHelper.getDefault().getCalItems(user, new DropItem((byte) 15, 0, fate), 701);
                if (calItems != null) {
                    fate = calItems.getNumber();
                    DropUtil.give(user, calItems, 521, (byte) 0);
                }
            }
        }
        // Each batch writes two log entries: one with the recharge total, type and config num, and
        // one with the drops.
        RecruitLogger.recruit(user, (int) ((PlayerInfo) user.getPlayerInfo()).getRechargeRMB(), config.getType(), config.getNum());
        RecruitLogger.recruit(user, config, items);
        return fate;
    }

    /**
     * Builds wish candidates for a type 1 or 3 draw from the record's wish list, which
     * changeWishList sets. Returns null for other types or when nothing qualifies. Zero slots,
     * realized roles and, for a camp-specific config, roles of another camp are left out. The list
     * is built fresh on each call, so draws can remove granted entries without touching the
     * record.
     */
    private List<Integer> toRecruitWishList(RecruitConfig rconfig, PlayerRecruitRecord playerRecruitRecord) {

        if (rconfig.getType() != 1 && rconfig.getType() != 3) {
            return null;
        }

        List<Integer> wishList = null;
        List<Integer> realizeWishRoleList = playerRecruitRecord.getRealizeWishRoleIdList();

        for (int roleId : playerRecruitRecord.getWishRoleIdList()) { // 把愿望单放到列表中去
            if (roleId <= 0) {
                continue;
            }
            // 如果愿望单中角色已经实现
            if (realizeWishRoleList.contains(roleId)) {
                continue;
            }

            RoleConfig roleConfig = roleConfigProvider.get(roleId);
            if (roleConfig != null && (rconfig.getCamp() == 0 || roleConfig.getCamp() == rconfig.getCamp())) {
                if (wishList == null) {
                    wishList = new ArrayList<Integer>();
                }
                wishList.add(roleId);
            }
        }

        return wishList;
    }

    /**
     * 普通招募随机
     */
    private void randomByType1(IUser user, RecruitConfig rconfig, int number, PlayerRecruitSet playerRecruitSet, PlayerRecruit playerRecruit, List<DropItem> items, List<Integer> wishs) {
        // A non-positive number, or a missing base pool, leaves items empty, which recruit reports
        // as 2.
        if (number <= 0) {
            return;
        }
        // pool is the base (level 1) table of the config's pool type. It is also the fallback
        // whenever a scheduled or newbie table is absent.
        RecruitRatePool pool = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 1);
        if (pool == null) {
            logger.error("not found recruit pool : {}, {}, {}", new Object[]{rconfig.getId(), rconfig.getPoolType(), (byte) 1});
            return;
        }
        // poolType switches to NEW1_POOL_TYPE during the early newbie draws and back to the
        // config's own type afterwards.
        byte poolType = rconfig.getPoolType();
        RecruitRatePool pool2 = null;
        boolean purple = false;
        // xinshou marks batches served by the scripted opening draws. Such batches leave tenCount
        // unchanged.
        boolean xinshou = false;
        // count is the number of draws since the last quality-4 role in this batch. It becomes or
        // extends the entry's floor counter after the loop.
        int count = 0;
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());

        byte firstCamp = 0;
        int simpleNum = 0;// 普通抽卡
        int curPurpleNum = 0;// 当前抽出的紫色次数
        // purpleNum is the quality-4 count carried across requests and curPurpleNum the count
        // within this batch; both feed canPurple.
        int purpleNum = playerRecruitRecord.getPurpleNum();// 紫卡次数
        RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());

        Map<Integer, Integer> additionMap = null;

        // newFlag holds while the lifetime type 1 draw count is below NEW2_NUM. Below NEW1_NUM the
        // draws also follow the recorded first camp, and additionMap supplies extra role weights
        // from getAdditionByType1.
        boolean newFlag = playerRecruitRecord.getSimpleNum() < RecruitConstants.NEW2_NUM;
        if (newFlag) { // 新手阶段
            if (playerRecruitRecord.getSimpleNum() < RecruitConstants.NEW1_NUM) { // 新手前期为同阵营
                firstCamp = playerRecruitRecord.getFirstCamp();
            }
            // 新手阶段条件需加上一些加成
            additionMap = getAdditionByType1(user, playerRecruitRecord.getFirstCamp(), playerRecruitRecord.getSimpleNum());
        }
        // canPurple requires purpleNum below purpleLimit and curPurpleNum below curPurpleLimit.
        // When the carried count already equals the high limit, the lower getSimpleQualityMaxLimit
        // is used for purpleLimit instead.
        int purpleLimit = RecruitConstants.getHighQualityLimit(); // 获得紫卡高级限制
        int curPurpleLimit = RecruitConstants.getHighQualityLimit(); // 获得紫卡高级限制
        if (purpleNum == purpleLimit) { // 如果是最高级限制 则获得最低级限制
            purpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
        }
        int wishResetNum = Integer.MAX_VALUE;
        int wishLimitNum = 0;
        // WISH_LIST_LIMIT is read as [reset interval, limit]. Random wish hits are allowed while
        // wishPurpleNum is below the limit, and wishPurpleNum is zeroed at each multiple of the
        // interval of non-wish quality-4 roles. Without a two-value setting, the limit is 0 and
        // the interval is Integer.MAX_VALUE.
        if (RecruitConstants.WISH_LIST_LIMIT != null && RecruitConstants.WISH_LIST_LIMIT.length == 2) {
            wishResetNum = RecruitConstants.WISH_LIST_LIMIT[0];
            wishLimitNum = RecruitConstants.WISH_LIST_LIMIT[1];
        }
        int wishTotalPurpleNum = playerRecruitRecord.getWishTotalPurpleNum();
        int wishPurpleNum = playerRecruitRecord.getWishPurpleNum();
        List<Integer> wishList = toRecruitWishList(rconfig, playerRecruitRecord);
        // wishFloorsNum counts quality-4 pool results since the last granted wish, across
        // requests. Reaching WISH_LIST_NUM forces the next swap.
        int wishFloorsNum = playerRecruitRecord.getWishFloorsNum();
        // 必然获得的角色次数
        int seniorRoleNum = playerRecruitRecord.getSeniorRoleNum();
        // 获得空碎片后的次数
        int newPurpleNum = playerRecruitRecord.getNewPurpleNum1();

        // resetNew marks a draw served by a scheduled table. A quality-4 role from such a draw
        // does not raise the newPurpleNum1 counter.
        boolean resetNew = false;
        RecruitQualityRates qualityRates = null;

        for (int i = 0; i < number; i++) {
            DropItem item = null;
            qualityRates = null;
            // 当前为第几次
            simpleNum = playerRecruitRecord.getSimpleNum() + i + 1;
            // simpleNum is the record's count plus i + 1, because the record is updated only after
            // the loop. While a first camp exists, draws up to NEW1_NUM use NEW1_POOL_TYPE and the
            // newbie quality rates (ten-pull or single set). Draw NEW1_NUM + 1 drops the camp lock
            // and restores the config pool type.
            if (newFlag && playerRecruitRecord.getFirstCamp() != 0) {
                // 新手10连必中
                if (simpleNum <= RecruitConstants.NEW1_NUM) {
                    poolType = RecruitConstants.NEW1_POOL_TYPE;
                    qualityRates = rconfig.getNum() == 10 ? RecruitConstants.NEW_QUALITY_RATES_TEN
                            : RecruitConstants.NEW_QUALITY_RATES_ONE;
                } else if (simpleNum == RecruitConstants.NEW1_NUM + 1) {
                    firstCamp = 0;
                    poolType = rconfig.getPoolType();
                } else if (simpleNum >= RecruitConstants.NEW2_NUM + 1) {
                    // From draw NEW2_NUM + 1 the newbie stage ends. getAdditionByType1 returns
                    // null for a simpleNum above NEW2_NUM, so the weight bonuses stop from this
                    // draw on.
                    newFlag = false;
                    firstCamp = 0;
                    poolType = rconfig.getPoolType();
                    // 新手阶段条件需加上一些加成
                    additionMap = getAdditionByType1(user, playerRecruitRecord.getFirstCamp(), simpleNum);
                }
            }

            boolean canPurple = false;
            if (purpleNum < purpleLimit && curPurpleNum < curPurpleLimit) {
                canPurple = true;
            }

            // Scripted openings are chosen by this entry's totalNum, which counts batches already
            // made on this config. Single pulls walk BEGIN_ONE_RECRUIT_ROLES by batch index.
            // Example: with three scripted roles, the first three single pulls give them in order,
            // and a role id without a config falls through to the normal draw.
            if (rconfig.getNum() == 1) { // 单抽
                if (RecruitConstants.BEGIN_ONE_RECRUIT_ROLES != null
                        && playerRecruit.getTotalNum() < RecruitConstants.BEGIN_ONE_RECRUIT_ROLES.length) { // 新手单抽
                    int roleId = RecruitConstants.BEGIN_ONE_RECRUIT_ROLES[playerRecruit.getTotalNum()];
                    RoleConfig config = roleConfigProvider.get(roleId);
                    if (config != null) {
                        item = new DropItem((byte) 2, roleId, 1);
                        xinshou = true;
                    }
                }
            } else if (playerRecruit.getTotalNum() == 0) { // 第一次十抽
                xinshou = true;
                int[] roleIds = null;
                // In the first multi-pull, slot i picks one of the ids listed for that position at
                // random. The first slot's camp becomes firstCamp, which is stored on the record
                // after the loop if none is set yet.
                if (i < RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_ROLE.size()) {// 第一次十抽
                    roleIds = RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_ROLE.get(i);
                }
                if (roleIds != null && roleIds.length > 0) {
                    int roleId = roleIds[RandomUtil.random(roleIds.length)];
                    RoleConfig config = roleConfigProvider.get(roleId);
                    if (config != null) {
                        item = new DropItem((byte) 2, roleId, 1);
                        if (i == 0) { // 记录首个阵营
                            firstCamp = config.getCamp();
                        }
                    }
                }
                // A slot with no scripted role draws from the NEW1_POOL_TYPE table at level
                // BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE instead.
                if (item == null && RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE > 0) {
                    pool2 = recruitPoolConfigProvider.getRecruitRatePool(RecruitConstants.NEW1_POOL_TYPE,
                            RecruitConstants.BEGIN_TEN_RECRUIT_FIRST_POOL_TYPE);
                    if (pool2 != null) {
                        item = pool2.random(rconfig, null, null, null, (byte) 0, canPurple, null, qualityRates);
                    }
                }
            } else if (playerRecruit.getTotalNum() == 1 && RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_POOL_TYPE > 0) { // 第二次十抽

                xinshou = true;
                pool2 = recruitPoolConfigProvider.getRecruitRatePool(poolType, RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_POOL_TYPE);
                if (pool2 != null) {
                    // In the second multi-pull, every slot but the last excludes
                    // BEGIN_TEN_RECRUIT_SECOND_QUALITY and the last slot asks for exactly that
                    // quality. Any slot whose call returns null falls through to the normal draw.
                    if (i != rconfig.getNum() - 1) {
                        item = pool2.randomByNotQuality(rconfig, null, null, (byte) 0,
                                RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_QUALITY, null, qualityRates);
                    } else {
                        item = pool2.randomByQuality(null, null, (byte) 0,
                                RecruitConstants.BEGIN_TEN_RECRUIT_SECOND_QUALITY, null);
                    }
                }
            }

            // seniorRoleNum is a lifetime type 1 draw count that this method never lowers. The
            // SENIOR_ROLES grant therefore fires only on the one draw where it equals
            // SENIOR_ROLE_RECRUIT_NUM, and it replaces any scripted item for that draw.
            seniorRoleNum++;

            if (RecruitConstants.SENIOR_ROLE_RECRUIT_NUM > 0 // 有截断次数
                    && seniorRoleNum == RecruitConstants.SENIOR_ROLE_RECRUIT_NUM // 次数等于截断
                    && RecruitConstants.SENIOR_ROLES != null && RecruitConstants.SENIOR_ROLES.length > 0) { // 必然获得一张角色卡
                int id = RecruitConstants.SENIOR_ROLES[RandomUtil.random(RecruitConstants.SENIOR_ROLES.length)];
                item = new DropItem((byte) 2, id, 1);
            }

            if (item == null) {
                // 判断是否有新手阶段，并且新手阶段抽到了第二抽 则不重置newPurpleNum，并且启用新的抽卡表
                pool2 = newFlag ? recruitPoolConfigProvider.getRecruitRatePool(poolType, (byte) 1) : null;

                // 按次数决定使用的卡池
                resetNew = false;
                // The table level comes from the draw index, 1 being the base table. Level 2 is
                // taken only if no quality-4 role came from a non-scheduled draw since the last
                // scheduled one; otherwise it drops to level 1. Any other scheduled level forces
                // canPurple. Example: a quality-4 role at draw 7 sends a level 2 slot at draw 10
                // to the base table.
                byte type = newFlag ? RecruitConstants.getTypeByNew(simpleNum) : RecruitConstants.getType(simpleNum);
                if (type != 1) {
                    // 紫遭遇蓝
                    if (type == 2) {
                        if (newPurpleNum > 0) { // 如果需要
                            type = 1;
                        } else {
                            canPurple = true;
                        }
                    } else {
                        canPurple = true;
                    }
                    // Every scheduled slot, including a downgraded one, restarts the newPurpleNum
                    // count.
                    newPurpleNum = 0;
                    resetNew = true;
                    pool2 = recruitPoolConfigProvider.getRecruitRatePool(poolType, type);
                }
                pool2 = pool2 == null ? pool : pool2;
                // First-camp newbie draws pass firstCamp to the pool and skip wish substitution;
                // all later draws pass camp 0.
                if (newFlag && playerRecruitRecord.getFirstCamp() != 0 && simpleNum <= RecruitConstants.NEW1_NUM) { // 新手10连必中
                    item = pool2.random(rconfig, wishs, additionMap, recruitRoad, firstCamp, canPurple, null, qualityRates);
                } else {
                    item = pool2.random(rconfig, wishs, additionMap, recruitRoad, (byte) 0, canPurple, null, qualityRates);

                    // 如果是许愿单的角色
                    if (item != null && item.getType() == 2 && wishList != null && !wishList.isEmpty()) {
                        RoleConfig config = roleConfigProvider.get(item.getId());
                        if (config != null && config.getQuality() >= 4) {
                            wishFloorsNum++;
                            // 随机计算
                            if ((wishPurpleNum < wishLimitNum && RandomUtil.random(10000) < RecruitConstants.WISH_LIST_RATE) // 随机命中
                                    || (RecruitConstants.WISH_LIST_NUM > 0 && wishFloorsNum >= RecruitConstants.WISH_LIST_NUM)) { // 层数到了
                                item.setId(wishList.remove(RandomUtil.random(wishList.size())));
                                item.setWish(true);
                                wishPurpleNum++;
                                wishFloorsNum = 0;
                            }
                        }
                    }
                }
            }

            // A null item aborts the whole batch. items is cleared so recruit returns 2, and no
            // counter collected so far has been written back.
            if (item == null) {
                logger.error("random item is null : {}, {}, {}",
                        new Object[]{rconfig.getId(), pool.getType(), items.size()});
                items.clear();
                return;
            }

            if (item.getType() == 2) {
                RoleConfig config = roleConfigProvider.get(item.getId());
                if (config == null) {
                    items.clear();
                    return;
                }
                // A quality-4 role resets count, advances both quality-4 counters and skips the
                // count++ below. Items that are not roles, and lower-quality roles, are counted as
                // floor draws.
                if (config.getQuality() >= 4) {
                    purple = true;
                    count = 0;
                    items.add(item);
                    purpleNum += 1;
                    curPurpleNum += 1;
                    if (!resetNew) {
                        newPurpleNum++;
                    }
                    if (!item.isWish()) {
                        // 判断是否为预设角色
                        if (wishList == null || wishList.isEmpty() || !wishList.remove(Integer.valueOf(item.getId()))) {
                            wishTotalPurpleNum++;
                            if (wishTotalPurpleNum % wishResetNum == 0) {
                                wishPurpleNum = 0;
                            }
                        } else {
                            item.setWish(true);
                            wishPurpleNum++;
                            wishFloorsNum = 0;
                        }
                    }
                    // Both branches zero purpleNum when simpleNum is a multiple of
                    // SIMPLE_PURPLE_MAX_NUM. Example: with a value of 50, it is zeroed at draws
                    // 50, 100 and so on, restarting the cross-request limit.
                    if (simpleNum != 0 && simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) { // 每n次重置紫卡次数
                        purpleNum = 0;
                    }
                    continue;
                }
            }
            items.add(item);
            count++;
            if (simpleNum != 0 && simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) { // 每n次重置紫卡次数
                purpleNum = 0;
            }
        }


        // totalNum counts batches on this entry, not draws; the scripted-opening checks rely on
        // that. After a batch with a quality-4 role, tenCount becomes count and other type 1
        // entries are zeroed. Otherwise count is added. Example: a ten-pull with a quality-4 role
        // in the fourth slot leaves count 6.
        playerRecruit.setTotalNum(playerRecruit.getTotalNum() + 1);
        if (!xinshou) { // 新手奖励不计层数
            if (purple) {
                clearTenCount(playerRecruitSet, rconfig.getType(), rconfig.getId(), count);
            } else {
                playerRecruit.setTenCount(playerRecruit.getTenCount() + count);
            }
        }
        playerRecruitProvider.updateDB(playerRecruit);

        // firstCamp is recorded only once, from the first scripted multi-pull; later values are
        // ignored.
        if (firstCamp > 0 && playerRecruitRecord.getFirstCamp() <= 0) {// 第一次阵营的设置
            playerRecruitRecord.setFirstCamp(firstCamp);
        }
        // The lifetime type 1 count advances by the batch size, matching the per-draw simpleNum
        // used in the loop.
        playerRecruitRecord.setSimpleNum(playerRecruitRecord.getSimpleNum() + number);// 普通招募

        playerRecruitRecord.setWishPurpleNum(wishPurpleNum);
        playerRecruitRecord.setWishTotalPurpleNum(wishTotalPurpleNum);
        playerRecruitRecord.setWishFloorsNum(wishFloorsNum);

        playerRecruitRecord.setSeniorRoleNum(seniorRoleNum);
        playerRecruitRecord.setNewPurpleNum1(newPurpleNum);

        if (purpleNum != playerRecruitRecord.getPurpleNum()) {
            playerRecruitRecord.setPurpleNum(purpleNum);
        }
        playerRecruitRecordProvider.updateDB(playerRecruitRecord);
    }

    /**
     * 同心招募随机
     */
    private void randomByType2(IUser user, RecruitConfig rconfig, int number, PlayerRecruitSet playerRecruitSet, PlayerRecruit playerRecruit, List<DropItem> items, List<Integer> wishs) {
        // Friend-point draws use the same table scheduling, quality-4 limits and periodic reset as
        // randomByType1. Their counters are the record's friendNum, friendPurpleNum and
        // newPurpleNum2, and there are no newbie, scripted, senior-role or wish-swap steps; wishs
        // is still passed to the pool.
        if (number <= 0) {
            return;
        }
        RecruitRatePool pool = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 1);
        if (pool == null) {
            logger.error("not found recruit pool : {}, {}, {}", new Object[]{rconfig.getId(), rconfig.getPoolType(), (byte) 1});
            return;
        }

        RecruitRatePool pool2 = null;
        boolean purple = false;
        int count = 0;
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        int purpleNum = playerRecruitRecord.getFriendPurpleNum(); // 紫卡次数
        int simpleNum = playerRecruitRecord.getFriendNum();// 同心次数
        int curPurpleNum = 0;
        int purpleLimit = RecruitConstants.getHighQualityLimit(); // 获得紫卡高级限制
        int curPurpleLimit = RecruitConstants.getHighQualityLimit(); // 获得紫卡高级限制
        if (purpleNum == purpleLimit) { // 如果是最高级限制 则获得最低级限制
            purpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
        }
        // 获得空碎片后的次数
        int newPurpleNum = playerRecruitRecord.getNewPurpleNum2();

        boolean resetNew = false;

        RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());

        for (int i = 0; i < number; i++) {
            DropItem item = null;
            // simpleNum here is the lifetime friend draw index, used both for the table level and
            // for the SIMPLE_PURPLE_MAX_NUM reset.
            simpleNum += 1; // 当前为第几次
            boolean canPurple = false;
            if (purpleNum < purpleLimit && curPurpleNum < curPurpleLimit) {
                canPurple = true;
            }

            pool2 = null;

            resetNew = false;
            // 按次数决定使用的卡池
            byte type = RecruitConstants.getType(simpleNum);
            if (type != 1) {
                // 紫遭遇蓝
                if (type == 2) {
                    if (newPurpleNum > 0) { // 如果需要
                        type = 1;
                    } else {
                        canPurple = true;
                    }
                } else {
                    canPurple = true;
                }
                newPurpleNum = 0;
                resetNew = true;
                pool2 = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), type);
            }

            pool2 = pool2 == null ? pool : pool2;
            item = pool2.random(rconfig, wishs, null, recruitRoad, (byte) 0, canPurple, null, null);
            if (item == null) {
                logger.error("random item is null : {}, {}, {}, {}", new Object[]{user.getId(), rconfig.getId(), pool2 != null ? pool2.getType() : pool.getType(), items.size()});
                items.clear();
                return;
            }
            if (item.getType() == 2) {
                RoleConfig config = roleConfigProvider.get(item.getId());
                if (config == null) {
                    items.clear();
                    return;
                }
                if (config.getQuality() >= 4) {
                    purple = true;
                    count = 0;
                    items.add(item);
                    purpleNum += 1;
                    curPurpleNum += 1;
                    if (!resetNew) {
                        newPurpleNum++;
                    }
                    if (simpleNum != 0 && simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) { // 每n次重置紫卡次数
                        purpleNum = 0;
                    }
                    continue;
                }
            }
            items.add(item);
            count++;
            if (simpleNum != 0 && simpleNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) { // 每n次重置紫卡次数
                purpleNum = 0;
            }
        }

        playerRecruit.setTotalNum(playerRecruit.getTotalNum() + 1);
        // clearTenCount does nothing for type 2. A batch with a quality-4 role therefore leaves
        // tenCount unchanged, and only batches without one add to it.
        if (purple) {
            clearTenCount(playerRecruitSet, rconfig.getType(), rconfig.getId(), count);
        } else {
            playerRecruit.setTenCount(playerRecruit.getTenCount() + count);
        }
        playerRecruitProvider.updateDB(playerRecruit);

        // friendNum advances by the batch size, which for type 2 is the point-derived number from
        // recruit.
        playerRecruitRecord.setFriendNum(playerRecruitRecord.getFriendNum() + number);
        if (purpleNum != playerRecruitRecord.getFriendPurpleNum()) {
            playerRecruitRecord.setFriendPurpleNum(purpleNum);
        }

        playerRecruitRecord.setNewPurpleNum2(newPurpleNum);

        playerRecruitRecordProvider.updateDB(playerRecruitRecord);
    }

    /**
     * 阵营招募随机
     */
    private void randomByType3(IUser user, RecruitConfig rconfig, int number, PlayerRecruitSet playerRecruitSet, PlayerRecruit playerRecruit, List<DropItem> items, List<Integer> wishs) {
        // Camp draws use the record's campNum, campPurpleNum and newPurpleNum3 with the same
        // scheduling and quality-4 limits as randomByType1. Wish swaps work as there and share the
        // same record wish counters, so wish progress carries over between ordinary and camp
        // draws.
        if (number <= 0) {
            return;
        }
        RecruitRatePool pool = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), (byte) 1);
        if (pool == null) {
            logger.error("not found recruit pool : {}, {}, {}", new Object[]{rconfig.getId(), rconfig.getPoolType(), (byte) 1});
            return;
        }

        RecruitRatePool pool2 = null;
        boolean purple = false;
        int count = 0;
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        int campPurpleNum = playerRecruitRecord.getCampPurpleNum(); // 紫卡次数
        int campNum = playerRecruitRecord.getCampNum();// 阵营次数
        int curPurpleNum = 0;
        int campPurpleLimit = RecruitConstants.getHighQualityLimit(); // 获得紫卡高级限制
        int curPurpleLimit = RecruitConstants.getHighQualityLimit(); // 获得紫卡高级限制
        if (campPurpleNum == campPurpleLimit) { // 如果是最高级限制 则获得最低级限制
            campPurpleLimit = RecruitConstants.getSimpleQualityMaxLimit();
        }

        int wishResetNum = Integer.MAX_VALUE;
        int wishLimitNum = 0;
        if (RecruitConstants.WISH_LIST_LIMIT != null && RecruitConstants.WISH_LIST_LIMIT.length == 2) {
            wishResetNum = RecruitConstants.WISH_LIST_LIMIT[0];
            wishLimitNum = RecruitConstants.WISH_LIST_LIMIT[1];
        }
        int wishTotalPurpleNum = playerRecruitRecord.getWishTotalPurpleNum();
        int wishPurpleNum = playerRecruitRecord.getWishPurpleNum();
        int wishFloorsNum = playerRecruitRecord.getWishFloorsNum();
        List<Integer> wishList = toRecruitWishList(rconfig, playerRecruitRecord);

        RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());
        // True only for a multi-pull config whose entry has no finished batch yet.
        boolean firstCampRecruit = rconfig.getNum() > 1 && playerRecruit.getTotalNum() == 0;

        // 获得空碎片后的次数
        int newPurpleNum = playerRecruitRecord.getNewPurpleNum3();

        boolean resetNew = false;
        for (int i = 0; i < number; i++) {
            DropItem item = null;
            campNum += 1; // 当前为第几次
            boolean canPurple = false;
            if (campPurpleNum < campPurpleLimit && curPurpleNum < curPurpleLimit) {
                canPurple = true;
            }

            pool2 = null;

            resetNew = false;
            byte type = RecruitConstants.getType(campNum);
            if (type != 1) {
                // 紫遭遇蓝
                if (type == 2) {
                    if (newPurpleNum > 0) { // 如果需要
                        type = 1;
                    } else {
                        canPurple = true;
                    }
                } else {
                    canPurple = true;
                }
                newPurpleNum = 0;
                resetNew = true;
                pool2 = recruitPoolConfigProvider.getRecruitRatePool(rconfig.getPoolType(), type);
            }

            pool2 = pool2 == null ? pool : pool2;

            // count resets on each quality-4 role, so it is 9 only after nine straight draws
            // without one. In the first camp ten-pull, this means the tenth slot uses
            // randomByQualityRole(4) when the first nine had none. A null result falls through to
            // the normal draw.
            if (firstCampRecruit && count == 9) {// 首次10连抽必抽一个4星以上的
                item = pool2.randomByQualityRole((byte) 4);
            }
            if (item == null) {
                item = pool2.random(rconfig, wishs, null, recruitRoad, (byte) 0, canPurple, null, null);

                // 如果是许愿单的角色
                if (item != null && item.getType() == 2 && wishList != null && !wishList.isEmpty()) {
                    RoleConfig config = roleConfigProvider.get(item.getId());
                    if (config != null && config.getQuality() >= 4) {
                        wishFloorsNum++;
                        // 随机计算
                        if ((wishPurpleNum < wishLimitNum && RandomUtil.random(10000) < RecruitConstants.WISH_LIST_RATE) // 随机命中
                                || (RecruitConstants.WISH_LIST_NUM > 0 && wishFloorsNum >= RecruitConstants.WISH_LIST_NUM)) { // 层数到了
                            item.setId(wishList.remove(RandomUtil.random(wishList.size())));
                            item.setWish(true);
                            wishPurpleNum++;
                            wishFloorsNum = 0;
                        }
                    }
                }
            }
            if (item == null) {
                logger.error("random item is null : {}, {}, {}", new Object[]{rconfig.getId(), pool.getType(), items.size()});
                items.clear();
                return;
            }
            if (item.getType() == 2) {
                RoleConfig config = roleConfigProvider.get(item.getId());
                if (config == null) {
                    items.clear();
                    return;
                }
                if (config.getQuality() >= 4) {
                    purple = true;
                    count = 0;
                    items.add(item);
                    campPurpleNum += 1;
                    curPurpleNum += 1;
                    if (!resetNew) {
                        newPurpleNum++;
                    }

                    // 如果不是愿望
                    if (!item.isWish()) {
                        // 判断是预设角色
                        if (wishList == null || wishList.isEmpty() || !wishList.remove(Integer.valueOf(item.getId()))) {
                            wishTotalPurpleNum++;
                            if (wishTotalPurpleNum % wishResetNum == 0) {
                                wishPurpleNum = 0;
                            }
                        } else {
                            item.setWish(true);
                            wishPurpleNum++;
                            wishFloorsNum = 0;
                        }
                    }

                    if (campNum != 0 && campNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) { // 每n次重置紫卡次数
                        campPurpleNum = 0;
                    }

                    continue;
                }
            }
            items.add(item);
            count++;
            if (campNum != 0 && campNum % RecruitConstants.SIMPLE_PURPLE_MAX_NUM == 0) { // 每n次重置紫卡次数
                campPurpleNum = 0;
            }

        }

        // Write-back as in randomByType1: one batch on totalNum, tenCount set or extended, and
        // campNum raised by the batch size.
        playerRecruit.setTotalNum(playerRecruit.getTotalNum() + 1);
        if (purple) {
            clearTenCount(playerRecruitSet, rconfig.getType(), rconfig.getId(), count);
        } else {
            playerRecruit.setTenCount(playerRecruit.getTenCount() + count);
        }
        playerRecruitProvider.updateDB(playerRecruit);

        playerRecruitRecord.setCampNum(playerRecruitRecord.getCampNum() + number);
        if (campPurpleNum != playerRecruitRecord.getCampPurpleNum()) {
            playerRecruitRecord.setCampPurpleNum(campPurpleNum);
        }

        playerRecruitRecord.setWishPurpleNum(wishPurpleNum);
        playerRecruitRecord.setWishTotalPurpleNum(wishTotalPurpleNum);
        playerRecruitRecord.setWishFloorsNum(wishFloorsNum);

        playerRecruitRecord.setNewPurpleNum3(newPurpleNum);

        playerRecruitRecordProvider.updateDB(playerRecruitRecord);
    }

    /**
     * 新手阶段的角色概率加成
     */
    private Map<Integer, Integer> getAdditionByType1(IUser user, byte firstCamp, int simpleNum) {
        // Returns null once simpleNum passes NEW2_NUM or when no first camp is given. Otherwise it
        // merges role weight bonuses from three RecruitAdditionConfig groups, summing the values
        // of a role listed more than once.
        if (firstCamp == 0 || simpleNum > RecruitConstants.NEW2_NUM) { // 超过一定数量则不需要
            return null;
        }
        Map<Integer, Integer> addMap = new HashMap<Integer, Integer>();

        // 第一次阵营
        List<RecruitAdditionConfig> configs = RecruitAdditionConfigProvider.getDefault()
                .get((byte) 1);
        if (configs != null && !configs.isEmpty()) {
            // Group 1 contributes only its first config.
            addKeyValue(addMap, configs.get(0).getRoleRateMap());
        }
        // 充值
        PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
        if (playerInfo.getRechargeRMB() > 0) {
            configs = RecruitAdditionConfigProvider.getDefault().get((byte) 2);
            if (configs != null && !configs.isEmpty()) {
                // Group 2 picks the highest threshold not above the player's recharge total.
                // Example: thresholds 6, 30 and 98 with a total of 50 select 30; a total of 5
                // selects none.
                RecruitAdditionConfig target = null;
                for (RecruitAdditionConfig config : configs) {
                    if (config.getParam() <= playerInfo.getRechargeRMB()) {// 如果需求小于充值
                        if (target == null || (target != null && target.getParam() < config.getParam())) {
                            target = config;
                        }
                    }
                }
                if (target != null) {
                    addKeyValue(addMap, target.getRoleRateMap());
                }
            }
        }

        // 限制角色
        configs = RecruitAdditionConfigProvider.getDefault().get((byte) 3);
        if (configs != null && !configs.isEmpty()) {
            for (RecruitAdditionConfig config : configs) {
                // 是否开启
                if (RoadHelper.getDefault().isOpenByFuncType(user, config.getParam())) {
                    addKeyValue(addMap, config.getRoleRateMap());
                }
            }
            return addMap;
        }

        return addMap;
    }

    /**
     * Merges dataMap into map in place, summing per key, and returns the same map. Example:
     * {101=5} merged with {101=3, 102=2} gives {101=8, 102=2}.
     */
    private Map<Integer, Integer> addKeyValue(Map<Integer, Integer> map, Map<Integer, Integer> dataMap) {
        if (dataMap == null || dataMap.isEmpty()) {
            return map;
        }
        Integer value = null;
        for (Map.Entry<Integer, Integer> entry : dataMap.entrySet()) {
            value = map.get(entry.getKey());
            if (value == null) {
                map.put(entry.getKey(), entry.getValue());
            } else {
                map.put(entry.getKey(), value + entry.getValue());
            }
        }
        return map;
    }

    /**
     * 计算层数
     */
    private int countFloorRecruitNum(PlayerRecruitSet recruitSet, byte type) {
        // Sums positive tenCount over every entry whose config has the given type, skipping
        // entries without a config. For the wish tree this is the number of draws since the last
        // role.
        int count = 0;
        for (PlayerRecruit data : recruitSet.values()) { // 计算次数
            RecruitConfig rcdata = recruitConfigProvider.get(data.getRid());
            if (rcdata == null) {
                continue;
            }
            if (rcdata.getType() != type) { // 不同类型
                continue;
            }
            if (data.getTenCount() > 0) {
                count += data.getTenCount();
            }
        }
        return count;
    }

    /**
     * 许愿树随机
     *
     * @return 累计的层数
     */
    private int randomByTree(IUser user, RecruitConfig rconfig, PlayerRecruitSet recruitSet, int number,
                             List<DropItem> items, PlayerRecruit playerRecruit) {
        int count = 0;
        if (number <= 0) {
            return count;
        }
        // tenCount is the floor carried over from earlier requests, and count adds this batch's
        // draws since the last role; together they decide the guaranteed draw.
        int tenCount = countFloorRecruitNum(recruitSet, rconfig.getType());

        RecruitTreeWishRatePool treeWishRatePool = RecruitTreeWishConfigProvider.getDefault().getPool();
        PlayerRecruit recruit13 = recruitSet.get(13); // 获得选择的角色
        // Entry 13 holds the role chosen through selectId. Without a choice, the batch ends with
        // items empty and recruit returns 2.
        if (recruit13 == null || recruit13.getSelectId() == 0) {
            logger.error("select id is null");
            return count;
        }

        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        int treeNum = playerRecruitRecord.getTreeNum();
        // Row 301 holds the tree's rolling state. It is handed to each random call and reset every
        // RECRUIT_TREE_LIMIT_NUM tree draws.
        PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
                301);
        ValueRecruitTreeItem treeItem = (ValueRecruitTreeItem) playerKeyValue.getItem();

        RecruitRoad recruitRoad = RoadHelper.getDefault().getRecruitRoad(user, rconfig.getType());

        for (int i = 0; i < number; i++) {
            DropItem item = null;
            // When the next draw would reach TREEWISH_SPECIAL_COUNT, the chosen role is given
            // outright. Example: limit 50 with a carried floor of 47: the first two draws are
            // random (48 and 49) and the third gives the chosen role. The guaranteed draw does not
            // raise count.
            if ((tenCount + count + 1) >= RecruitConstants.TREEWISH_SPECIAL_COUNT) { // 保底角色
                item = new DropItem((byte) 2, recruit13.getSelectId(), 1);
            } else {
                item = treeWishRatePool.random(recruitRoad, recruit13.getSelectId(), treeItem); // 随机
                count++;
            }
            if (item == null) {
                logger.error("random item is null : {}, {}", new Object[]{rconfig.getId(), items.size()});
                items.clear();
                return count;
            }

            if (item.getType() == 2) { // 角色
                // Any role, guaranteed or random, at once zeroes and saves tenCount on every type
                // 4 entry and restarts both local floors. The returned count therefore covers only
                // draws after the last role.
                clearTenCount(recruitSet, rconfig.getType(), 0, 0);
                count = 0;
                tenCount = 0;
            }

            if (item != null) {
                items.add(item);
            }

            // treeNum is the lifetime tree draw count that getTreeNum returns. Example: with a
            // limit of 10, the rolling state resets after draws 10, 20 and so on.
            treeNum++;
            // 计算
            if (treeNum != 0 && treeNum % RecruitConstants.RECRUIT_TREE_LIMIT_NUM == 0) { // 如果限定抽卡达到n次
                treeItem.reset();
            }
        }
        playerRecruit.setTotalNum(playerRecruit.getTotalNum() + 1);
        playerRecruitProvider.updateDB(playerRecruit);

        playerRecruitRecord.setTreeNum(treeNum);
        playerRecruitRecordProvider.updateDB(playerRecruitRecord);

        // The key-value row is saved only when treeItem reports a change.
        if (treeItem.isUpdate()) { // 更新
            PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
        }
        return count;
    }


    /**
     * 清除抽取次数
     */
    private void clearTenCount(PlayerRecruitSet playerRecruitSet, byte type, int rid, int count) {
        // Resets the floor counters of one type after a qualifying draw. The entry matching rid
        // receives count when count is positive, and the others receive 0. Entries already at 0 or
        // below are skipped to save a write, except for the wish tree, whose entries are all
        // rewritten. Type 2 is left untouched.
        if (type == 2) {
            return;
        }
        for (PlayerRecruit playerRecruit : playerRecruitSet.values()) {
            RecruitConfig rcdata = recruitConfigProvider.get(playerRecruit.getRid());
            if (rcdata == null) {
                continue;
            }
            if (rcdata.getType() != type) {
                continue;
            }
            if (count > 0 && playerRecruit.getRid() == rid) {
                playerRecruit.setTenCount(count);
                playerRecruitProvider.updateDB(playerRecruit);
                continue;
            }
            if (type != 4 && playerRecruit.getTenCount() <= 0) {
                continue;
            }
            playerRecruit.setTenCount(0);
            playerRecruitProvider.updateDB(playerRecruit);
        }
    }

    /**
     * Maps type and batch size to the operation id used for deduction and grant: 1793 or 1794 for
     * type 1, 1795 for type 2 at any size, 1797 or 1798 for type 3, 1803 or 1804 for the tree, and
     * -1 for anything else.
     */
    private int getRecruitOperaType(RecruitConfig config, int number) {
        if (config.getType() == 1) {
            if (number > 1) {
                return 1794;
            }
            return 1793;
        } else if (config.getType() == 2) {
            return 1795;
        } else if (config.getType() == 3) {
            if (number > 1) {
                return 1798;
            }
            return 1797;
        } else if (config.getType() == 4) {
            if (number > 1) {
                return 1804;
            }
            return 1803;
        }
        return -1;
    }

    /**
     * 更改愿望
     */
    @SuppressWarnings("unchecked")
    public short changeWish(IUser user, List<Integer>... lists) {
        // Replaces per-camp wish lists in row 701: lists[0] is camp 1, lists[1] camp 2, and so on.
        // Each list is checked before its own comparison, and the first invalid one returns its
        // code. The row is saved, and the newly added ids logged, only when some camp changed.
        boolean update = false;
        PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
                701);
        ValueWishItem item = (ValueWishItem) playerKeyValue.getItem();
        Map<Byte, List<Integer>> map = item.getMap();

        List<Integer> logs = new ArrayList<Integer>();

        for (byte i = 0; i < lists.length; i++) {
            List<Integer> list = lists[i];
            short code = checkWish(list);
            if (code != 0) { // 如果检测有误
                return code;
            }

            if (isChange((byte) (i + 1), map, list, logs)) {
                update = true;
            }
        }
        if (!update) {
            return 0;
        }
        PlayerKeyValueProvider.getDefault().updateDB(playerKeyValue);
        RecruitLogger.wish(user, logs);
        return 0;
    }

    /**
     * At most five ids. 0 marks an empty slot, and every other id must be a role of quality
     * exactly 4; otherwise 513.
     */
    private short checkWish(List<Integer> list) {
        if (list.size() > 5) {
            return 1;
        }
        for (int i : list) {
            if (i == 0) {
                continue;
            }
            RoleConfig config = roleConfigProvider.get(i);
            if (config == null || config.getQuality() != 4) {
                return 513;
            }
        }
        return 0;
    }

    /**
     * A camp counts as changed when it had no list, when the lengths differ, or when same-length
     * lists differ at any position, so reordering is a change. Example: [3, 5] replacing [5, 3] is
     * stored and logged, while two empty lists are equal. The caller's list object is put into the
     * map.
     */
    private boolean isChange(byte camp, Map<Byte, List<Integer>> map, List<Integer> list, List<Integer> logs) {
        List<Integer> has = map.get(camp);

        if (has == null || has.size() != list.size()) {
            map.put(camp, list);
            changeLog(has, list, logs);
            return true;
        } else {
            if (list.size() == 0) {
                return false;
            }
            if (!has.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).intValue() != has.get(i).intValue()) {
                        map.put(camp, list);
                        changeLog(has, list, logs);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects ids in news that olds lacked, skipping ones already collected; with no old list
     * every new id is taken. Removed ids are not recorded.
     */
    private void changeLog(List<Integer> olds, List<Integer> news, List<Integer> changes) {
        if (olds == null) {
            if (!news.isEmpty()) {
                changes.addAll(news);
            }
        } else if (!news.isEmpty()) {
            for (int n : news) {
                if (olds.contains(n)) {
                    continue;
                }
                if (changes.contains(n)) {
                    continue;
                }
                changes.add(n);
            }
        }
    }

    /**
     * 阵营解锁
     *
     * @param user 用户
     * @param camp 阵营
     */
    public short unlockCamp(IUser user, int camp) {
        // checkCamp returns 0 for an owned camp, 524 for a valid camp not yet owned and 3 for one
        // outside 1 to 4; only 524 continues. The unlock costs RECRUIT_CAMP_UNLOCK_PRICE of
        // resource 28.
        PlayerRecruitRecord record = playerRecruitRecordProvider.get(user.getId());
        short code = checkCamp(record, camp);
        if (code == 0) { // 已经解锁
            return 525;
        }
        if (code != 524) { // 不存在
            return code;
        }

        code = DropUtil.checkLost(user, (byte) 28, RecruitConstants.RECRUIT_CAMP_UNLOCK_PRICE);
        if (code != 0) {
            return code;
        }

        DropUtil.lost(user, (byte) 28, RecruitConstants.RECRUIT_CAMP_UNLOCK_PRICE, 1799);

        // Slots fill in the order 1, 2, 3. Once slots 1 and 2 are taken, slot 3 is written
        // whatever it holds.
        if (record.getUnlockCamp1() != 0) {
            if (record.getUnlockCamp2() != 0) {
                record.setUnlockCamp3(camp);
            } else {
                record.setUnlockCamp2(camp);
            }
        } else {
            record.setUnlockCamp1(camp);
        }

        playerRecruitRecordProvider.updateDB(record);
        S2CRecruitMsg.UnlockRecruitCampResponse.Builder builder = S2CRecruitMsg.UnlockRecruitCampResponse.newBuilder();
        builder.setCamp(camp);
        CmdUtils.sendCMD(user, new CommandMessage(1797, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 检测是否解锁
     *
     * @param record
     * @param camp
     */
    private short checkCamp(PlayerRecruitRecord record, int camp) {
        // A camp is owned when it is the record's base camp or appears in any of the three unlock
        // slots.
        if (camp < 1 || camp > 4) {
            return 3;
        }
        if (record.getCamp() != camp && record.getUnlockCamp1() != camp && record.getUnlockCamp2() != camp
                && record.getUnlockCamp3() != camp) {
            return 524;
        }
        return 0;
    }

    /**
     * 切换阵营
     *
     * @param user 用户
     * @param camp 阵营
     */
    public short changeCamp(IUser user, int camp) {
        PlayerRecruitRecord record = playerRecruitRecordProvider.get(user.getId());
        short code = checkCamp(record, camp);
        if (code != 0) {
            return code;
        }
        // Only owned camps can become current. sendRecruitCampMsg also falls back to the base camp
        // if the stored current camp is not in the owned list.
        record.setCurCamp(camp);
        // 更新
        playerRecruitRecordProvider.updateDB(record);

        S2CRecruitMsg.ChangeRecruitCampResponse.Builder builder = S2CRecruitMsg.ChangeRecruitCampResponse.newBuilder();
        builder.setCamp(camp);
        CmdUtils.sendCMD(user, new CommandMessage(1799, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 使用招募阵营卡
     *
     * @param user 用户
     * @param camp 阵营
     */
    public short useCampCard(IUser user, int camp) {
        // Draws once from the level 3 table of the camp card config's pool type, with canPurple
        // true, for one unit of resource 9. The unit is taken only after the draw has produced an
        // item.
        RecruitConfig config = recruitConfigProvider.getCampCard((byte) camp);
        if (config == null) {
            return 1;
        }
        RecruitRatePool pool = recruitPoolConfigProvider.getRecruitRatePool(config.getPoolType(), (byte) 3);
        if (pool == null) {
            return 3;
        }
        // 检测
        short code = DropUtil.checkLost(user, (byte) 9, 1);
        if (code != 0) {
            return code;
        }
        // 随机
        DropItem item = pool.random(config, null, null, null, (byte) 0, true, null, null);
        if (item == null) {
            return 3;
        }
        DropUtil.lost(user, (byte) 9, 1, 1801);
        DropUtil.give(user, item, 1801, (byte) 0);

        S2CRecruitMsg.UseCampCardResponse.Builder builder = S2CRecruitMsg.UseCampCardResponse.newBuilder();
        // 发送消息
        S2CGeneralMsg.RewardItem.Builder bl = S2CGeneralMsg.RewardItem.newBuilder();
        bl.setType(item.getType());
        bl.setItemId(item.getId());
        bl.setNumber(item.getNumber());
        builder.addItems(bl);
        CmdUtils.sendCMD(user, new CommandMessage(1802, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 领取成就
     *
     * @param user 用户
     */
    public short receiveAchievement(IUser user, byte kind) {
        // Claims the current step of one achievement kind; recruit feeds kind 1 from types 1 and 3
        // and kind 2 from the tree. 3 means the step has no config or rewards, and 7 means
        // progress is short.
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        RecruitAchievement achievement = playerRecruitRecord.getAchieveMent(kind);
        RecruitAchievementConfig aconfig = RecruitAchievementConfigProvider.getDefault().get(achievement.getId());
        if (aconfig == null || aconfig.getResources() == null) { // 如果没有配置
            return 3;
        }
        if (aconfig.getProgress() > achievement.getProgress()) { // 进度没完成
            return 7;
        }
        // Only the step's requirement is subtracted, so any excess carries into the next step.
        // Example: progress 130 against a requirement of 100 leaves 30.
        achievement.setProgress(achievement.getProgress() - aconfig.getProgress());
        if (kind == 1) { // 普通
            // For kind 1, privilege 2701 doubles the rewards through ItemUtil.toItems(..., 2.0).
            // Without it, the plain rewards are given and also passed to setGoods for privilege
            // group 2.
            if (playerPrivilegeHelper.getPrivilegeVal(user.getId(), 2, 2701) > 0) {
                DropUtil.give(user, ItemUtil.toItems(aconfig.getResources(), 2.0), 1800, (byte) 127);
            } else { // 更新特权
                DropUtil.give(user, aconfig.getResources(), 1800, (byte) 127);
                playerPrivilegeHelper.setGoods(user.getId(), 2, ItemUtil.toItems(aconfig.getResources()));
            }
        } else {
            DropUtil.give(user, aconfig.getResources(), 1800, (byte) 127);
        }

        // 设置下一个
        aconfig = RecruitAchievementConfigProvider.getDefault().getNextConfig(kind, aconfig.getId(), achievement.getTotalNum());
        if (aconfig != null && aconfig.getId() != achievement.getId()) {
            achievement.setId(aconfig.getId());
        }
        playerRecruitRecordProvider.updateDB(playerRecruitRecord); // 更新成就
        sendAchievementMsg(user, playerRecruitRecord);
        return 0;
    }

    /**
     * Decides whether a role may be chosen for the wish tree, by the type of its
     * RecruitTreeWishRoleConfig. Type 1 is always allowed; 2 needs the role gained; 3 needs
     * RoadHelper.isOpenRecruitRole for kind 4; 4 needs both; 5 needs the role gained and a server
     * open day of at least the config value. Other types, or no config, return 1793, and an
     * unknown role returns 513.
     */
    public short checkRoleByTreeWish(IUser user, int roleId) {
        RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
        if (roleConfig == null) {
            return 513;
        }
        RecruitTreeWishRoleConfig config = RecruitTreeWishRoleConfigProvider.getDefault().get(roleId);
        if (config == null) {
            return 1793;
        }
        if (config.getType() == 2) { // 功能的角色 也需要是获得到的
            if (!PlayerRoleRecordHelper.getDefault().isGain(user, roleId)) {
                return 1793;
            }
        } else if (config.getType() == 3) { // 需要开启功能
            if (!RoadHelper.getDefault().isOpenRecruitRole(user, (byte) 4, roleId)) {
                return 1793;
            }
        } else if (config.getType() == 4) { // 开启功能并首次获得该角色
            if (!PlayerRoleRecordHelper.getDefault().isGain(user, roleId) || !RoadHelper.getDefault().isOpenRecruitRole(user, (byte) 4, roleId)) {
                return 1793;
            }
        } else if (config.getType() == 5) { // 开服的时间
            // 没首次获得或者 开服时间 不足
            if (!PlayerRoleRecordHelper.getDefault().isGain(user, roleId) || config.getValue() > ServerInfoManager.getDefault().getOpenDay()) {
                return 1793;
            }
        } else if (config.getType() != 1) { // 不等于直接开启
            return 1793;
        }
        return 0;
    }

    /**
     * 选择
     *
     * @param user
     * @param roleId
     */
    public short selectId(IUser user, int roleId) {
        // The stored choice is what randomByTree grants at the floor. repiar resets it later if
        // the role stops passing this check.
        short code = checkRoleByTreeWish(user, roleId);
        if (code != 0) {
            return code;
        }

        PlayerRecruitSet set = playerRecruitProvider.get(user.getId());
        PlayerRecruit playerRecruit = set.get(13);
        if (playerRecruit == null) { // 获取招募信息
            return 1;
        }

        playerRecruit.setSelectId(roleId);
        playerRecruitProvider.updateDB(playerRecruit);

        // 日志
        RecruitLogger.tree(user, roleId);
        S2CRecruitMsg.RecruitSelectResponse.Builder builder = S2CRecruitMsg.RecruitSelectResponse.newBuilder();
        builder.setRoleId(roleId);
        CmdUtils.sendCMD(user, new CommandMessage(1805, builder.build().toByteArray()));
        return 0;
    }

    /**
     * 发送消息
     *
     * @param user
     */
    public void sendAllMsg(IUser user) {
        // Full state push used at login: entries with the record flags and blessing data, per-camp
        // wishes, achievements, camps and the tree floor count.
        PlayerRecruitSet recruitSet = playerRecruitProvider.get(user.getId());
        sendRecruitMsg(user, recruitSet.values());
        sendRecruitWishMsg(user);
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        sendAchievementMsg(user, playerRecruitRecord);
        sendRecruitCampMsg(user, playerRecruitRecord);

        // 获得层数
        sendFloorNumMsg(user, recruitSet, (byte) 4);
    }

    /**
     * 发送招募消息
     *
     * @param user
     * @param recruits
     */
    public void sendRecruitMsg(IUser user, Collection<PlayerRecruit> recruits) {
        // An empty or null collection sends nothing, not even the blessing message. Otherwise one
        // command 1793 carries every entry with the half-price counter and decompose flag,
        // followed by the wish and blessing message.
        if (recruits == null || recruits.size() == 0) {
            return;
        }
        S2CRecruitMsg.GetRecruitMsg.Builder bl = S2CRecruitMsg.GetRecruitMsg.newBuilder();
        for (PlayerRecruit recruit : recruits) {
            bl.addInfos(recruit.buildMsg());
        }
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        bl.setSimpleStatus(playerRecruitRecord.getHalfPrice());
        bl.setDecompose(playerRecruitRecord.getDecompose() != 0);
        CmdUtils.sendCMD(user, new CommandMessage(1793, bl.build().toByteArray()));

        sendWishBlessingMsg(user, playerRecruitRecord);
    }

    /**
     * 发送祝福值相关的消息
     *
     * @param user
     * @param playerRecruitRecord
     */
    private void sendWishBlessingMsg(IUser user, PlayerRecruitRecord playerRecruitRecord) {
        // Sends the wish list, realized wishes, chosen blessing role, claim counts for both reward
        // lists and the current blessing value on command 1815.
        S2CRecruitMsg.GetRecruitWishBlessingMsg.Builder builder = S2CRecruitMsg.GetRecruitWishBlessingMsg.newBuilder();
        builder.addAllWishRoleIds(playerRecruitRecord.getWishRoleIdList());
        builder.addAllRealizeWishRoleIds(playerRecruitRecord.getRealizeWishRoleIdList());
        builder.setBlessingRoleId(playerRecruitRecord.getBlessingRoleId());
        builder.setBlessingRoleNum(playerRecruitRecord.getBlessingRoleNum());
        builder.setBlessingValue(playerRecruitRecord.getBlessingValue());
        builder.setBlessingSeniorRoleNum(playerRecruitRecord.getBlessingSeniorRoleNum());
        CmdUtils.sendCMD(user, (short) 1815, builder.build().toByteArray());
    }

    public void repiar(PlayerRecruit recruit) {
        // Revalidates the tree choice on entry 13. If the selected role no longer passes
        // checkRoleByTreeWish, it is reset to TREEWISH_DEFAULT_SELECT_ID, saved and pushed. Other
        // entries, choices already at the default and players that UserHelper cannot find are left
        // alone; exceptions are printed and not rethrown.
        if (recruit == null || recruit.getRid() != 13 || recruit.getSelectId() == RecruitConstants.TREEWISH_DEFAULT_SELECT_ID) {
            return;
        }
        try {
            IUser user = UserHelper.getDefault().getUserByPlayerId(recruit.getPlayerId());
            if (user == null || recruit == null) {
                return;
            }
            // 则重置
            if (this.checkRoleByTreeWish(user, recruit.getSelectId()) != 0) { // 检查是否失败
                recruit.setSelectId(RecruitConstants.TREEWISH_DEFAULT_SELECT_ID);
                playerRecruitProvider.updateDB(recruit);
                sendRecruitMsg(user, recruit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送招募消息
     *
     * @param user
     * @param recruit
     */
    public void sendRecruitMsg(IUser user, PlayerRecruit recruit) {
        // Single-entry variant used after a draw and by repiar. Unlike the collection form, it
        // does not follow up with the blessing message.
        if (recruit == null) {
            return;
        }
        S2CRecruitMsg.GetRecruitMsg.Builder bl = S2CRecruitMsg.GetRecruitMsg.newBuilder();
        bl.addInfos(recruit.buildMsg());
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        bl.setSimpleStatus(playerRecruitRecord.getHalfPrice());
        bl.setDecompose(playerRecruitRecord.getDecompose() != 0);
        CmdUtils.sendCMD(user, new CommandMessage(1793, bl.build().toByteArray()));
    }

    /**
     * 发送愿望信息
     *
     * @param user
     */
    public void sendRecruitWishMsg(IUser user) {
        // Camp keys 1 to 4 go to roles1 to roles4; other keys and empty lists are left out.
        S2CRecruitMsg.GetRecruitWishMsg.Builder bl = S2CRecruitMsg.GetRecruitWishMsg.newBuilder();
        PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
                701);
        ValueWishItem item = (ValueWishItem) playerKeyValue.getItem();
        Map<Byte, List<Integer>> map = item.getMap();
        for (Map.Entry<Byte, List<Integer>> entry : map.entrySet()) {
            List<Integer> list = entry.getValue();
            if (list == null || list.isEmpty()) {
                continue;
            }
            if (entry.getKey() == 1) {
                bl.addAllRoles1(list);
            } else if (entry.getKey() == 2) {
                bl.addAllRoles2(list);
            } else if (entry.getKey() == 3) {
                bl.addAllRoles3(list);
            } else if (entry.getKey() == 4) {
                bl.addAllRoles4(list);
            }
        }
        CmdUtils.sendCMD(user, new CommandMessage(1795, bl.build().toByteArray()));
    }

    /**
     * Concatenates every camp's list from row 701 into one new list in map iteration order,
     * keeping any 0 placeholders. The result is empty rather than null when nothing is set.
     */
    private List<Integer> getWishList(IUser user) {
        PlayerKeyValue playerKeyValue = PlayerKeyValueProvider.getDefault().getPlayerKeyValue(user.getId(),
                701);
        ValueWishItem item = (ValueWishItem) playerKeyValue.getItem();
        Map<Byte, List<Integer>> map = item.getMap();
        List<Integer> list = new ArrayList<Integer>();
        if (!map.isEmpty()) {
            for (List<Integer> camps : map.values()) {
                if (!camps.isEmpty()) {
                    list.addAll(camps);
                }
            }
            return list;
        }
        return list;
    }

    /**
     * 发送阵营招募消息
     *
     * @param user
     * @param playerRecruitRecord
     */
    public void sendRecruitCampMsg(IUser user, PlayerRecruitRecord playerRecruitRecord) {
        // The base camp is always listed first, then each unlock slot above 0. The stored current
        // camp is reported only if it is in that list, otherwise the base camp; todayCamp is
        // always the base camp.
        S2CRecruitMsg.GetRecruitCampMsg.Builder builder = S2CRecruitMsg.GetRecruitCampMsg.newBuilder();
        builder.addCamps(playerRecruitRecord.getCamp());
        if (playerRecruitRecord.getUnlockCamp1() > 0) {
            builder.addCamps(playerRecruitRecord.getUnlockCamp1());
        }
        if (playerRecruitRecord.getUnlockCamp2() > 0) {
            builder.addCamps(playerRecruitRecord.getUnlockCamp2());
        }
        if (playerRecruitRecord.getUnlockCamp3() > 0) {
            builder.addCamps(playerRecruitRecord.getUnlockCamp3());
        }
        if (playerRecruitRecord.getCurCamp() > 0 && builder.getCampsList().contains(playerRecruitRecord.getCurCamp())) {
            builder.setCurCamp(playerRecruitRecord.getCurCamp());
        } else {
            builder.setCurCamp(playerRecruitRecord.getCamp());
        }

        builder.setTodayCamp(playerRecruitRecord.getCamp());
        CmdUtils.sendCMD(user, new CommandMessage(1798, builder.build().toByteArray()));
    }

    /**
     * 发送招募成就消息
     *
     * @param user
     * @param playerRecruitRecord
     */
    public void sendAchievementMsg(IUser user, PlayerRecruitRecord playerRecruitRecord) {
        // One entry per achievement kind in the record, carrying its step id, redeemable progress
        // and lifetime total.
        S2CRecruitMsg.GetRecruitAchievementMsg.Builder builder = S2CRecruitMsg.GetRecruitAchievementMsg.newBuilder();
        for (Map.Entry<Byte, RecruitAchievement> entry : playerRecruitRecord.getAchievementMap().entrySet()) {
            RecruitAchievement achievement = entry.getValue();
            S2CRecruitMsg.RecruitAchievementInfo.Builder info = S2CRecruitMsg.RecruitAchievementInfo.newBuilder();
            info.setAchievementId(achievement.getId());
            info.setKind(achievement.getKind());
            info.setProgress(achievement.getProgress());
            info.setTotal(achievement.getTotalNum());
            builder.addInfo(info);
        }
        CmdUtils.sendCMD(user, new CommandMessage(1800, builder.build().toByteArray()));
    }

    /**
     * 设置分解功能
     */
    public void settingDecompose(IUser user, boolean decompose) {
        // Stored as 1 or 0. giveItems reads it to decide whether quality-1 roles from types 1 to 3
        // become fate.
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        playerRecruitRecord.setDecompose((byte) (decompose ? 1 : 0));
        playerRecruitRecordProvider.updateDB(playerRecruitRecord);

        S2CRecruitMsg.SettingDecomposeResponse.Builder builder = S2CRecruitMsg.SettingDecomposeResponse.newBuilder();
        builder.setDecompose(decompose);
        CmdUtils.sendCMD(user, new CommandMessage(1804, builder.build().toByteArray()));
    }

    /**
     * 更改许愿单
     *
     * @param user
     * @param wishRoleIds
     */
    public short changeWishList(IUser user, List<Integer> wishRoleIds) {
        // Expects exactly three slots, 0 meaning empty, and requires at least WISH_LIST_OPEN_NUM
        // type 1 and 3 draws. Each filled slot must be a known role from a camp not used by an
        // earlier slot, and must be in WISH_LIST_ROLES, open by function type 128, or open by type
        // 132 and already gained. The list is stored as given, zeros included.
        if (wishRoleIds.size() != 3) {
            return 1;
        }
        if (!openBlessingWish(user)) {
            return 10;
        }
        PlayerRecruitRecord data = playerRecruitRecordProvider.get(user.getId());
        List<Byte> camps = new ArrayList<Byte>();
        for (int roleId : wishRoleIds) {
            if (roleId == 0) {
                continue;
            }
            RoleConfig config = roleConfigProvider.get(roleId);
            if (config == null) {
                return 3;
            }
            // 阵营相同
            if (camps.contains(config.getCamp())) {
                // Example: two roles of the same camp in one list return 1801 at the second one.
                return 1801;
            }
            if (!RecruitConstants.WISH_LIST_ROLES.contains(roleId)
                    && !RoadHelper.getDefault().isOpenRecruitRoleByFuncType(user, 128, roleId)
                    && (!RoadHelper.getDefault().isOpenRecruitRoleByFuncType(user, 132, roleId)
                    || !PlayerRoleRecordHelper.getDefault().isGain(user, roleId))) {
                return 1793;
            }
            camps.add(config.getCamp());
        }
        data.setWishRoleIdList(wishRoleIds);
        playerRecruitRecordProvider.updateDB(data);

        S2CRecruitMsg.ChangeRecruitWithListResponse.Builder builder = S2CRecruitMsg.ChangeRecruitWithListResponse.newBuilder();
        builder.addAllWishRoleIds(wishRoleIds);
        CmdUtils.sendCMD(user, (short) 1812, builder.build().toByteArray());
        return 0;
    }

    /**
     * 改变祝福角色id
     *
     * @param user
     * @param roleId
     */
    public short changeBlessingRole(IUser user, int roleId) {
        // Roles open by function type 128 are accepted directly. Otherwise, a role outside
        // BLESSING_ROLES must be open by type 132 and either gained or allowed by server switch
        // 51. A role in BLESSING_ROLES must have a config, and one with camp above 4 also needs
        // function 140 open.
        if (!openBlessingWish(user)) {
            return 10;
        }
        if (!RoadHelper.getDefault().isOpenRecruitRoleByFuncType(user, 128, roleId)) {
            if (!RecruitConstants.BLESSING_ROLES.contains(roleId)) {
                // 得到的
                if (RoadHelper.getDefault().isOpenRecruitRoleByFuncType(user, 132, roleId)) {
                    if (!PlayerRoleRecordHelper.getDefault().isGain(user, roleId) && !ServerSwitchManager.getDefault().isOpen(51)) { // 未获得
                        return 1793;
                    }
                } else {
                    return 1793;
                }
            } else { // 如果是随从
                RoleConfig config = roleConfigProvider.get(roleId);
                if (config == null) {
                    return 1802;
                }
                // 开启限制
                if (config.getCamp() > 4 && !PlayerFuncOpenUtil.isOpenFuncById(user, 140)) {
                    return 1805;
                }
            }
        }
        PlayerRecruitRecord data = playerRecruitRecordProvider.get(user.getId());
        data.setBlessingRoleId(roleId);
        playerRecruitRecordProvider.updateDB(data);

        S2CRecruitMsg.ChangeRecruitBlessingResponse.Builder builder = S2CRecruitMsg.ChangeRecruitBlessingResponse.newBuilder();
        builder.setBlessingRoleId(roleId);
        CmdUtils.sendCMD(user, (short) 1813, builder.build().toByteArray());
        return 0;
    }

    /**
     * 领取祝福
     *
     * @param user
     */
    public short receiveBlessingRole(IUser user) {
        // Spends blessing points for one copy of the chosen role. Roles with camp above 4 use
        // BLESSING2_REWARD_NUMS and the senior claim count; others use BLESSING_REWARD_NUMS and
        // the normal count.
        PlayerRecruitRecord data = playerRecruitRecordProvider.get(user.getId());
        if (data.getBlessingRoleId() <= 0) {
            return 1802;
        }
        RoleConfig config = roleConfigProvider.get(data.getBlessingRoleId());
        if (config == null) {
            return 1802;
        }
        int num = 0;
        List<Integer> blessingNums = null;
        boolean senior = config.getCamp() > 4;
        if (senior) {
            blessingNums = RecruitConstants.BLESSING2_REWARD_NUMS;
            num = data.getBlessingSeniorRoleNum();
        } else {
            blessingNums = RecruitConstants.BLESSING_REWARD_NUMS;
            num = data.getBlessingRoleNum();
        }
        int value = 0;
        // The price is the list entry at the claim count, or the last entry once the list is
        // exhausted. Example: prices [100, 200, 300] after 5 earlier claims cost 300. A price of 0
        // or less, or too few points, returns 1803.
        if (num >= blessingNums.size()) { // 如果超过领取次数
            // 获得最后一个
            value = blessingNums.get(blessingNums.size() - 1);
        } else {
            value = blessingNums.get(num);
        }
        if (value <= 0 || data.getBlessingValue() < value) {
            return 1803;
        }
        // Points and the claim count are saved before the role is given, so the next claim is
        // priced at the next entry.
        data.setBlessingValue(data.getBlessingValue() - value);
        if (senior) {
            data.setBlessingSeniorRoleNum(num + 1);
        } else {
            data.setBlessingRoleNum(num + 1);
        }
        playerRecruitRecordProvider.updateDB(data);
        // 发放
        DropItem item = new DropItem((byte) 2, data.getBlessingRoleId(), 1);
        DropUtil.give(user, item, 1809, (byte) 127);

        S2CRecruitMsg.ReceiveRecruitBlessingResponse.Builder builder = S2CRecruitMsg.ReceiveRecruitBlessingResponse.newBuilder();
        builder.setBlessingRoleNum(data.getBlessingRoleNum());
        builder.setBlessingValue(data.getBlessingValue());
        builder.setBlessingSeniorRoleNum(data.getBlessingSeniorRoleNum());
        CmdUtils.sendCMD(user, (short) 1814, builder.build().toByteArray());
        return 0;
    }

    /**
     * Counts type 1 and 3 draws as batches times config num, over all entries. Example: 3 batches
     * on a single-pull config and 2 on a ten-pull config give 23.
     */
    private int getBlessingWishNum(IUser user) {
        PlayerRecruitSet playerRecruitSet = playerRecruitProvider.get(user.getId());
        int count = 0;
        for (PlayerRecruit recruit : playerRecruitSet.values()) {
            RecruitConfig rconfig = recruitConfigProvider.get(recruit.getRid());
            if (rconfig != null) {
                if (rconfig.getType() == 1 || rconfig.getType() == 3) { // 普通与阵营的招募
                    count += recruit.getTotalNum() * rconfig.getNum();
                }
            }
        }

        return count;
    }

    /**
     * 是否开启祝福许愿
     *
     * @param user
     * @return
     */
    private boolean openBlessingWish(IUser user) {
        // The wish and blessing choices open at the threshold exactly, while recruit adds blessing
        // points only once the count is above it.
        if (getBlessingWishNum(user) >= RecruitConstants.WISH_LIST_OPEN_NUM) {
            return true;
        }
        return false;
    }

    /**
     * 获得招募的次数
     *
     * @param user 用户
     * @param type 类型
     * @return 总次数
     */
    public int getRecruitNum(IUser user, byte type) {
        // Total draws of one type: batches times num per config. Configs with no player entry add
        // nothing.
        RecruitConfig[] configs = recruitConfigProvider.getConfigs(type);
        if (configs == null) {
            return 0;
        }
        int count = 0;
        PlayerRecruit playerRecruit = null;
        PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
        for (RecruitConfig config : configs) {
            if (config == null) {
                continue;
            }
            playerRecruit = recruitSet.get(config.getId());
            if (playerRecruit == null) {
                continue;
            }
            if (playerRecruit.getTotalNum() > 0) {
                count += playerRecruit.getTotalNum() * config.getNum();
            }
        }
        return count;
    }

    /**
     * 获得许愿树招募的次数
     *
     * @param user 用户
     * @return
     */
    public int getTreeNum(IUser user) {
        PlayerRecruitRecord playerRecruitRecord = playerRecruitRecordProvider.get(user.getId());
        return playerRecruitRecord.getTreeNum();
    }

    /**
     * 获得招募的次数
     *
     * @param user 用户
     * @param type 类型
     * @return 总次数
     */
    public int getRecruitNum(IUser user, byte type, boolean ten) {
        // Unlike the two-argument form, returns batches rather than draws, for configs[1] when ten
        // is set and configs[0] otherwise. Fewer than two configs gives 0.
        RecruitConfig[] configs = recruitConfigProvider.getConfigs(type);
        if (configs == null || configs.length < 2) {
            return 0;
        }
        RecruitConfig config = configs[ten ? 1 : 0];
        if (config == null) {
            return 0;
        }
        PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
        PlayerRecruit playerRecruit = recruitSet.get(config.getId());
        if (playerRecruit == null) {
            return 0;
        }
        if (playerRecruit.getTotalNum() > 0) {
            return playerRecruit.getTotalNum();
        }
        return 0;
    }

    /**
     * 兑换招募材料
     * @param user 用户
     * @param rid 招募id
     * @return 0为成功，其它为错误码
     */
    public short exchangeRecruitItem(IUser user, int rid) {
        // Buys a config's recruit item with its resource, for types 1 and 4 only, under an
        // exchange cap shared by all configs of that type. The tree gate matches recruit's.
        short code = PlayerFuncOpenUtil.isOpen(user, 107);
        if (code != 0) {
            return code;
        }

        RecruitConfig config = recruitConfigProvider.get(rid);
        if (config == null || (config.getType() != 1 && config.getType() != 4)) {
            return 3;
        }

        // 检测许愿树是否开启
        if (config.getType() == 4 && !RoadHelper.getDefault().checkOpen(user, 106, 0)) { // 如果没有开启
            if (PlayerFuncOpenUtil.isOpen(user, 146) != 0) {
                return 11530;
            }
        }

        List<RecruitConfig> configs = recruitConfigProvider.getConfigList(config.getType());
        if (configs == null || configs.isEmpty()) {
            return -127;
        }

        // The config must name a positive resource type and price; otherwise 3.
        if (config.getResType() <= 0 || config.getResPrice() <= 0) {
            return 3;
        }

        PlayerRecruitSet recruitSet = PlayerRecruitProvider.getDefault().get(user.getId());
        int total = 0;
        PlayerRecruit pdata = null;
        for (RecruitConfig data : configs) {
            pdata = recruitSet.get(data.getId());
            if (pdata == null) {
                continue;
            }
            if (pdata.getExchangeNum() > 0) {
                total += pdata.getExchangeNum();
            }
        }

        // The type-wide exchanged total plus this purchase may not exceed this config's
        // exchangeNum. Example: cap 50, 45 already exchanged across the type and itemNum 10 gives
        // 55, which returns 1809.
        if (total + config.getItemNum() > config.getExchangeNum()) {
            return 1809;
        }

        code = DropUtil.checkLost(user, config.getResType(), config.getResPrice());
        if (code != 0) {
            return code;
        }

        PlayerRecruit playerRecruit = recruitSet.get(rid);
        // The exchange count is raised and saved before the resource is taken; both happen only
        // after checkLost has succeeded.
        playerRecruit.setExchangeNum(playerRecruit.getExchangeNum() + config.getItemNum());
        playerRecruitProvider.updateDB(playerRecruit);

        DropUtil.lost(user, config.getResType(), config.getResPrice(), 1816);
        DropUtil.give(user, new DropItem((byte) 1, config.getItemId(), config.getItemNum()), 1816, (byte) 127);

        S2CRecruitMsg.ExchangeRecruitItemResponse.Builder builder = S2CRecruitMsg.ExchangeRecruitItemResponse.newBuilder();
        builder.setRecruitId(rid);
        builder.setExchangeNum(playerRecruit.getExchangeNum());
        CmdUtils.sendCMD(user, (short) 1827, builder.build().toByteArray());
        return 0;
    }

    @Override
    public int getOpenId() {
        // Same function id that recruit and exchangeRecruitItem check first.
        return 107;
    }

    @Override
    public int getSWeight() {
        return 3000601;
    }

    /**
     * Opening the function sends nothing; the state reaches the client through loginMsg.
     */
    @Override
    public void openTrigger(IUser user) {

    }

    @Override
    public void loginMsg(IUser user) {
        // Login pushes the full recruit state.
        sendAllMsg(user);
    }

    /**
     * 发送层数消息
     *
     * @param user       用户
     * @param recruitSet 招募数据
     * @param type       招募类型
     */
    private void sendFloorNumMsg(IUser user, PlayerRecruitSet recruitSet, byte type) {
        // Sends one floor entry for the given type, the sum of its entries' tenCount; recruit and
        // sendAllMsg call it only for the tree.
        S2CRecruitMsg.GetRecruitFloorNumMsg.Builder builder = S2CRecruitMsg.GetRecruitFloorNumMsg.newBuilder();
        S2CRecruitMsg.RecruitFloorNumInfo.Builder bl = S2CRecruitMsg.RecruitFloorNumInfo.newBuilder();
        bl.setType(type);
        bl.setFloorNum(countFloorRecruitNum(recruitSet, type));
        builder.addInfos(bl);
        CmdUtils.sendCMD(user, (short) 1816, builder.build().toByteArray());
    }
}
