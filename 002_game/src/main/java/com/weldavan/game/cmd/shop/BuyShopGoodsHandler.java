/*
 * Buys shop goods for the calling user by passing the requested goods id and quantity to the
 * shared shop helper, and sends any nonzero result back as an error.
 */
package com.weldavan.game.cmd.shop;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SShopMsg.BuyGoodsRequest;
import com.weldavan.game.user.helper.PlayerShopHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 4867, requestClass = BuyGoodsRequest.class)
public class BuyShopGoodsHandler extends AfterLogonCmdHandler<BuyGoodsRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, BuyGoodsRequest data) throws Throwable {
	
		// Id and number go through unchecked, so a zero, negative or oversized quantity must be
		// rejected by buyGoods; zero means the purchase succeeded.
		short errorNo = PlayerShopHelper.getDefault().buyGoods(user,data.getId(), data.getNumber());
		if(errorNo!=0){
			sendErrorMsg(session,errorNo);
		}
	}
	
	

}
