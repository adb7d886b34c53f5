/*
 * Handles command 1031 by submitting an experience answer. The event id, chosen answer id and
 * result from the request go to the experience helper, and a non-zero return code comes back to
 * the session as the error.
 */
package com.weldavan.game.cmd.experience;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(
        cmdCode = 1031,
        requestClass = C2SExperienceMsg.SubmitExperienceAnswerRequest.class
)
public class SubmitExpeAnswerHandler extends AfterLogonCmdHandler<C2SExperienceMsg.SubmitExperienceAnswerRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SExperienceMsg.SubmitExperienceAnswerRequest request) throws Throwable {
        // Unlike the era writing submission, the result is passed as read, without a byte cast.
        short ret = PlayerExperienceHelper.getDefault().submitAnswer(user, request.getId(), request.getAnswerId(), request.getResult());
        if(ret != 0){
            sendErrorMsg(session, ret);
        }
    }
}
