/*
 * Serves a request to buy a daily resource. The item id and the number to buy go to
 * PlayerResourcePurchaseHelper.buyDailyResource, which returns a short status. Zero ends the
 * request quietly, and any other value is sent to the session as an error code.
 */
package com.weldavan.game.cmd.dailyresource;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGeneralMsg;
import com.weldavan.game.user.helper.PlayerResourcePurchaseHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 购买日常资源
 */
@CmdDeclare(cmdCode = 32528, requestClass = C2SGeneralMsg.BuyDailyResourceRequest.class)
public class BuyDailyResourceHandler extends AfterLogonCmdHandler<C2SGeneralMsg.BuyDailyResourceRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGeneralMsg.BuyDailyResourceRequest msg) throws Throwable {
        // The number is passed on as it arrives, so checks for zero, negative or too-large amounts
        // must happen inside buyDailyResource.
        short errorCode = PlayerResourcePurchaseHelper.getDefault().buyDailyResource(user, msg.getId(), msg.getNumber());
        if (errorCode == 0) {
            return;
        }
        // Only a nonzero status reaches this line, and it is sent to the client unchanged.
        sendErrorMsg(session, errorCode);
    }
}
