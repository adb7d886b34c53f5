/*
 * Uses a XuanYuan recovery item for the player through PlayerXuanYuanHelper.useRecoverGoods.
 * Nothing is read from the request, and any nonzero status code the helper returns is reported to
 * the session as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5393, requestClass = C2SXuanYuanMsg.UseXuanYuanRecoverGoodsRequest.class)
public class UseXuanYuanRecoverGoodsHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.UseXuanYuanRecoverGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.UseXuanYuanRecoverGoodsRequest request) throws Throwable {
		// The helper gets only the user, so any choice of which goods to use is made inside the
		// helper.
		short code = PlayerXuanYuanHelper.getDefault().useRecoverGoods(user);
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
