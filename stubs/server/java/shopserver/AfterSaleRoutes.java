// Part of the shop server stand-in (stubs/server): refunds and returns, complaints, collection lists, browsing history and coupons.
package shopserver;

class AfterSaleRoutes {

    static void register(ShopServer s) {
    }
}
