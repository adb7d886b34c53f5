/*
 * Routes command 531 to PlayerRoleRecordHelper.receiveRoleStoryReward with the user and the
 * request's role id, forwarding a nonzero result to the session through sendErrorMsg.
 */
package com.weldavan.game.cmd.role;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRoleMsg;
import com.weldavan.game.user.helper.PlayerRoleRecordHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
* @Description 领取武将故事团奖励 
*
 */
@CmdDeclare(cmdCode = 531, requestClass = C2SRoleMsg.ReceiveRoleStoryRewardRequest.class)
public class ReceiveRoleStoryRewardHandler extends AfterLogonCmdHandler<C2SRoleMsg.ReceiveRoleStoryRewardRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmdMsg, C2SRoleMsg.ReceiveRoleStoryRewardRequest req) throws Throwable {
        short code = PlayerRoleRecordHelper.getDefault().receiveRoleStoryReward(user, req.getRoleId());
        // The helper's short return is used as the error code without translation, so a return of
        // 3 is exactly what sendErrorMsg receives, while 0 ends the call silently.
        if (code != 0) {
        	sendErrorMsg(session,code);
        }
	}
}
