/*
 * Binds RelicService to a single game server by supplying hooks for grouping, names, messaging,
 * mail, rewards, battles and events, mostly by calling game helpers. It is used through one shared
 * instance from getDefault. Each server id maps to one fixed default group, both group server-list
 * queries return null, and group messages go to the local server's notice broadcast. Both fight
 * overloads choose NPC or regular city formations from the city config type and always use battle
 * kind 13.
 */
package com.weldavan.game.user.relic;

import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.relic.RelicService;
import com.weldavan.game.relic.info.RelicCity;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.BattleHelper;
import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.game.user.helper.PlayerMailHelper;
import com.weldavan.game.user.helper.UserHelper;
import com.weldavan.game.user.service.GameCommService;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.remote.battle.RemoteFightResult;
import com.weldavan.remote.battle.RemoteFightResults;
import com.weldavan.util.ItemUtil;

import java.util.List;

/**
 * 游戏内遗迹服务类
 */
public class GameRelicService extends RelicService {
    /**
     * Created eagerly when the class loads and returned by getDefault.
     */
    private static final GameRelicService DEFAULT = new GameRelicService();

    public static GameRelicService getDefault() {
        return DEFAULT;
    }

    @Override
    public int getGroupId(int serverId) {
        // serverId is ignored, so every server reports the same default group.
        return GuildRelicConstants.GAME_DEFAULT_GROUP;
    }

    @Override
    public String getServerName(int serverId) {
        return ServerInfoManager.getDefault().getPlayerServerName(serverId);
    }

    @Override
    public List<Integer> getGroupServerIds(int groupId) {
        // Returns null rather than an empty list for any group, so callers must handle null.
        return null;
    }

    @Override
    public List<Integer> getGroupServerIdsByServerId(int serverId) {
        return null;
    }

    @Override
    public void sendGroupMsg(int groupId, short cmd, byte[] data) {
        //同服
        try {
            // groupId is ignored and the message goes to the local broadcast with the first flag
            // false. Any Throwable is printed and swallowed so the caller continues.
            GuildRelicHelper.getDefault().sendPlayWayNoticeMsg(false, cmd, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkOpen(int playerId, int formationType) {
        return GameCommService.getDefault().isOpenType(playerId, formationType);
    }

    @Override
    public void sendMail(int playerId, int id, int score, List<DropItem> items) {
        // Items are formatted into one reward string and attached through mail template 37. The
        // score is the template's only argument.
        String reward = ItemUtil.formatItems(items);
        PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 37, playerId,
                id, reward, new Object[]{score});
    }

    @Override
    public void sendRewards(int playerId, List<DropItem> items, int operType, byte noticeType) {
        IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
        // When no user is found for the player id, the rewards are dropped without error.
        if (user == null) return;
        DropUtil.give(user, items, operType, noticeType);
    }

    @Override
    public RemoteFightResult fight(RelicCity relicCity, GuildRelicCityConfig cityConfig, int playerId, int formationType, byte battleType, int monsterHurt) {
        // Type 2 cities fight the NPC formations, and every other type fights the city's fight
        // formations. The remaining arguments are the same in both branches.
        if (cityConfig.getType() == 2){
            //类型2的城池与NPC阵容战斗
            return BattleHelper.getDefault().fight((byte) 13, playerId, formationType,
                    relicCity.getNpcFormations(), true, battleType, monsterHurt);
        }else {
            return BattleHelper.getDefault().fight((byte) 13, playerId, formationType,
                    relicCity.getFightFormations(), true, battleType, monsterHurt);
        }
    }

    @Override
    public RemoteFightResults fight(RelicCity relicCity, GuildRelicCityConfig cityConfig, int playerId, List<Integer> formationTypes, byte battleType, int monsterHurt, int playerHurt) {
        // This is the multi-formation version of the same selection, and it also passes the
        // playerHurt value.
        if (cityConfig.getType() == 2){
            //类型2的城池与NPC阵容战斗
            return BattleHelper.getDefault().fight((byte) 13, playerId, formationTypes,
                    relicCity.getNpcFormations(), true, battleType, monsterHurt, playerHurt);
        }else {
            return BattleHelper.getDefault().fight((byte) 13, playerId, formationTypes,
                    relicCity.getFightFormations(), true, battleType, monsterHurt, playerHurt);
        }
    }

    @Override
    public void sendMsg(int playerId, short cmd, byte[] data) {
        // Only online users receive the command. For an offline player it is discarded, not
        // queued.
        IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
        if (user == null) return;
        CmdUtils.sendCMD(user, new CommandMessage(cmd, data));
    }

    @Override
    public void triggerEvent(int playerId, int guildId, byte eventType, int param1, int param2) {
        GuildRelicHelper.getDefault().triggerEvent(playerId, guildId, eventType, param1, param2);
    }

    /**
     * This is not an override. It exposes the helper's report logging to callers that hold this
     * service.
     */
    public void addReportLog(int playerId, int guildId, int cityId, int season) {
        GuildRelicHelper.getDefault().addReportLog(playerId, guildId, cityId, season);
    }
}
