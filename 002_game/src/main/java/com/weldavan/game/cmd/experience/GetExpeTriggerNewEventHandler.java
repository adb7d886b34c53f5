/*
 * Handles command 1029 by asking the experience helper to trigger a new event for the user. Unlike
 * the other experience handlers, it checks no return value and this handler itself sends no reply
 * or error.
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
        cmdCode = 1029,
        requestClass = C2SExperienceMsg.GetExperienceTriggerNewEventRequest.class
)
public class GetExpeTriggerNewEventHandler  extends AfterLogonCmdHandler<C2SExperienceMsg.GetExperienceTriggerNewEventRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SExperienceMsg.GetExperienceTriggerNewEventRequest request) throws Throwable {
        // Whatever the helper returns, if anything, is discarded.
        PlayerExperienceHelper.getDefault().getNewEvent(user);
    }
}
