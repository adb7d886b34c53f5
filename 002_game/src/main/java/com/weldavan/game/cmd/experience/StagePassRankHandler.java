/*
 * Although it sits with the experience handlers, command 1039 is served by the stage helper. It
 * requests the pass-rank message for the given stage id and forwards a non-zero result to the
 * session as an error code.
 */
package com.weldavan.game.cmd.experience;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.user.helper.PlayerStageHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(
        cmdCode = 1039,
        requestClass = C2SExperienceMsg.GetStagePassRankRequest.class
)
public class StagePassRankHandler   extends AfterLogonCmdHandler<C2SExperienceMsg.GetStagePassRankRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SExperienceMsg.GetStagePassRankRequest request) throws Throwable {
        short ret = PlayerStageHelper.getDefault().getPassRankMsg(user, request.getStageId());
        if(ret != 0){
            sendErrorMsg(session, ret);
        }
    }
}
