// Part of the shop server stand-in (stubs/server): the cart, orders and their states, payment orders, comments, addresses and areas.
package shopserver;

class OrderRoutes {

    static void register(ShopServer s) {
    }
}
