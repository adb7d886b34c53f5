/*
 * Handles command 1036 by saving the map order for an object and event through the experience
 * helper, unless the request is flagged as plot.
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
        cmdCode = 1036,
        requestClass = C2SExperienceMsg.SaveExperienceMapRequest.class
)
public class SaveExpeMapHandler extends AfterLogonCmdHandler<C2SExperienceMsg.SaveExperienceMapRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SExperienceMsg.SaveExperienceMapRequest request) throws Throwable {
        // A plot request returns at once, so nothing is saved and no reply or error is sent.
        if(request.getPlot()){
            return;
        }
        // The helper's result is not checked, so a failed save reports no error from here.
        PlayerExperienceHelper.getDefault().saveMapOrder(user, request.getObjectId(), request.getEventId());
    }
}
