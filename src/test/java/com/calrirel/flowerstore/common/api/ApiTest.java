/*
 * Calls Api's methods against the test shop server and checks the data and message that each
 * listener receives. The cases are a login and two refusals, a request that needs the login token,
 * and requests answered after the server has stopped. Every call goes through ask, whose listener
 * writes into a shared array through answer while waitFor runs the main looper.
 */
package com.calrirel.flowerstore.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.common.entity.CartNum;
import com.calrirel.flowerstore.common.entity.User;

import org.junit.Test;

import java.util.function.Consumer;

import shopserver.Json;
import shopserver.ShopServer;

/**
 * Api against the shop server stand-in: what its listeners get.
 */
public class ApiTest extends ShopTest {

    /**
     * Sends one request and waits for its answer: {data, message}.
     */
    private Object[] ask(Consumer<Object[]> request) {
        // Slot 2 marks that the listener ran, because data and message can both be null, as in a
        // refused login; slot 0 holds the data and slot 1 the message.
        Object[] reply = new Object[3];
        request.accept(reply);
        waitFor("the reply", () -> reply[2] != null);
        return reply;
    }

    private static void answer(Object[] reply, Object data, String msg) {
        reply[0] = data;
        reply[1] = msg;
        reply[2] = true;
    }

    @Test
    public void loginGivesTheServersMemberAndRefusalsReachTheListenerAsErrors() {
        User user = (User) ask(out -> Api.getInstance().login("lily", "123456", this, (u, m) -> answer(out, u, m)))[0];
        assertEquals("1 莉莉", user.memberId + " " + user.nickName);
        // The token must equal the one stored for member 1 in the server's state.
        assertEquals(Json.str(server.state().find("members", "member_id", "1"), "token"), user.token);

        Object[] r = ask(out -> Api.getInstance().login("lily", "654321", this, (u, m) -> answer(out, u, m)));
        assertEquals("null 密码错误", r[0] + " " + r[1]);
        r = ask(out -> Api.getInstance().sendSmsCode("12345", "1", this, (ok, m) -> answer(out, ok, m)));
        assertEquals("false 手机号格式不正确", r[0] + " " + r[1]);
    }

    @Test
    public void aRequestWhileLoggedInCarriesTheToken() {
        // Before login the server refuses with 请先登录; after login the same call returns a cart
        // count of 3, so the request carried the token.
        assertEquals("请先登录", ask(out -> Api.getInstance().cartNum(this, (c, m) -> answer(out, c, m)))[1]);
        login("lily", "123456");
        assertEquals("3", ((CartNum) ask(out -> Api.getInstance().cartNum(this, (c, m) -> answer(out, c, m)))[0]).cartCount);
    }

    @Test
    public void aFailedRequestIsAnsweredWithTheLastGoodReply() {
        String text = Json.str(server.state().data.getAsJsonObject("agreements"), "1025");
        assertEquals(text, ask(out -> Api.getInstance().agreement(this, 1025, (s, m) -> answer(out, s, m)))[0]);
        ShopServer.stop();
        // With the server stopped, agreement 1025 still gets the text fetched above, while 2025,
        // never fetched, gets null data and the network error message.
        assertEquals(text, ask(out -> Api.getInstance().agreement(this, 1025, (s, m) -> answer(out, s, m)))[0]);
        Object[] r = ask(out -> Api.getInstance().agreement(this, 2025, (s, m) -> answer(out, s, m)));
        assertNull(r[0]);
        assertEquals("网络异常，请稍后重试", r[1]);
    }
}
