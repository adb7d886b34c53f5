/*
 * Handles command 3087 by deleting, through PlayerRechargeNoticeProvider, the user's recharge
 * notice entry whose id the request carries.
 */
package com.weldavan.game.cmd.recharge;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.db.user.recharge.PlayerRechargeNoticeProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRechargeMsg;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 3087, requestClass = C2SRechargeMsg.WebRechargeSuccessDelRequest.class)
public class WebRechargeSuccessDelHandler extends AfterLogonCmdHandler<C2SRechargeMsg.WebRechargeSuccessDelRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SRechargeMsg.WebRechargeSuccessDelRequest request)
			throws Exception {
		// No status is returned or checked, so this handler never sends an error code. Any
		// exception from the provider propagates out of doHandle, which declares throws Exception.
		PlayerRechargeNoticeProvider.getDefault().del(user, request.getId());
	}

}
