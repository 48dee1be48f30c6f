// Part of the shop server stand-in (stubs/server): circles, posts, replies and members.
// Lists: "circles" (circle_state 1 open, 0 a new circle under review; circle_joinaudit 1 when
// joining waits for the master), "circle_members" (is_identity 1 master, 3 member), "circle_applies"
// (joins waiting for review), "circle_follows", "circle_themes" (times in seconds, images as urls),
// "circle_likes", "circle_replies" (reply_replyid the reply answered, reply_topid the top reply of
// its thread), "member_follows" (member_id follows follow_id) and "circle_searches" (search counts,
// the hot words). Counts are worked out from these lists; only members post and reply in a circle,
// and a member deletes only their own posts and replies.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class CircleRoutes {

    static void register(ShopServer s) {
        s.on("circleClass", CircleRoutes::circleClass);
        s.on("getCircleClassList", CircleRoutes::getCircleClassList);
        s.on("getCircleList", CircleRoutes::getCircleList);
        s.on("loadMyCircle", CircleRoutes::loadMyCircle);
        s.on("searchCircle", CircleRoutes::searchCircle);
        s.on("hotSearch", CircleRoutes::hotSearch);
        s.on("getCircleDetail", CircleRoutes::getCircleDetail);
        s.on("getCircleDetailPostList", CircleRoutes::getCircleDetailPostList);
        s.on("getHotPostList", CircleRoutes::getHotPostList);
        s.on("joinCircle", CircleRoutes::joinCircle);
        s.on("exitCircle", CircleRoutes::exitCircle);
        s.on("circleAttention", CircleRoutes::circleAttention);
        s.on("createCircle", CircleRoutes::createCircle);
        s.on("updateCircle", CircleRoutes::updateCircle);
        s.on("loadTopicDetail", CircleRoutes::loadTopicDetail);
        s.on("themeClick", CircleRoutes::themeClick);
        s.on("reply", CircleRoutes::reply);
        s.on("delReplay", CircleRoutes::delReplay);
        s.on("delPost", CircleRoutes::delPost);
        s.on("uploadCircleImg", CircleRoutes::uploadCircleImg);
        s.on("postTopic", CircleRoutes::postTopic);
        s.on("myPostList", CircleRoutes::myPostList);
        s.on("myReply", CircleRoutes::myReply);
        s.on("loadUserInfo", CircleRoutes::loadUserInfo);
        s.on("memberAttention", CircleRoutes::memberAttention);
        s.on("fansList", CircleRoutes::fansList);
    }

    //region helpers

    private static String id(JsonObject o, String key) {
        return o == null ? null : Json.str(o, key);
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /**
     * The server's address (scheme, host and port), as the addresses of its files begin.
     */
    private static String host(State st) {
        String url = st.fileUrl("");
        return url.substring(0, url.indexOf('/', url.indexOf("//") + 2));
    }

    private static List<JsonObject> all(State st, String list, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.list(list)) {
            if (keep.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject first(State st, String list, Predicate<JsonObject> keep) {
        List<JsonObject> found = all(st, list, keep);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void removeAll(State st, String list, Predicate<JsonObject> drop) {
        for (JsonObject o : all(st, list, drop)) st.list(list).remove(o);
    }

    private static boolean is(JsonObject o, String key, String value) {
        return value != null && value.equals(Json.str(o, key));
    }

    private static String count(List<?> list) {
        return String.valueOf(list.size());
    }

    private static Reply list(Call c, JsonArray items) {
        JsonArray page = c.page(items);
        return c.ok(page.size() == 0 ? "没有更多数据了" : "", page);
    }

    private static JsonObject member(State st, String memberId) {
        return st.find("members", "member_id", memberId);
    }

    /**
     * The name a member shows in the circles: the nickname, else the account name.
     */
    private static String name(State st, String memberId) {
        JsonObject m = member(st, memberId);
        if (m == null) return "";
        String nick = Json.str(m, "nick_name");
        return nick == null || nick.isEmpty() ? Json.str(m, "member_name") : nick;
    }

    private static String avatar(State st, String memberId) {
        JsonObject m = member(st, memberId);
        return m == null ? null : Json.str(m, "member_avatar");
    }

    private static JsonObject openCircle(State st, String circleId) {
        JsonObject circle = st.find("circles", "circle_id", circleId);
        if (circle == null || !is(circle, "circle_state", "1")) throw new Fail("圈子不存在");
        return circle;
    }

    private static List<JsonObject> openCircles(State st) {
        return all(st, "circles", o -> is(o, "circle_state", "1"));
    }

    private static JsonObject membership(State st, String circleId, String memberId) {
        return first(st, "circle_members", m -> is(m, "circle_id", circleId) && is(m, "member_id", memberId));
    }

    /**
     * "1" a member (or the master), "2" applying, "0" neither.
     */
    private static String isIn(State st, String circleId, String memberId) {
        if (membership(st, circleId, memberId) != null) return "1";
        return first(st, "circle_applies", a -> is(a, "circle_id", circleId) && is(a, "member_id", memberId)) != null ? "2" : "0";
    }

    private static void mustBeMember(State st, String circleId, JsonObject me, String what) {
        if (membership(st, circleId, Json.str(me, "member_id")) == null) throw new Fail("加入圈子后才能" + what);
    }

    private static List<JsonObject> themesOf(State st, String circleId) {
        return all(st, "circle_themes", t -> is(t, "circle_id", circleId));
    }

    private static JsonObject circleItem(State st, JsonObject circle) {
        String circleId = Json.str(circle, "circle_id");
        JsonObject item = Json.copy(circle, "circle_id", "circle_name", "circle_desc", "circle_img", "circle_masterid");
        item.addProperty("circle_mastername", name(st, Json.str(circle, "circle_masterid")));
        item.addProperty("circle_mcount", count(st.filter("circle_members", "circle_id", circleId)));
        item.addProperty("circle_thcount", count(themesOf(st, circleId)));
        return item;
    }

    private static JsonArray circleItems(State st, List<JsonObject> circles) {
        JsonArray items = new JsonArray();
        for (JsonObject circle : circles) items.add(circleItem(st, circle));
        return items;
    }

    private static JsonObject theme(State st, String themeId) {
        JsonObject theme = st.find("circle_themes", "theme_id", themeId);
        if (theme == null) throw new Fail("帖子不存在");
        return theme;
    }

    private static List<JsonObject> repliesOf(State st, String themeId) {
        return all(st, "circle_replies", r -> is(r, "theme_id", themeId));
    }

    private static boolean liked(State st, String themeId, String memberId) {
        return first(st, "circle_likes", l -> is(l, "theme_id", themeId) && is(l, "member_id", memberId)) != null;
    }

    private static String likeCount(State st, String themeId) {
        return count(st.filter("circle_likes", "theme_id", themeId));
    }

    /**
     * A post as CirclePost reads it, for the member viewer (may be null).
     */
    private static JsonObject postItem(State st, JsonObject theme, JsonObject viewer) {
        String themeId = Json.str(theme, "theme_id");
        String circleId = Json.str(theme, "circle_id");
        String authorId = Json.str(theme, "member_id");
        JsonObject circle = st.find("circles", "circle_id", circleId);
        JsonObject role = membership(st, circleId, authorId);
        JsonArray affixes = new JsonArray();
        JsonArray images = theme.getAsJsonArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            affixes.add(Json.obj("affix_id", themeId + "_" + (i + 1), "theme_id", themeId, "circle_id", circleId, "affix_type", "1",
                    "affix_filename", images.get(i).getAsString(), "affix_filethumb", images.get(i).getAsString(), "member_id", authorId));
        }
        JsonObject item = Json.copy(theme, "theme_id", "circle_id", "member_id", "theme_name", "theme_content");
        item.addProperty("circle_name", Json.str(circle, "circle_name"));
        item.addProperty("member_name", name(st, authorId));
        item.addProperty("member_avatar", avatar(st, authorId));
        item.addProperty("is_identity", role == null ? "0" : Json.str(role, "is_identity"));
        item.addProperty("is_like", viewer != null && liked(st, themeId, Json.str(viewer, "member_id")) ? "1" : "0");
        item.addProperty("theme_addtime", date(theme.get("theme_addtime").getAsLong(), "yyyy-MM-dd HH:mm"));
        item.addProperty("lastspeak_time", theme.get("lastspeak_time").getAsLong());
        item.addProperty("theme_likecount", likeCount(st, themeId));
        item.addProperty("theme_commentcount", count(repliesOf(st, themeId)));
        item.addProperty("theme_browsecount", String.valueOf(Json.num(theme, "theme_browsecount")));
        item.addProperty("theme_sharecount", String.valueOf(Json.num(theme, "theme_sharecount")));
        item.add("affix_list", affixes);
        return item;
    }

    private static JsonArray postItems(State st, List<JsonObject> themes, JsonObject viewer) {
        themes.sort(Comparator.comparingLong((JsonObject t) -> t.get("theme_addtime").getAsLong())
                .thenComparingInt(t -> Json.num(t, "theme_id")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject theme : themes) items.add(postItem(st, theme, viewer));
        return items;
    }

    /**
     * A reply as TopicReply reads it; reply_replyname is the author of the reply it answers.
     */
    private static JsonObject replyItem(State st, JsonObject reply) {
        JsonObject item = Json.copy(reply, "reply_id", "theme_id", "circle_id", "member_id", "reply_content", "reply_replyid");
        item.addProperty("member_name", name(st, Json.str(reply, "member_id")));
        item.addProperty("member_avatar", avatar(st, Json.str(reply, "member_id")));
        item.addProperty("reply_addtime", reply.get("reply_addtime").getAsLong());
        JsonObject answered = st.find("circle_replies", "reply_id", Json.str(reply, "reply_replyid"));
        if (answered != null) item.addProperty("reply_replyname", name(st, Json.str(answered, "member_id")));
        return item;
    }

    private static List<JsonObject> byId(List<JsonObject> list, String key) {
        list.sort(Comparator.comparingInt(o -> Json.num(o, key)));
        return list;
    }

    //endregion

    //region circles

    private static Reply circleClass(Call c) {
        return c.ok("", c.state().list("circle_classes"));
    }

    private static Reply getCircleClassList(Call c) {
        String classId = c.need("class_id");
        return list(c, circleItems(c.state(), all(c.state(), "circles", o -> is(o, "circle_state", "1") && is(o, "class_id", classId))));
    }

    /**
     * new_circle: the hot circles, most members first; my_circle: the circles user_id (else the
     * member logged in) follows.
     */
    private static Reply getCircleList(Call c) {
        State st = c.state();
        String type = c.need("type");
        List<JsonObject> circles = openCircles(st);
        if ("new_circle".equals(type)) {
            circles.sort(Comparator.comparingInt((JsonObject o) -> st.filter("circle_members", "circle_id", Json.str(o, "circle_id")).size())
                    .thenComparingInt(o -> themesOf(st, Json.str(o, "circle_id")).size()).reversed());
        } else if ("my_circle".equals(type)) {
            String memberId = c.param("user_id") != null ? c.param("user_id") : Json.str(c.login(), "member_id");
            circles.removeIf(o -> first(st, "circle_follows", f -> is(f, "circle_id", Json.str(o, "circle_id")) && is(f, "member_id", memberId)) == null);
        } else {
            throw new Fail("参数错误type");
        }
        return list(c, circleItems(st, circles));
    }

    /**
     * The open circles the member has joined (their own included).
     */
    private static Reply loadMyCircle(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        List<JsonObject> circles = openCircles(st);
        circles.removeIf(o -> membership(st, Json.str(o, "circle_id"), me) == null);
        return c.ok("", circleItems(st, circles));
    }

    /**
     * Open circles whose name or description holds the keyword; each search counts for the hot words.
     */
    private static Reply searchCircle(Call c) {
        State st = c.state();
        String keyword = c.need("keyword");
        JsonObject counted = st.find("circle_searches", "keyword", keyword);
        if (counted == null) {
            counted = Json.obj("keyword", keyword, "count", 0);
            st.list("circle_searches").add(counted);
        }
        counted.addProperty("count", Json.num(counted, "count") + 1);
        List<JsonObject> found = all(st, "circles", o -> is(o, "circle_state", "1")
                && (Json.str(o, "circle_name").contains(keyword) || Json.str(o, "circle_desc").contains(keyword)));
        return c.ok(found.isEmpty() ? "没有找到相关圈子" : "", circleItems(st, found));
    }

    /**
     * One section of the ten most searched words.
     */
    private static Reply hotSearch(Call c) {
        List<JsonObject> words = all(c.state(), "circle_searches", o -> true);
        words.sort(Comparator.comparingInt((JsonObject o) -> Json.num(o, "count")).reversed());
        JsonArray content = new JsonArray();
        for (JsonObject word : words.subList(0, Math.min(10, words.size()))) {
            content.add(Json.obj("content_name", Json.str(word, "keyword")));
        }
        JsonArray sections = new JsonArray();
        sections.add(Json.obj("section_id", "1", "section_title", "热门搜索", "section_content", content));
        return c.ok("", sections);
    }

    private static Reply getCircleDetail(Call c) {
        State st = c.state();
        JsonObject circle = openCircle(st, c.need("circle_id"));
        String circleId = Json.str(circle, "circle_id");
        JsonObject me = c.member();
        String myId = me == null ? null : Json.str(me, "member_id");
        JsonObject circleClass = st.find("circle_classes", "class_id", Json.str(circle, "class_id"));
        JsonObject detail = circleItem(st, circle);
        detail.addProperty("circle_notice", Json.str(circle, "circle_notice"));
        detail.addProperty("circle_addtime", date(circle.get("circle_addtime").getAsLong(), "yyyy-MM-dd"));
        detail.addProperty("class_name", id(circleClass, "class_name"));
        detail.addProperty("attention_count", count(st.filter("circle_follows", "circle_id", circleId)));
        detail.addProperty("is_attention", first(st, "circle_follows", f -> is(f, "circle_id", circleId) && is(f, "member_id", myId)) != null ? "1" : "0");
        detail.addProperty("is_in", isIn(st, circleId, myId));
        return c.ok("", detail);
    }

    private static Reply getCircleDetailPostList(Call c) {
        State st = c.state();
        JsonObject circle = openCircle(st, c.need("circle_id"));
        JsonArray page = c.page(postItems(st, themesOf(st, Json.str(circle, "circle_id")), c.member()));
        return c.ok(page.size() == 0 ? "圈子里还没有帖子" : "", page);
    }

    /**
     * hot_theme: the newest posts of all open circles.
     */
    private static Reply getHotPostList(Call c) {
        State st = c.state();
        if (!"hot_theme".equals(c.need("type"))) throw new Fail("参数错误type");
        return list(c, postItems(st, all(st, "circle_themes", t -> is(st.find("circles", "circle_id", Json.str(t, "circle_id")), "circle_state", "1")), c.member()));
    }

    /**
     * Joins at once, or applies when the circle's master reviews joins (reason and intro kept).
     */
    private static Reply joinCircle(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        JsonObject circle = openCircle(st, c.need("circle_id"));
        String circleId = Json.str(circle, "circle_id");
        String in = isIn(st, circleId, me);
        if ("1".equals(in)) throw new Fail("您已是圈子成员");
        if ("2".equals(in)) throw new Fail("您的申请正在审核中");
        if (is(circle, "circle_joinaudit", "1")) {
            st.list("circle_applies").add(Json.obj("circle_id", circleId, "member_id", me, "reason", c.param("reason"),
                    "intro", c.param("intro"), "apply_time", st.now()));
            return c.ok("申请已提交，请等待圈主审核", null);
        }
        st.list("circle_members").add(Json.obj("circle_id", circleId, "member_id", me, "is_identity", "3"));
        return c.ok("加入成功", null);
    }

    private static Reply exitCircle(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        JsonObject circle = openCircle(st, c.need("circle_id"));
        JsonObject role = membership(st, Json.str(circle, "circle_id"), me);
        if (role == null) throw new Fail("您不是圈子成员");
        if (is(role, "is_identity", "1")) throw new Fail("圈主不能退出圈子");
        st.list("circle_members").remove(role);
        return c.ok("退出成功", null);
    }

    /**
     * is_attention: whether the member follows the circle now; true unfollows, false follows.
     */
    private static Reply circleAttention(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        String circleId = Json.str(openCircle(st, c.need("circle_id")), "circle_id");
        JsonObject follow = first(st, "circle_follows", f -> is(f, "circle_id", circleId) && is(f, "member_id", me));
        if ("true".equals(c.need("is_attention"))) {
            if (follow == null) throw new Fail("您还没有关注该圈子");
            st.list("circle_follows").remove(follow);
            return c.ok("取消关注成功", null);
        }
        if (follow != null) throw new Fail("您已关注该圈子");
        st.list("circle_follows").add(Json.obj("circle_id", circleId, "member_id", me));
        return c.ok("关注成功", null);
    }

    /**
     * A new circle waits for review (circle_state 0) with its applicant as master.
     */
    private static Reply createCircle(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        String name = c.need("circle_name");
        if (st.find("circle_classes", "class_id", c.need("class_id")) == null) throw new Fail("圈子分类不存在");
        if (st.find("circles", "circle_name", name) != null) throw new Fail("圈子名称已存在");
        String circleId = st.nextId("circles", "circle_id");
        st.list("circles").add(Json.obj("circle_id", circleId, "circle_name", name, "circle_desc", c.need("circle_desc"),
                "class_id", c.param("class_id"), "circle_masterid", me, "circle_reason", c.need("reason"),
                "circle_addtime", st.now(), "circle_state", "0"));
        st.list("circle_members").add(Json.obj("circle_id", circleId, "member_id", me, "is_identity", "1"));
        return c.ok("提交成功，正在审核当中", null);
    }

    /**
     * The master sets the notice (introduce), the name and the cover picture.
     */
    private static Reply updateCircle(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        JsonObject circle = openCircle(st, c.need("circle_id"));
        if (!is(circle, "circle_masterid", me)) throw new Fail("只有圈主才能管理圈子");
        String name = c.need("name");
        JsonObject same = st.find("circles", "circle_name", name);
        if (same != null && same != circle) throw new Fail("圈子名称已存在");
        String notice = c.need("introduce");
        Call.Part image = c.file("image");
        if (image == null) throw new Fail("请选择封面图片");
        String file = "circle_" + Json.str(circle, "circle_id") + "_" + st.files.size() + "_" + image.fileName;
        circle.addProperty("circle_img", st.saveFile(file, image.bytes));
        circle.addProperty("circle_name", name);
        circle.addProperty("circle_notice", notice);
        return c.ok("修改成功", null);
    }

    //endregion

    //region posts and replies

    /**
     * A post with one page of its top replies, each with the replies of its thread (child); is_all
     * false keeps the replies of the post's author. theme_onlike is "0" once the member liked it.
     */
    private static Reply loadTopicDetail(Call c) {
        State st = c.state();
        JsonObject theme = theme(st, c.need("theme_id"));
        String themeId = Json.str(theme, "theme_id");
        String circleId = Json.str(theme, "circle_id");
        JsonObject me = c.member();
        String myId = me == null ? null : Json.str(me, "member_id");
        boolean all = !"false".equals(c.param("is_all"));
        if (all && c.intParam("cur_page", 1) == 1) {
            theme.addProperty("theme_browsecount", Json.num(theme, "theme_browsecount") + 1);
        }
        JsonArray tops = new JsonArray();
        for (JsonObject reply : byId(repliesOf(st, themeId), "reply_id")) {
            if (Json.str(reply, "reply_topid") != null) continue;
            if (!all && !is(reply, "member_id", Json.str(theme, "member_id"))) continue;
            JsonObject item = replyItem(st, reply);
            JsonArray child = new JsonArray();
            for (JsonObject sub : byId(all(st, "circle_replies", r -> is(r, "reply_topid", Json.str(reply, "reply_id"))), "reply_id")) {
                child.add(replyItem(st, sub));
            }
            item.add("child", child);
            tops.add(item);
        }
        return c.ok("", Json.obj("theme_info", postItem(st, theme, me), "is_in", isIn(st, circleId, myId),
                "reply_info", c.page(tops), "theme_onlike", myId != null && liked(st, themeId, myId) ? "0" : "1",
                "url", host(st) + "/circle/topic?circle_id=" + circleId + "&theme_id=" + themeId));
    }

    /**
     * Likes the post, or takes the like back.
     */
    private static Reply themeClick(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        String themeId = Json.str(theme(st, c.need("theme_id")), "theme_id");
        JsonObject like = first(st, "circle_likes", l -> is(l, "theme_id", themeId) && is(l, "member_id", me));
        String message;
        if (like == null) {
            st.list("circle_likes").add(Json.obj("theme_id", themeId, "member_id", me));
            message = "点赞成功";
        } else {
            st.list("circle_likes").remove(like);
            message = "已取消点赞";
        }
        return c.ok(message, Json.obj("theme_likecount", likeCount(st, themeId)));
    }

    /**
     * A member's reply to the post, or to reply_id. The content comes URL-encoded and is kept so;
     * the app decodes it when it shows it.
     */
    private static Reply reply(Call c) {
        State st = c.state();
        JsonObject me = c.login();
        JsonObject theme = theme(st, c.need("theme_id"));
        String circleId = Json.str(theme, "circle_id");
        mustBeMember(st, circleId, me, "回复");
        String content = c.need("content");
        String topId = null;
        String answeredId = c.param("reply_id");
        if (answeredId != null) {
            JsonObject answered = st.find("circle_replies", "reply_id", answeredId);
            if (answered == null || !is(answered, "theme_id", Json.str(theme, "theme_id"))) throw new Fail("回复不存在");
            topId = Json.str(answered, "reply_topid") != null ? Json.str(answered, "reply_topid") : answeredId;
        }
        JsonObject reply = Json.obj("reply_id", st.nextId("circle_replies", "reply_id"), "theme_id", Json.str(theme, "theme_id"),
                "circle_id", circleId, "member_id", Json.str(me, "member_id"), "reply_content", content,
                "reply_addtime", st.now(), "reply_replyid", answeredId, "reply_topid", topId);
        st.list("circle_replies").add(reply);
        theme.addProperty("lastspeak_time", st.now());
        return c.ok("回复成功", replyItem(st, reply));
    }

    /**
     * Deletes the member's own reply with the replies that answer it.
     */
    private static Reply delReplay(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        JsonObject reply = st.find("circle_replies", "reply_id", c.need("reply_id"));
        if (reply == null || !is(reply, "theme_id", c.need("theme_id"))) throw new Fail("回复不存在");
        if (!is(reply, "member_id", me)) throw new Fail("只能删除自己的回复");
        List<String> gone = new ArrayList<>();
        gone.add(Json.str(reply, "reply_id"));
        for (int i = 0; i < gone.size(); i++) {
            String answered = gone.get(i);
            for (JsonObject r : st.filter("circle_replies", "reply_replyid", answered)) gone.add(Json.str(r, "reply_id"));
        }
        removeAll(st, "circle_replies", r -> gone.contains(Json.str(r, "reply_id")));
        return c.ok("删除成功", null);
    }

    private static Reply delPost(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        JsonObject theme = theme(st, c.need("theme_id"));
        if (!is(theme, "member_id", me)) throw new Fail("只能删除自己的帖子");
        String themeId = Json.str(theme, "theme_id");
        st.list("circle_themes").remove(theme);
        removeAll(st, "circle_replies", r -> is(r, "theme_id", themeId));
        removeAll(st, "circle_likes", l -> is(l, "theme_id", themeId));
        return c.ok("删除成功", null);
    }

    /**
     * Keeps a member's pictures for a post; the reply is their addresses, comma-separated.
     */
    private static Reply uploadCircleImg(Call c) {
        State st = c.state();
        JsonObject me = c.login();
        String circleId = Json.str(openCircle(st, c.need("circle_id")), "circle_id");
        mustBeMember(st, circleId, me, "发帖");
        List<Call.Part> images = c.files("images");
        if (images.isEmpty()) throw new Fail("请选择图片");
        List<String> urls = new ArrayList<>();
        for (Call.Part image : images) {
            urls.add(st.saveFile("theme_" + circleId + "_" + st.files.size() + "_" + image.fileName, image.bytes));
        }
        return c.ok("上传成功", String.join(",", urls));
    }

    private static Reply postTopic(Call c) {
        State st = c.state();
        JsonObject me = c.login();
        String circleId = Json.str(openCircle(st, c.need("circle_id")), "circle_id");
        mustBeMember(st, circleId, me, "发帖");
        JsonArray images = new JsonArray();
        if (c.param("images") != null) {
            for (String url : c.param("images").split(",")) images.add(url);
        }
        st.list("circle_themes").add(Json.obj("theme_id", st.nextId("circle_themes", "theme_id"), "circle_id", circleId,
                "member_id", Json.str(me, "member_id"), "theme_name", c.need("title"), "theme_content", c.need("content"),
                "theme_addtime", st.now(), "lastspeak_time", st.now(), "images", images));
        return c.ok("发表成功", null);
    }

    /**
     * The posts of user_id, newest first, under theme_list.
     */
    private static Reply myPostList(Call c) {
        State st = c.state();
        String memberId = c.need("user_id");
        return c.ok("", Json.obj("theme_list", c.page(postItems(st, st.filter("circle_themes", "member_id", memberId), c.member()))));
    }

    /**
     * Replies by others to the member: on their posts (top replies) or answering their replies.
     */
    private static Reply myReply(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        List<JsonObject> replies = all(st, "circle_replies", r -> {
            if (is(r, "member_id", me)) return false;
            JsonObject answered = st.find("circle_replies", "reply_id", Json.str(r, "reply_replyid"));
            return answered != null ? is(answered, "member_id", me)
                    : is(st.find("circle_themes", "theme_id", Json.str(r, "theme_id")), "member_id", me);
        });
        replies.sort(Comparator.comparingInt((JsonObject r) -> Json.num(r, "reply_id")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject r : replies) {
            JsonObject item = replyItem(st, r);
            item.addProperty("reply_addtime", date(r.get("reply_addtime").getAsLong(), "yyyy-MM-dd HH:mm"));
            JsonObject post = postItem(st, st.find("circle_themes", "theme_id", Json.str(r, "theme_id")), null);
            JsonObject themeList = Json.copy(post, "theme_id", "circle_id", "circle_name", "theme_name", "theme_content",
                    "theme_addtime", "theme_likecount", "member_id", "member_name");
            themeList.addProperty("theme_commentcount", Json.str(post, "theme_commentcount"));
            item.add("theme_list", themeList);
            items.add(item);
        }
        return list(c, items);
    }

    //endregion

    //region members

    private static JsonObject followOf(State st, String memberId, String followId) {
        return first(st, "member_follows", f -> is(f, "member_id", memberId) && is(f, "follow_id", followId));
    }

    private static Reply loadUserInfo(Call c) {
        State st = c.state();
        JsonObject m = member(st, c.need("user_id"));
        if (m == null) throw new Fail("用户不存在");
        String memberId = Json.str(m, "member_id");
        JsonObject me = c.member();
        return c.ok("", Json.obj("member_id", memberId, "member_name", name(st, memberId), "member_avatar", Json.str(m, "member_avatar"),
                "resume", Json.str(m, "resume"),
                "fans_count", count(st.filter("member_follows", "follow_id", memberId)),
                "attention_count", count(st.filter("member_follows", "member_id", memberId)),
                "circle_attention_count", count(st.filter("circle_follows", "member_id", memberId)),
                "theme_count", count(st.filter("circle_themes", "member_id", memberId)),
                "is_attention", me != null && followOf(st, Json.str(me, "member_id"), memberId) != null ? "1" : "0"));
    }

    /**
     * Follows user_id, or stops following them.
     */
    private static Reply memberAttention(Call c) {
        State st = c.state();
        String me = Json.str(c.login(), "member_id");
        JsonObject m = member(st, c.need("user_id"));
        if (m == null) throw new Fail("用户不存在");
        String memberId = Json.str(m, "member_id");
        if (memberId.equals(me)) throw new Fail("不能关注自己");
        JsonObject follow = followOf(st, me, memberId);
        if (follow != null) {
            st.list("member_follows").remove(follow);
            return c.ok("取消关注成功", null);
        }
        st.list("member_follows").add(Json.obj("member_id", me, "follow_id", memberId));
        return c.ok("关注成功", null);
    }

    /**
     * type 1: who follows user_id; 2: whom user_id follows; is_attention: whether the member
     * logged in follows each.
     */
    private static Reply fansList(Call c) {
        State st = c.state();
        String memberId = c.need("user_id");
        boolean fans = "1".equals(c.need("type"));
        JsonObject me = c.member();
        JsonArray items = new JsonArray();
        for (JsonObject f : st.filter("member_follows", fans ? "follow_id" : "member_id", memberId)) {
            String other = Json.str(f, fans ? "member_id" : "follow_id");
            items.add(Json.obj("member_id", other, "member_name", name(st, other), "member_avatar", avatar(st, other),
                    "is_attention", me != null && followOf(st, Json.str(me, "member_id"), other) != null ? "1" : "0"));
        }
        return c.ok(items.size() == 0 ? "暂无数据" : "", items);
    }

    //endregion
}
