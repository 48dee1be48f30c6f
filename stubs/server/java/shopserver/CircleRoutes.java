// Part of the shop server stand-in (stubs/server): circles, posts, replies and members.
package shopserver;

class CircleRoutes {

    static void register(ShopServer s) {
    }
}
