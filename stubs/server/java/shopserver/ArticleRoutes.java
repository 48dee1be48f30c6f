// Part of the shop server stand-in (stubs/server): articles, news and flower recognition. Articles
// ("articles") belong to a class ("article_classes") by ac_id; a list read counts no click, a detail read
// from a list counts one. Recognition has no model: it takes the image's mean colour and ranks the
// encyclopedia's plants ("flowers") by how near their colour's hue lies to it.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class ArticleRoutes {

    private static final int CANDIDATES = 3;

    static void register(ShopServer s) {
        s.on("activeArticleDetail", ArticleRoutes::activeArticleDetail);
        s.on("articleDetail", ArticleRoutes::articleDetail);
        s.on("getArticleData", ArticleRoutes::getArticleData);
        s.on("getArticleList", ArticleRoutes::getArticleList);
        s.on("todayNewsDetail", ArticleRoutes::todayNewsDetail);
        s.on("moreBrand", ArticleRoutes::moreBrand);
        s.on("flowerBanner", ArticleRoutes::flowerBanner);
        s.on("oneKeyFlower", ArticleRoutes::oneKeyFlower);
        s.on("flowerInfo", ArticleRoutes::flowerInfo);
        s.on("recognitionGoods", ArticleRoutes::recognitionGoods);
    }

    private static JsonObject article(Call c) {
        JsonObject article = c.state().find("articles", "article_id", c.need("article_id"));
        if (article == null) throw new Fail("文章不存在");
        return article;
    }

    private static Reply activeArticleDetail(Call c) {
        return c.ok("", Json.without(article(c), "ac_id"));
    }

    private static Reply articleDetail(Call c) {
        JsonObject article = article(c);
        article.addProperty("article_click", Json.num(article, "article_click") + 1);
        return c.ok("", Json.without(article, "ac_id"));
    }

    /**
     * The article classes of class_type, by class_sort.
     */
    private static Reply getArticleData(Call c) {
        List<JsonObject> classes = c.state().filter("article_classes", "class_type", c.need("class_type"));
        classes.sort(Comparator.comparingInt(o -> Json.num(o, "class_sort")));
        JsonArray list = new JsonArray();
        classes.forEach(list::add);
        return c.ok("", list);
    }

    /**
     * One page of the articles of class_id, newest first.
     */
    private static Reply getArticleList(Call c) {
        JsonObject articleClass = c.state().find("article_classes", "class_id", c.need("class_id"));
        if (articleClass == null) throw new Fail("文章分类不存在");
        List<JsonObject> articles = c.state().filter("articles", "ac_id", Json.str(articleClass, "class_id"));
        articles.sort(Comparator.comparingLong((JsonObject a) -> a.get("article_publish_time").getAsLong()).reversed());
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray items = new JsonArray();
        for (JsonObject a : articles) {
            JsonObject item = Json.copy(a, "article_id", "article_title", "article_abstract", "article_click");
            item.add("article_class_id", a.get("ac_id"));
            item.add("article_image_path", a.get("article_image"));
            item.addProperty("article_publish_time", date.format(new Date(a.get("article_publish_time").getAsLong() * 1000)));
            item.add("class_type", articleClass.get("class_type"));
            item.add("class_name", articleClass.get("class_name"));
            items.add(item);
        }
        return c.ok("", c.page(items));
    }

    private static Reply todayNewsDetail(Call c) {
        JsonObject news = c.state().find("news", "article_id", c.need("article_id"));
        if (news == null) throw new Fail("资讯不存在");
        return c.ok("", news);
    }

    /**
     * The brands by initial.
     */
    private static Reply moreBrand(Call c) {
        List<JsonObject> brands = new ArrayList<>();
        c.state().list("brands").forEach(e -> brands.add(e.getAsJsonObject()));
        brands.sort(Comparator.comparing(b -> Json.str(b, "brand_initial")));
        JsonArray list = new JsonArray();
        brands.forEach(list::add);
        return c.ok("", list);
    }

    private static Reply flowerBanner(Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state().list("flower_banner")) {
            list.add(Json.obj("adv_content", e));
        }
        return c.ok("", list);
    }

    /**
     * The plants whose hue lies nearest the image's mean colour, best first, each scored by that nearness.
     */
    private static Reply oneKeyFlower(Call c) throws Exception {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(c.need("image"));
        } catch (IllegalArgumentException e) {
            throw new Fail("图片数据有误");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) throw new Fail("无法识别该图片");
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += rgb >> 16 & 0xff;
                g += rgb >> 8 & 0xff;
                b += rgb & 0xff;
            }
        }
        long n = (long) image.getWidth() * image.getHeight();
        float hue = Color.RGBtoHSB((int) (r / n), (int) (g / n), (int) (b / n), null)[0] * 360;

        List<JsonObject> flowers = new ArrayList<>();
        c.state().list("flowers").forEach(e -> flowers.add(e.getAsJsonObject()));
        flowers.sort(Comparator.comparingDouble(f -> hueDistance(hue, f)));
        JsonArray candidates = new JsonArray();
        for (JsonObject f : flowers.subList(0, Math.min(CANDIDATES, flowers.size()))) {
            JsonObject info = Json.copy(f, "InfoCode", "Name", "AliasName", "LatinName", "Family", "Genus", "ImageUrl");
            info.addProperty("Score", String.valueOf(Math.round(100 - hueDistance(hue, f) * 100 / 180)));
            candidates.add(info);
        }
        return c.ok("", candidates);
    }

    private static double hueDistance(float hue, JsonObject flower) {
        double d = Math.abs(hue - Json.num(flower, "hue"));
        return Math.min(d, 360 - d);
    }

    private static Reply flowerInfo(Call c) {
        JsonObject flower = c.state().find("flowers", "InfoCode", c.need("info_code"));
        if (flower == null) throw new Fail("百科中没有该植物");
        return c.ok("", Json.copy(flower, "description", "info"));
    }

    /**
     * Goods on sale of the flower classes ("recognition_classes"), best sellers first, at their price now.
     */
    private static Reply recognitionGoods(Call c) {
        State state = c.state();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement gcId : state.list("recognition_classes")) {
            for (JsonObject g : state.filter("goods", "gc_id", gcId.getAsString())) {
                if ("1".equals(Json.str(g, "goods_state"))) goods.add(g);
            }
        }
        goods.sort(Comparator.comparingInt((JsonObject g) -> Json.num(g, "goods_salenum")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject item = Json.copy(g, "goods_commonid", "goods_id", "goods_image", "goods_name", "store_id");
            item.addProperty("goods_price", state.price(g));
            list.add(item);
        }
        return c.ok("", list);
    }
}
