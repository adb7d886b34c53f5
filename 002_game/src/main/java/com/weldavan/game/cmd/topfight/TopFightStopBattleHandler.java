/*
 * Handles a request to give up a top-fight battle. The player id in the request and the user go to
 * TopFightHelper.stopBattle, and a non-zero result is reported as an error on the session.
 */
package com.weldavan.game.cmd.topfight;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2STopFightMsg;
import com.weldavan.game.user.helper.TopFightHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 放弃巅峰擂台
 */
@CmdDeclare(cmdCode = 9218, requestClass = C2STopFightMsg.TopFighStopBattleRequest.class)
public class TopFightStopBattleHandler extends AfterLogonCmdHandler<C2STopFightMsg.TopFighStopBattleRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
                            C2STopFightMsg.TopFighStopBattleRequest request) throws Throwable{

        short result=TopFightHelper.getDefault().stopBattle(user,request.getPlayerId());
        // A zero result ends the handler without any message from this class.
        if(0 != result){
            sendErrorMsg(session,result);
        }
    }
}
