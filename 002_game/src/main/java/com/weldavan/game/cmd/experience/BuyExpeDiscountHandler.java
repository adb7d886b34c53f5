/*
 * Handles command 1033 by having the experience helper buy the discount identified by the request
 * id. The helper's short result is the whole outcome here: zero sends nothing, and any other value
 * goes back to the session as the error code.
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
        cmdCode = 1033,
        requestClass = C2SExperienceMsg.BuyExperienceDiscountRequest.class
)
public class BuyExpeDiscountHandler extends AfterLogonCmdHandler<C2SExperienceMsg.BuyExperienceDiscountRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SExperienceMsg.BuyExperienceDiscountRequest request) throws Throwable {
        short ret = PlayerExperienceHelper.getDefault().buyDiscount(user, request.getId());
        if(ret != 0){
            sendErrorMsg(session, ret);
        }
    }
}
