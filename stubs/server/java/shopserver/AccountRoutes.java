// Part of the shop server stand-in (stubs/server): the account endpoints (logins, SMS codes, registration,
// passwords, phone binding, profile, avatar, feedback) and the counters and app version the start chain asks for.
// SMS codes are made and kept in the State (tests read them with state().smsCode(mobile)); no SMS is sent.
package shopserver;

import com.google.gson.JsonObject;

class AccountRoutes {

    static final String SMS_REGISTER = "1";
    static final String SMS_FIND_PASSWORD = "3";
    static final String SMS_BIND = "4";

    static void register(ShopServer s) {
        s.on("login", AccountRoutes::login);
        s.on("autoLogin", AccountRoutes::autoLogin);
        s.on("sendSmsCode", AccountRoutes::sendSmsCode);
        s.on("regByMobile", AccountRoutes::regByMobile);
        s.on("setPassword", AccountRoutes::setPassword);
        s.on("regByGeneral", AccountRoutes::regByGeneral);
        s.on("findPassword", AccountRoutes::findPassword);
        s.on("resetPass", AccountRoutes::resetPass);
        s.on("bindMobile", AccountRoutes::bindMobile);
        s.on("bindMobileByWx", AccountRoutes::bindMobileByWx);
        s.on("loginByQQ", AccountRoutes::loginByQQ);
        s.on("loginByWxCode", AccountRoutes::loginByWxCode);
        s.on("agreement", AccountRoutes::agreement);
        s.on("updateUserInfo", AccountRoutes::updateUserInfo);
        s.on("uploadImage", AccountRoutes::uploadImage);
        s.on("feedback", AccountRoutes::feedback);
        s.on("orderNum", AccountRoutes::orderNum);
        s.on("cartNum", AccountRoutes::cartNum);
        s.on("apkLatestVersion", AccountRoutes::apkLatestVersion);
        s.on("download", AccountRoutes::download);
    }

    /**
     * The member as the app's User reads it (no password).
     */
    static JsonObject user(JsonObject member) {
        return Json.without(member, "member_passwd", "member_wxopenid");
    }

    /**
     * The reply of the third-party logins (UserData).
     */
    static JsonObject userData(State state, JsonObject member) {
        return Json.obj("cart_count", String.valueOf(state.filter("carts", "buyer_id", Json.str(member, "member_id")).size()),
                "is_bind_phone", Json.str(member, "member_mobile") == null ? "0" : "1",
                "user", user(member));
    }

    private static JsonObject byMobile(State state, String mobile) {
        return state.find("members", "member_mobile", mobile);
    }

    private static void checkCode(Call c, String mobile, String type) {
        if (!c.state().useSmsCode(mobile, type, c.need("code"))) throw new Fail("验证码错误");
    }

    private static JsonObject newMember(State state, String name) {
        JsonObject member = Json.obj("member_id", state.nextId("members", "member_id"), "member_name", name,
                "nick_name", name, "member_sex", "0", "member_time", String.valueOf(state.now()), "is_buy", "0");
        state.list("members").add(member);
        return member;
    }

    private static JsonObject checkPassword(Call c) {
        String account = c.need("account");
        JsonObject member = c.state().find("members", "member_name", account);
        if (member == null) member = byMobile(c.state(), account);
        if (member == null) throw new Fail("账号不存在");
        if (!c.need("password").equals(Json.str(member, "member_passwd"))) throw new Fail("密码错误");
        return member;
    }

    private static Reply login(Call c) {
        JsonObject member = checkPassword(c);
        c.state().newToken(member);
        return c.ok("登录成功", user(member));
    }

    /**
     * Logs in again with the saved account, password and token; a token replaced by a later login
     * elsewhere no longer works.
     */
    private static Reply autoLogin(Call c) {
        JsonObject member = checkPassword(c);
        if (!c.need("token").equals(Json.str(member, "token"))) throw new Fail("登录已失效，请重新登录");
        return c.ok("登录成功", user(member));
    }

    private static Reply sendSmsCode(Call c) {
        String mobile = c.need("mobile");
        String type = c.need("type");
        if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        JsonObject member = byMobile(c.state(), mobile);
        switch (type) {
            case SMS_REGISTER:
                if (member != null && Json.str(member, "member_passwd") != null) throw new Fail("该手机号已注册");
                break;
            case SMS_FIND_PASSWORD:
                if (member == null) throw new Fail("该手机号未注册");
                break;
            case SMS_BIND:
                if (member != null) throw new Fail("该手机号已绑定其他账号");
                break;
            default:
                throw new Fail("验证码类型错误");
        }
        c.state().newSmsCode(mobile, type);
        return c.ok("验证码已发送", null);
    }

    /**
     * Checks the code and makes the member (named by its mobile) whose password setPassword sets next.
     */
    private static Reply regByMobile(Call c) {
        String mobile = c.need("mobile");
        JsonObject member = byMobile(c.state(), mobile);
        if (member != null && Json.str(member, "member_passwd") != null) throw new Fail("该手机号已注册");
        checkCode(c, mobile, SMS_REGISTER);
        if (member == null) {
            member = newMember(c.state(), mobile);
            member.addProperty("member_mobile", mobile);
        }
        return c.ok("验证成功", user(member));
    }

    private static Reply setPassword(Call c) {
        JsonObject member = byMobile(c.state(), c.need("mobile"));
        if (member == null) throw new Fail("请先验证手机号");
        if (Json.str(member, "member_passwd") != null) throw new Fail("该账号已设置密码");
        member.addProperty("member_passwd", c.need("password"));
        return c.ok("注册成功", user(member));
    }

    private static Reply regByGeneral(Call c) {
        String username = c.need("username");
        if (c.state().find("members", "member_name", username) != null || byMobile(c.state(), username) != null) {
            throw new Fail("用户名已存在");
        }
        JsonObject member = newMember(c.state(), username);
        member.addProperty("member_passwd", c.need("password"));
        return c.ok("注册成功", user(member));
    }

    private static Reply findPassword(Call c) {
        String mobile = c.need("mobile");
        JsonObject member = byMobile(c.state(), mobile);
        if (member == null) throw new Fail("该手机号未注册");
        checkCode(c, mobile, SMS_FIND_PASSWORD);
        c.state().resetMobiles.add(mobile);
        return c.ok("验证成功", user(member));
    }

    /**
     * Sets a new password for a mobile that findPassword checked; old logins stop working.
     */
    private static Reply resetPass(Call c) {
        String mobile = c.need("mobile");
        String password = c.need("password");
        if (!c.state().resetMobiles.remove(mobile)) throw new Fail("请先验证手机号");
        JsonObject member = byMobile(c.state(), mobile);
        member.addProperty("member_passwd", password);
        member.remove("token");
        return c.ok("密码修改成功", user(member));
    }

    private static Reply bindMobile(Call c) {
        JsonObject member = c.login();
        String mobile = c.need("mobile");
        if (byMobile(c.state(), mobile) != null) throw new Fail("该手机号已绑定其他账号");
        checkCode(c, mobile, SMS_BIND);
        member.addProperty("member_mobile", mobile);
        return c.ok("绑定成功", null);
    }

    /**
     * Binds a phone to a member made by a QQ or WeChat login, which is then logged in.
     */
    private static Reply bindMobileByWx(Call c) {
        JsonObject member = c.state().find("members", "member_id", c.need("user_id"));
        if (member == null) throw new Fail("账号不存在");
        if (Json.str(member, "member_mobile") != null) throw new Fail("该账号已绑定手机");
        String mobile = c.need("mobile");
        if (byMobile(c.state(), mobile) != null) throw new Fail("该手机号已绑定其他账号");
        checkCode(c, mobile, SMS_BIND);
        member.addProperty("member_mobile", mobile);
        c.state().newToken(member);
        return c.ok("绑定成功", userData(c.state(), member));
    }

    private static Reply loginByQQ(Call c) {
        String openId = c.need("openid");
        JsonObject member = c.state().find("members", "member_qqopenid", openId);
        if (member == null) {
            member = newMember(c.state(), "qq_" + openId);
            member.addProperty("member_qqopenid", openId);
            member.addProperty("nick_name", c.param("nickname") == null ? "QQ用户" : c.param("nickname"));
            member.addProperty("member_sex", "男".equals(c.param("gender")) ? "1" : "女".equals(c.param("gender")) ? "2" : "0");
            member.addProperty("member_avatar", c.param("avatar"));
        }
        c.state().newToken(member);
        return c.ok("登录成功", userData(c.state(), member));
    }

    /**
     * The stand-in takes the WeChat authorisation code as the WeChat identity.
     */
    private static Reply loginByWxCode(Call c) {
        String code = c.need("code");
        // WeChat issues a fresh single-use code for each authorisation, so each new code finds no
        // member here and makes another one, where a lookup by the openid from WeChat's code
        // exchange would find the same member again.
        JsonObject member = c.state().find("members", "member_wxopenid", code);
        if (member == null) {
            member = newMember(c.state(), "wx_" + code);
            member.addProperty("member_wxopenid", code);
            member.addProperty("nick_name", "微信用户");
        }
        c.state().newToken(member);
        return c.ok("登录成功", userData(c.state(), member));
    }

    private static Reply agreement(Call c) {
        String text = Json.str(c.state().data.getAsJsonObject("agreements"), c.need("type"));
        if (text == null) throw new Fail("协议不存在");
        return c.ok("", text);
    }

    private static Reply updateUserInfo(Call c) {
        JsonObject member = c.login();
        for (String key : new String[]{"nick_name", "member_sex", "resume"}) {
            if (c.param(key) != null) member.addProperty(key, c.param(key));
        }
        return c.ok("修改成功", user(member));
    }

    private static Reply uploadImage(Call c) {
        JsonObject member = c.login();
        Call.Part image = c.file("image");
        if (image == null) throw new Fail("请选择图片");
        String name = "avatar_" + Json.str(member, "member_id") + "_" + c.state().files.size() + "_" + image.fileName;
        String url = c.state().saveFile(name, image.bytes);
        member.addProperty("member_avatar", url);
        return c.ok("上传成功", url);
    }

    /**
     * Keeps the member's feedback in the list "feedbacks".
     */
    private static Reply feedback(Call c) {
        JsonObject member = c.login();
        c.state().list("feedbacks").add(Json.obj("feedback_id", c.state().nextId("feedbacks", "feedback_id"),
                "member_id", Json.str(member, "member_id"), "content", c.need("content"), "time", String.valueOf(c.state().now())));
        return c.ok("提交成功，感谢您的反馈", null);
    }

    /**
     * Orders by state: 10 unpaid, 20 paid (to ship), 30 shipped, 40 done (evaluation_state 0: not
     * rated yet).
     */
    private static Reply orderNum(Call c) {
        JsonObject member = c.login();
        int[] byState = new int[5];
        int notRated = 0;
        for (JsonObject order : c.state().filter("orders", "buyer_id", Json.str(member, "member_id"))) {
            if ("1".equals(Json.str(order, "delete_state"))) continue;
            int state = Json.num(order, "order_state");
            if (state >= 10 && state <= 40) byState[state / 10]++;
            if (state == 40 && Json.num(order, "evaluation_state") == 0) notRated++;
        }
        return c.ok("", Json.obj("state_new", String.valueOf(byState[1]), "state_nosend", String.valueOf(byState[2]),
                "state_send", String.valueOf(byState[3]), "state_finish", String.valueOf(byState[4]),
                "state_noeval", String.valueOf(notRated)));
    }

    private static Reply cartNum(Call c) {
        JsonObject member = c.login();
        return c.ok("", Json.obj("cart_count", String.valueOf(c.state().filter("carts", "buyer_id", Json.str(member, "member_id")).size())));
    }

    /**
     * The seed's version when its version code is above the app's, else no data.
     */
    private static Reply apkLatestVersion(Call c) {
        JsonObject apk = c.state().data.getAsJsonObject("apk");
        if (Json.num(apk, "version_code") <= c.intParam("version_code", 0)) return c.ok("已是最新版本", null);
        return c.ok("发现新版本", Json.obj("name", Json.str(apk, "name"), "description", Json.str(apk, "description"),
                "create_at", apk.get("create_at").getAsLong(), "url", c.state().fileUrl(Json.str(apk, "file"))));
    }

    /**
     * Serves a kept file: download/<name>.
     */
    private static Reply download(Call c) {
        byte[] file = c.state().files.get(c.rest());
        if (file == null) return Reply.notFound();
        return Reply.file(c.rest().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", file);
    }
}
