/*
 * Handles command 1044 by asking the experience helper to skip the map object with the requested
 * object id. Zero means success and sends nothing, while any other value is sent to the session as
 * the error.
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
        cmdCode = 1044,
        requestClass = C2SExperienceMsg.SkipExperienceMapObjRequest.class
)
public class SkipExpeMapObjHandler   extends AfterLogonCmdHandler<C2SExperienceMsg.SkipExperienceMapObjRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SExperienceMsg.SkipExperienceMapObjRequest request) throws Throwable {
        // The object id passes through unchecked.
        short ret = PlayerExperienceHelper.getDefault().skipEvent(user, request.getObjectId());
        if(ret != 0){
            sendErrorMsg(session, ret);
        }
    }
}
