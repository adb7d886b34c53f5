/*
 * Handles command code 7940 by calling HaotianTowerHelper.getBattleRecord for the user; nothing in
 * the request is read.
 */
package com.weldavan.game.cmd.haotian;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SHaotianTowerMsg;
import com.weldavan.game.user.helper.HaotianTowerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 7940, requestClass = C2SHaotianTowerMsg.HaotianTowerBattleRequest.class)
public class GetHaoTianTowerBattleRecordHandler
        extends AfterLogonCmdHandler<C2SHaotianTowerMsg.HaotianTowerBattleRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
            C2SHaotianTowerMsg.HaotianTowerBattleRequest request) throws Throwable {
        final short ret = HaotianTowerHelper.getDefault().getBattleRecord(user);
        // Zero sends nothing from this handler; any other returned value goes back to the session
        // unchanged as the error code passed to sendErrorMsg.
        if (ret != 0) {
            this.sendErrorMsg(session, ret);
        }
    }
}
