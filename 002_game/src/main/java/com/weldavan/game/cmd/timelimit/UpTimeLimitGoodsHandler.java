/*
 * Handles command 14369 by forwarding the request's type, gift id and index list to the time-limit
 * gift helper's goods update. If the helper returns a non-zero code, that code is sent back as an
 * error.
 */
package com.weldavan.game.cmd.timelimit;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SPrivilegeMsg;
import com.weldavan.game.user.helper.PlayerTimeLimitGiftHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 刷新商品
 */
@CmdDeclare(cmdCode = 14369, requestClass = C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest.class)
public class UpTimeLimitGoodsHandler extends AfterLogonCmdHandler<C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest> {

    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SPrivilegeMsg.UpdateTimeLimitGoodsRequest request) throws Throwable {

        // All three request values go through unchanged, including an empty or repeated index
        // list, so any checks on them are up to the helper.
        short code = PlayerTimeLimitGiftHelper.getDefault().updateGoods(user,request.getType(),request.getGiftId(),request.getIndexs());

        // Only a non-zero code leads to an error message on the session.
        if(code != 0){
            sendErrorMsg(session,code);
        }
    }
}
