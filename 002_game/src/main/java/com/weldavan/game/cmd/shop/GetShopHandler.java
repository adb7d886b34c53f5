/*
 * Sends the full shop data to the calling user, but only when the shared shop helper reports that
 * the shop function is open for that user.
 */
package com.weldavan.game.cmd.shop;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SShopMsg.GetShopRequest;
import com.weldavan.game.user.helper.PlayerShopHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4865, requestClass = GetShopRequest.class)
public class GetShopHandler extends AfterLogonCmdHandler<GetShopRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, GetShopRequest data) throws Throwable {
	
		// When isFuncOpen is false the request gets no reply at all, neither shop data nor an
		// error code.
		if (PlayerShopHelper.getDefault().isFuncOpen(user)) {
			PlayerShopHelper.getDefault().sendAllMsg(user);
		}
	}
	
	

}
