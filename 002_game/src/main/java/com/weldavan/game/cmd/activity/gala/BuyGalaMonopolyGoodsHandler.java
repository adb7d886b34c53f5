/*
 * Handles buying goods in the gala monopoly activity. It gives the monopoly helper the user
 * together with the position and goods id read from the request.
 */
package com.weldavan.game.cmd.activity.gala;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SMonopoplyMsg;
import com.weldavan.game.user.helper.PlayerGalaMonopolyHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * <pre>
 * 购买大富翁商品
 * </pre>
 */
@CmdDeclare(cmdCode = 14629, requestClass = C2SMonopoplyMsg.BuyMonopolyGoodsRequest.class)
public class BuyGalaMonopolyGoodsHandler extends AfterLogonCmdHandler<C2SMonopoplyMsg.BuyMonopolyGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SMonopoplyMsg.BuyMonopolyGoodsRequest req) throws Exception {
		short error = PlayerGalaMonopolyHelper.getDefault().buyGoods(user, req.getPos(), req.getId());
		// A nonzero short from buyGoods goes back over the session as an error; zero sends nothing
		// here.
		if (error != 0) {
			sendErrorMsg(session, error);
		}
	}

}
