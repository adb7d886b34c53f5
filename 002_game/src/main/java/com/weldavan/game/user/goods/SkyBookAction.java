/*
 * Consumes a goods item in batches of provideExp units, opening the drop group whose id is the
 * config's usable value once per batch. doBatchUse checks the config (usable nonzero, provideExp
 * above 0, kind 2), draws once per whole batch and merges the drops. It then checks bag space
 * through DropUtil.checkGive and only after that deducts the consumed units and gives the drops.
 * autoUse runs the same draws without touching inventory and returns the drops with the leftover
 * count.
 */
package com.weldavan.game.user.goods;

import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplate;
import com.weldavan.game.db.data.temp.ItemDropGroupTemplateManager;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.UseItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 天书
 *
 */
public class SkyBookAction extends AbstractGoodsAction {

    /**
     * Shared instance returned by getDefault.
     */
    private static SkyBookAction DEFAULT = new SkyBookAction();

    public static SkyBookAction getDefault() {
        return DEFAULT;
    }

    @Override
    protected short doBatchUse(IUser user, PlayerGoods playerGoods, int number, Object... objects) {
        // 道具配置
        GoodsConfig config = GoodsConfigProvider.getDefault().get(playerGoods.getTemplateId());

        // 为空判断，usable=0不使用，每次消耗数量不大于0或类型不符也不使用
        if (config == null || config.getUsable() == 0 || config.getProvideExp() <= 0 || config.getKind() != 2) {
            // Code 3 covers both a missing config and any failing field, so callers cannot tell
            // them apart.
            return 3;
        }

        // 开启掉落组
        ItemDropGroupTemplate group = ItemDropGroupTemplateManager.getDefault().getGroup(config.getUsable());

        if (group == null) {
            return 3;// 配置未实现
        }

        // 可使用次数
        number = number / config.getProvideExp();

        // Integer division drops the remainder: with number 7 and provideExp 3 there are 2
        // openings and 1 unit stays unused, while any number below provideExp gives 0 and code
        // 770.
        if (number <= 0) {
            return 770;// 天书的数量不够
        }

        // 掉落
        DropItem item = null;
        List<DropItem> items = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            // 开启掉落组
            item = group.drop();

            if (item == null) {
                // One empty draw aborts the whole batch before inventory is touched, so nothing is
                // lost.
                return -127;
            } else {
                // 合并
                ItemUtil.merge(items, item);
            }
        }

        // 检查背包
        short code = DropUtil.checkGive(user, items);

        // The bag check runs before the deduction, so a failure here leaves the goods in place.
        if (code != 0) {
            return code;
        }

        // 扣除道具
        DropUtil.lost(user, new DropItem((byte) 1, playerGoods.getTemplateId(), config.getProvideExp() * number), getOperaType());

        // 发放道具
        DropUtil.give(user, items, getOperaType(), (byte) 127);

        // Only provideExp * number units were deducted, so 7 with provideExp 3 removes 6.
        return 0;
    }

    @Override
    protected int getOperaType() {
        // Operation type passed to both the deduction and the give.
        return 773;
    }

    @Override
    public UseItem autoUse(IUser user, int goodsId, int number) {
        GoodsConfig config = GoodsConfigProvider.getDefault().get(goodsId);

        // Same checks as doBatchUse, but each failure gives null instead of a code.
        if (config == null || config.getUsable() == 0 || config.getProvideExp() <= 0 || config.getKind() != 2) {
            return null;
        }

        ItemDropGroupTemplate group = ItemDropGroupTemplateManager.getDefault().getGroup(config.getUsable());
        if (group == null) {
            return null;
        }

        int num = number / config.getProvideExp();
        if (num <= 0) {
            return null;
        }

        DropItem item = null;
        List<DropItem> items = new ArrayList<>();
        // Counts the draws that returned an item; empty draws are skipped so the loop still runs
        // num times.
        int dropped = 0;
        for (int i = 0; i < num; i++) {
            // 开启掉落组
            item = group.drop();

            if (item != null) {
                // 合并
                ItemUtil.merge(items, item);
                dropped++;
            }
        }

        // Returns null unless every one of the num draws yielded an item.
        if (dropped != num) {
            return null;
        }

        // The second value is the count left after consumption: number 7, provideExp 3, num 2
        // gives 7 - 6 = 1.
        return new UseItem(goodsId, number - config.getProvideExp() * num, items);
    }
}
