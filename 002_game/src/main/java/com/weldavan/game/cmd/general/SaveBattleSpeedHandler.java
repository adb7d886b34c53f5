/*
 * Handles command 32529 by passing the request's auto and speed values to
 * PlayerHelper.saveBattleSpeed for the logged-on user.
 */
package com.weldavan.game.cmd.general;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 32529, requestClass = C2SGeneralMsg.SaveBattleSpeedRequest.class)
public class SaveBattleSpeedHandler extends AfterLogonCmdHandler<C2SGeneralMsg.SaveBattleSpeedRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.SaveBattleSpeedRequest t) throws Exception {
        // No result is returned to check, so an out-of-range speed can never produce an error
        // reply from this handler.
        PlayerHelper.getDefault().saveBattleSpeed(user, t.getAuto(), t.getSpeed());
    }
}
