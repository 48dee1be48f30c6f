// Part of the shop server stand-in (stubs/server): goods lists, filters, stores, goods detail, collecting goods, adding to the cart and the first buying step.
package shopserver;

class ShopRoutes {

    static void register(ShopServer s) {
    }
}
