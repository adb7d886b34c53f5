/*
 * Handles command 13066 by passing the request's count, goods id and type to
 * PlayerRolePracticeHelper.updateGoods for the current user, then reports any nonzero result.
 */
package com.weldavan.game.cmd.practice;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 
 * 分解合成宝物
 * 
 */
@CmdDeclare(cmdCode = 13066, requestClass = C2SRolePracticeMsg.DecomposeAndComposeGoodsRequest.class)
public class UpdateGoodsHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.DecomposeAndComposeGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.DecomposeAndComposeGoodsRequest request) throws Exception {
		// The helper takes the number first, then the goods id, then the type, so reordering these
		// arguments would change which value each parameter receives; a nonzero result goes to
		// sendErrorMsg.
		short errorCode = PlayerRolePracticeHelper.getDefault().updateGoods(user, request.getNum(), request.getGoodsId(), request.getType());
		if (errorCode != 0) {
			sendErrorMsg(session, errorCode);
		}
	}

}
