/*
 * Handles command 1034 by claiming, through the experience helper, the reward of the experience
 * event whose id the client sends. Zero means success and this handler adds no reply, while any
 * other code is sent back as an error.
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
        cmdCode = 1034,
        requestClass = C2SExperienceMsg.ReceiveExperienceEventRewardRequest.class
)
public class ReceiveExpeEventRewardHandler   extends AfterLogonCmdHandler<C2SExperienceMsg.ReceiveExperienceEventRewardRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message,
                            C2SExperienceMsg.ReceiveExperienceEventRewardRequest request) throws Throwable {
        // The id is not checked in this handler before it reaches the helper.
        short ret = PlayerExperienceHelper.getDefault().receiveEventReward(user, request.getId());
        if(ret != 0){
            sendErrorMsg(session, ret);
        }
    }
}
