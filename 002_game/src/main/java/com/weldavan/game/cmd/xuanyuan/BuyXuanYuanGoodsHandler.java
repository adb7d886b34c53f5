/*
 * Buys a goods entry in the XuanYuan feature: the request's layer, position and goods id go to the
 * shared PlayerXuanYuanHelper, which returns a short status code, and any nonzero code is reported
 * back on the session.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5384, requestClass = C2SXuanYuanMsg.BuyXuanYuanGoodsRequest.class)
public class BuyXuanYuanGoodsHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.BuyXuanYuanGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.BuyXuanYuanGoodsRequest request) throws Throwable {
		// The position is narrowed to a byte, so only its low eight bits survive; for example, 300
		// arrives as 44.
		short code = PlayerXuanYuanHelper.getDefault().buyGoods(user, request.getLayer(), (byte)request.getPos(), request.getGoodsId());
		// Zero counts as success, and this handler sends nothing further in that case.
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
