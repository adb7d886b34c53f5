/*
 * Handles command 1040 by calling the experience helper's chapter lookup for the user. The helper
 * call returns no code here, so this handler never sends an error itself.
 */
package com.weldavan.game.cmd.stage;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExperienceMsg;
import com.weldavan.game.user.helper.PlayerExperienceHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 穿越神界small章节挑战信息
 */
@CmdDeclare(cmdCode = 1040, requestClass = C2SExperienceMsg.GetStageChaptersRequest.class)

public class GetStageChaptersHandler extends AfterLogonCmdHandler<C2SExperienceMsg.GetStageChaptersRequest> {


    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SExperienceMsg.GetStageChaptersRequest request) throws Throwable {

        // The request has no fields read, and any reply to the client has to come from the helper,
        // since nothing is sent afterwards in this method.
        PlayerExperienceHelper.getDefault().getStageChapters(user);

    }
}
