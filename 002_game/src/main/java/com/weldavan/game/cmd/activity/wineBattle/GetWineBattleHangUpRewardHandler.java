/*
 * Collects the player's hang-up reward through the wine battle helper. A nonzero status code is
 * turned into an error reply addressed through the user.
 */
package com.weldavan.game.cmd.activity.wineBattle;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SWineBattleMsg;
import com.weldavan.game.user.helper.PlayerWineBattleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 14635, requestClass = C2SWineBattleMsg.WineHangUpDropRewardRequest.class)
public class GetWineBattleHangUpRewardHandler extends AfterLogonCmdHandler<C2SWineBattleMsg.WineHangUpDropRewardRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cm, C2SWineBattleMsg.WineHangUpDropRewardRequest req) throws Throwable {
        // No request field is read, so the reward claimed depends only on the user.
        short code = PlayerWineBattleHelper.getDefault().getHangUpReward(user);

        // Zero is success, and nothing further is sent from this handler.
        if (code != 0) {
            this.sendErrorMsg(user, code);
        }
    }
}
