/*
 * Registers command 9223 with its rank request class under the same after-logon handler base as
 * the other handlers.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 9223, requestClass = C2STopFightMsg.TopFightRankRequest.class)
public class TopFightRankHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFightRankRequest> {

    /**
     * The method body is empty: no field of the request is read, no helper is called, and no reply
     * or error is sent from here.
     */
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2STopFightMsg.TopFightRankRequest request) throws Throwable {
    }
}
