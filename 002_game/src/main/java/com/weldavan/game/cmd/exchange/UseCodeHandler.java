/*
 * Redeems a gift code. After a feature check and an empty-code check, the code is sent through the
 * exchange manager and the reply is parsed as JSON. A zero status and a non-null msg lead to
 * parsing msg into drop items, granting them, echoing the code back, and passing the reply's id to
 * the exclusive-benefits manager. Each earlier failure sends one error code and stops.
 */
package com.weldavan.game.cmd.exchange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SExchangeMsg;
import com.weldavan.game.protobuf.s2c.S2CExchangeMsg;
import com.weldavan.game.server.ExchangeManager;
import com.weldavan.game.server.ExclusiveBenefitsManager;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;
import com.weldavan.util.ItemUtil;

import java.util.List;

@CmdDeclare(
        cmdCode = 2817,
        requestClass = C2SExchangeMsg.UseGiftCodeRequest.class
)
public class UseCodeHandler extends AfterLogonCmdHandler<C2SExchangeMsg.UseGiftCodeRequest> {
    @Override
    protected void doHandle(ISession session, IUser user, CommandMessage message, C2SExchangeMsg.UseGiftCodeRequest request) throws Throwable {
        // Function id 192 must be open for this user, otherwise error 10 is sent before any
        // exchange request.
        if(!PlayerFuncOpenUtil.isOpenFuncById(user, 192)) {
            sendErrorMsg(session, (short) 10);
            return;
        }
        // 玩家礼包码
        if(request.getCode() == null || request.getCode().length() == 0) {
            sendErrorMsg(session, (short) 19);
            return;
        }
        // 发送获取奖品请求
        String result = ExchangeManager.getDefault().sendGet(user, request.getCode());
        // 兑换请求无返回结果
        if(result == null || result.length() == 0) {
            sendErrorMsg(session, (short) 2822);
            return;
        }
        // A non-JSON reply makes parseObject throw, so the handler exits with neither an error
        // code nor a reward.
        JSONObject jsonObj = JSON.parseObject(result);
        // The server's status is forwarded as the client error code unchanged; a status of 5 is
        // sent as error 5.
        short status = jsonObj.getShortValue("status");
        // 服务器返回错误码
        if(status != 0) {
            sendErrorMsg(session, status);
            return;
        }
        // 奖品字符串
        String msg = jsonObj.getString("msg");
        if(msg == null) {
            sendErrorMsg(session, (short) 22);
            return;
        }
        // 解析礼品
        List<DropItem> list = ItemUtil.parseItems(msg);
        // 发送礼品
        DropUtil.give(user, list, 2817, (byte)1);

        S2CExchangeMsg.UseGiftCodeResponse.Builder builder = S2CExchangeMsg.UseGiftCodeResponse.newBuilder();
        builder.setCode(request.getCode());
        CmdUtils.sendCMD(user, new CommandMessage(handlerId, builder.build().toByteArray()));

        ExclusiveBenefitsManager.getDefault().receiveMsg(user, jsonObj.getIntValue("id"));

    }
}
