/*
 * Routes command 550 to PlayerRoleHelper.getRecommomdReward with the user and the request's id,
 * turning any nonzero returned code into an error message on the session.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 领取君王推荐奖励
 * 
 *
 */
@CmdDeclare(cmdCode = 550, requestClass = C2SRoleMsg.RoleRecommendRewardRequest.class)
public class RoleRecommendRewardHandler extends AfterLogonCmdHandler<C2SRoleMsg.RoleRecommendRewardRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.RoleRecommendRewardRequest req) throws Throwable {
        short code = PlayerRoleHelper.getDefault().getRecommomdReward(user,req.getId());
        // Success and failure are told apart only by comparing the code with zero; a zero result
        // sends nothing from this handler.
        if (code != 0) {
            sendErrorMsg(session,code);
        }
    }
}
