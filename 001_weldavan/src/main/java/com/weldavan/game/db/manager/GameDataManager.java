/*
 * Holds the static configuration providers registered at startup and drives their loading.
 * reload() loads every provider in registration order, then initTemplate rebuilds the template and
 * lookup managers one after another from the new data. reload(String) refreshes a single provider
 * found by its simple class name and rebuilds only the templates tied to it. checkData gathers
 * each provider's validation message into a writer, and getName turns a goods, role or
 * resource-type id into a display name. getDefault hands every caller the same instance, so all of
 * them share one provider list.
 */
package com.weldavan.game.db.manager;

import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.db.data.DesConfigProvider;
import com.weldavan.game.db.data.ResourceTypeConfig;
import com.weldavan.game.db.data.ResourceTypeConfigProvider;
import com.weldavan.game.db.data.arena.ArenaRankRewardConfigProvider;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.db.data.climb.ClimbLimitConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.guild.auction.GuildAuctionGoodsConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitPoolConfigProvider;
import com.weldavan.game.db.data.recruit.RecruitTreeWishConfigProvider;
import com.weldavan.game.db.data.relic.GuildRelicConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.data.road.RoadFuncConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplateManager;
import com.weldavan.game.db.data.temp.EraBountyMapTemplateManager;
import com.weldavan.game.db.data.temp.GrassTemplateManager;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplateManager;
import com.weldavan.game.db.data.temp.ItemRateGroupManager;
import com.weldavan.game.db.data.temp.NpcTemplateManager;
import com.weldavan.game.db.data.temp.RoleTemplateManager;
import com.weldavan.game.db.data.temp.SpellTemplateManager;
import com.weldavan.game.db.data.temp.StageTemplateManager;
import com.weldavan.game.db.data.temp.TonerTemplateManager;
import com.weldavan.game.db.data.temp.WeekMonthGiftTemplateManager;
import com.weldavan.net.msg.SpringProvider;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理所有配置
 * 
 */
public class GameDataManager {

    private static Logger logger = LoggerFactory.getLogger(GameDataManager.class);

    /**
     * Created eagerly when the class loads, so getDefault never returns null.
     */
    private static GameDataManager DEFAULT = new GameDataManager();

    /**
     * Keeps providers in the order addProvider received them, and reload() and checkData walk them
     * in that order.
     */
    private List<AbstractDataProvider<?, ?>> providerList = new ArrayList<AbstractDataProvider<?, ?>>();

    public static GameDataManager getDefault() {
        return DEFAULT;
    }

    /**
     * Nothing checks for duplicates, so a provider added twice is loaded twice by reload() and its
     * checkData message is written twice.
     */
    public void addProvider(AbstractDataProvider<?, ?> baseProvider) {
        providerList.add(baseProvider);
        // Registration is logged with the running list size only when the registration-log switch
        // on SpringProvider is on.
        if (SpringProvider.getDefault().isRegistLog()) {
            logger.info("add {} to manager, size[ {} ]", baseProvider.getClass().getName(), providerList.size());
        }
    }

    /**
     * 重新加载所有
     */
    public void reload() throws Throwable {
        long time = System.currentTimeMillis();
        for (AbstractDataProvider<?, ?> baseProvider : providerList) {
            // If a provider throws here, the loop stops, later providers are not loaded and
            // initTemplate is skipped, because nothing catches and reload() declares Throwable.
            baseProvider.load();
        }
        // Runs only after every provider has finished loading, so each template init sees the
        // complete new data set.
        initTemplate();
        logger.info("reload used time : {}ms", System.currentTimeMillis() - time);
    }

    /** 初始化模版 */
    public void initTemplate() throws Throwable {
        // None of these inits is caught, so an exception from any of them stops every init after
        // it in this method.
        ItemDropGroupTemplateManager.getDefault().init();
        ItemRateGroupManager.getDefault().init();
        RoadFuncConfigProvider.getDefault().init();
        RecruitPoolConfigProvider.getDefault().init();
        RecruitTreeWishConfigProvider.getDefault().init();
        ConstantConfigProvider.getDefault().init();
        GuildAuctionGoodsConfigProvider.getDefault().init();
        // 奖励
        CommonRewardsConfigProvider.getDefault().init();
        ArenaRankRewardConfigProvider.getDefault().init();

        // 战斗
        StageTemplateManager.getDefault().init();
        SpellTemplateManager.getDefault().init();
        RoleTemplateManager.getDefault().init();

        // 爬塔
        ClimbTemplateManager.getDefault().init();

        // Npc(用于关卡配置)
        NpcTemplateManager.getDefault().init();

        // 世界探索
        EraBountyMapTemplateManager.getDefault().init();
        TonerTemplateManager.getDefault().init();
        GrassTemplateManager.getDefault().init();

        // 周、月礼包
        WeekMonthGiftTemplateManager.getDefault().init();

        // 遗迹
        GuildRelicConfigProvider.getDefault().init();

        // 游戏描述
        DesConfigProvider.getDefault().clear();
    }

    /**
     * 根据提供者类名全程重新加载数据
     * 
     * @param simpleName
     */
    public void reload(String simpleName) {
        // Searches linearly by simple class name and keeps the first match, so providers whose
        // classes share a simple name in different packages cannot be told apart.
        AbstractDataProvider<?, ?> targetProvider = null;
        for (AbstractDataProvider<?, ?> baseProvider : providerList) {
            if (baseProvider.getClass().getSimpleName().equals(simpleName)) {
                targetProvider = baseProvider;
                break;
            }
        }

        // An unknown name is only logged and the caller gets no error back.
        if (targetProvider == null) {
            logger.info("not found {}!", simpleName);
            return;
        }

        logger.info("{} reload starting...", simpleName);
        // Only this provider's data is refreshed; templates built from other providers keep the
        // state they had before.
        targetProvider.load();

        // 重新初始化对应模版
        reloadTemplate(targetProvider);
        logger.info("{} reload finish!", simpleName);
    }

    /** 重新初始化对应模版 */
    private void reloadTemplate(AbstractDataProvider<?, ?> baseProvider) {
        // Only the two climb providers have a dependent template rebuilt here; reloading any other
        // provider leaves its templates as initTemplate last built them until the next full
        // reload().
        if (baseProvider instanceof ClimbLimitConfigProvider || baseProvider instanceof ClimbConfigProvider) {
            // 爬塔
            ClimbTemplateManager.getDefault().init();
        }
    }

    public void checkData(PrintWriter writer) {
        String error = null;
        for (AbstractDataProvider<?, ?> baseProvider : providerList) {
            // A null result means the provider found no problem. Non-null messages are written as
            // they are, with no separator, and flushed at once.
            error = baseProvider.checkData();
            if (error != null) {
                writer.write(error);
                writer.flush();
            }
        }
    }

    public String getName(byte type, int id) {
        // 1: 物品, 2: 角色, 其他: 资源类型
        if (type == 1) {
            GoodsConfig config = GoodsConfigProvider.getDefault().get(id);
            if (config != null) {
                return config.getName();
            }
        } else if (type == 2) {
            RoleConfig config = RoleConfigProvider.getDefault().get(id);
            if (config != null) {
                return config.getName();
            }
        } else {
            // In this branch the byte type itself is the lookup key and id is ignored. For
            // example, getName((byte)3, 500) looks up resource type 3 and, if it is absent,
            // returns "not found : 3-500".
            ResourceTypeConfig config = ResourceTypeConfigProvider.getDefault().get(type);
            if (config != null) {
                return config.getName();
            }
        }
        return "not found : " + type + "-" + id;
    }
}
