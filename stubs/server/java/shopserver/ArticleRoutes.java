// Part of the shop server stand-in (stubs/server): articles, news and flower recognition.
package shopserver;

class ArticleRoutes {

    static void register(ShopServer s) {
    }
}
