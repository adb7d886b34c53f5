/*
 * Handles command 1041 by passing the user and the map id from the request to the experience
 * helper's stage lookup. No result code is checked, so no error reply is produced here.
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
 * 穿越神界small关卡挑战信息
 */
@CmdDeclare(cmdCode = 1041, requestClass = C2SExperienceMsg.GetStageUsersRequest.class)
public class GetStageUsersHandler extends AfterLogonCmdHandler<C2SExperienceMsg.GetStageUsersRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SExperienceMsg.GetStageUsersRequest request) throws Throwable {

        // The map id goes to the helper as received; any check that it names a real map has to
        // happen inside the helper.
        PlayerExperienceHelper.getDefault().getStageUsers(user, request.getMapId());
    }
}
