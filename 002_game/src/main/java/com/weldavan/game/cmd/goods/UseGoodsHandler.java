/*
 * Handles command code 771, forwarding the goods id, the number and the select id list from
 * UseGoods to useGoods on the default PlayerGoodsHelper.
 */
package com.weldavan.game.cmd.goods;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGoodsMsg;
import com.weldavan.game.user.helper.PlayerGoodsHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 使用物品
 * 
 */
@CmdDeclare(cmdCode = 771, requestClass = C2SGoodsMsg.UseGoods.class)
public class UseGoodsHandler extends AfterLogonCmdHandler<C2SGoodsMsg.UseGoods> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SGoodsMsg.UseGoods request) throws Throwable {
		// The number and the selections are not checked here; a nonzero result is sent to the
		// client as an error code, and zero produces no reply from this handler.
		short code = PlayerGoodsHelper.getDefault().useGoods(user, request.getGoodsId(), request.getNumber(), request.getSelectIdsList());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}
}
