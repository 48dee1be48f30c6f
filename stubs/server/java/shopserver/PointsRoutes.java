// Part of the shop server stand-in (stubs/server): the points store, points orders and the sign-in gifts.
package shopserver;

class PointsRoutes {

    static void register(ShopServer s) {
    }
}
