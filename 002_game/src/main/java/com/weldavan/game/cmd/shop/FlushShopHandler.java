/*
 * Refreshes the shop whose id the request names by calling the shared shop helper, and sends the
 * helper's nonzero result code back as an error.
 */
package com.weldavan.game.cmd.shop;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SShopMsg.FlushShopRequest;
import com.weldavan.game.user.helper.PlayerShopHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4866, requestClass = FlushShopRequest.class)
public class FlushShopHandler extends AfterLogonCmdHandler<FlushShopRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, FlushShopRequest data) throws Throwable {
	
		// The shop id is not checked here; flushShop decides whether the refresh is allowed and
		// returns zero on success.
		short errorNo = PlayerShopHelper.getDefault().flushShop(user,data.getShopId());
		if(errorNo!=0){
			sendErrorMsg(session,errorNo);
		}
	}
	
	

}
