/*
 * Checks the Google Play billing flow as the game script sees it, against a store that each test
 * fills through BillingClient.setStore and setNextPurchase. initScript must come first, because it
 * names the script callbacks and says which product ids are consumable, non-consumable or
 * subscriptions. The tests then drive query, purchase, restore and pending-purchase handling
 * through the bridge. They compare the script messages and the purchase reports logged to
 * analytics.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingTest extends ScriptTestBase {

    /**
     * One id per kind: coins is consumable, noads is non-consumable and vip is a subscription;
     * each callback key names the event the script receives for that result.
     */
    private static final String INIT = "{\"QueryProductDetailsCallBack\":\"onProducts\",\"RestorePurchasesCallBack\":\"onRestore\","
            + "\"BuyProductDetailsCallBack\":\"onBuy\",\"ConsumablePurchaseCallBack\":\"onConsumable\","
            + "\"NoConsumablePurchaseCallBack\":\"onNoConsumable\",\"SubscriptionPurchaseCallBack\":\"onSubscription\","
            + "\"consumableProductIds\":\"coins\",\"noConsumableProductIds\":\"noads\",\"subsProductIds\":\"vip\"}";

    /**
     * Each price amount is the price times one million, so $0.99 gives 990000; vip is the only
     * subs product.
     */
    private final List<ProductDetails> products = Arrays.asList(
            new ProductDetails("coins", "inapp", "Coins", "100 coins", "$0.99", 990000, "USD"),
            new ProductDetails("noads", "inapp", "No ads", "Removes ads", "$2.99", 2990000, "USD"),
            new ProductDetails("vip", "subs", "VIP", "Monthly VIP", "$4.99", 4990000, "USD"));

    @Before
    public void storeSells() {
        BillingClient.setStore(products);
    }

    /**
     * purchase("coins", "t1", false) gives
     * {"productId":"coins","orderId":"GPA.t1","purchaseToken":"t1","acknowledged":false} signed
     * "sig-t1"; consume and acknowledge find a purchase by its token.
     */
    private static Purchase purchase(String productId, String token, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + productId + "\",\"orderId\":\"GPA." + token + "\",\"purchaseToken\":\""
                + token + "\",\"acknowledged\":" + acknowledged + "}", "sig-" + token);
    }

    /** Launches the app and sets the script's billing up, with the products queried. */
    private ActivityController<AppActivity> launchAndQuery() {
        ActivityController<AppActivity> controller = launch(null);
        script("initScript", INIT);
        script("queryProductDetails", "");
        // Drops the query reply, so each test sees only its own messages.
        toScript.clear();
        return controller;
    }

    @Test
    public void productDetailsReachTheScript() throws Exception {
        launch(null);
        script("initScript", INIT);
        script("isConnectedToGooglePlay", "");
        script("queryProductDetails", "");
        assertEquals("isConnectedToGooglePlay true", toScript.get(0));
        // The product reply is the last message: a JSON object keyed by product id whose values
        // are themselves JSON strings, hence the second parse.
        String last = toScript.get(toScript.size() - 1);
        assertTrue(last.startsWith("onProducts "));
        JSONObject infos = new JSONObject(last.substring("onProducts ".length()));
        JSONObject vip = new JSONObject(infos.getString("vip"));
        assertEquals("subs", vip.getString("productType"));
        assertEquals("$4.99", vip.getString("price"));
        assertEquals(4990000, vip.getLong("priceAmount"));
        assertEquals("USD", vip.getString("priceCurrencyCode"));
        assertEquals("VIP", vip.getString("title"));
        assertEquals("Monthly VIP", vip.getString("description"));
        JSONObject coins = new JSONObject(infos.getString("coins"));
        assertEquals("inapp", coins.getString("productType"));
        assertEquals("$0.99", coins.getString("price"));
        assertTrue(infos.has("noads"));
    }

    @Test
    public void purchasesAreConsumedOrAcknowledgedAndReported() throws Exception {
        launchAndQuery();
        String[][] cases = {
                {"coins", "onConsumable {\"productId\":\"coins\",\"orderId\":\"GPA.t1\",\"quantity\":1}"},
                {"noads", "onNoConsumable {\"productId\":\"noads\",\"orderId\":\"GPA.t2\"}"},
                {"vip", "onSubscription {\"productId\":\"vip\",\"orderId\":\"GPA.t3\"}"}};
        // Each round clears the messages and sets the purchase the next flow returns, with tokens
        // t1, t2 and t3.
        for (int i = 0; i < cases.length; i++) {
            toScript.clear();
            Purchase purchase = purchase(cases[i][0], "t" + (i + 1), false);
            BillingClient.setNextPurchase(purchase);
            script("purchaseProduct", "{\"productId\":\"" + cases[i][0] + "\",\"price\":\"1.99\"}");
            // onBuy with code 0 comes first, then the callback for that kind; only the consumable
            // callback carries quantity 1.
            assertEquals(Arrays.asList("onBuy {\"responseCode\":0}", cases[i][1]), toScript);

            // The last analytics entry is the purchase report, and its second field is a JSON
            // object holding that purchase's signature and original JSON.
            String[] event = analytics().get(analytics().size() - 1).split("\t");
            assertEquals("CO_TD_Hexa_Purchase", event[0]);
            JSONObject report = new JSONObject(event[1]);
            assertEquals("HexaTileColorPuzzle_Transsion_Key", report.getString("publicKey"));
            assertEquals("sig-t" + (i + 1), report.getString("signature"));
            assertEquals(purchase.getOriginalJson(), report.getString("original"));
            // The reported price is the one the script sent, 1.99, not the store's, while the
            // currency is the product's USD.
            assertEquals("1.99", report.getString("price"));
            assertEquals("USD", report.getString("currency"));
        }
        // The non-consumable and the subscription are now acknowledged, so restore lists them.
        script("restorePurchases", "");
        // Messages 0 and 1 are the vip round's onBuy and onSubscription, since nothing cleared
        // them; coins was consumed and so is no longer owned.
        assertEquals(Arrays.asList("onRestore {\"productIds\":\"noads\"}", "onRestore {\"productIds\":\"vip\"}"),
                toScript.subList(2, 4));
    }

    @Test
    public void purchaseOfUnknownOrCancelledProductBuysNothing() {
        launchAndQuery();
        int reported = analytics().size();
        // gems is not in the store, so it gets code 6 (ERROR); coins has no next purchase set, so
        // its flow ends with code 1 (USER_CANCELED).
        script("purchaseProduct", "{\"productId\":\"gems\",\"price\":\"0.99\"}");
        script("purchaseProduct", "{\"productId\":\"coins\",\"price\":\"0.99\"}");
        assertEquals(Arrays.asList("onBuy {\"responseCode\":6}", "onBuy {\"responseCode\":1}"), toScript);
        assertEquals(reported, analytics().size());
    }

    @Test
    public void restoreListsOwnedAcknowledgedProducts() throws Exception {
        // All three are owned and acknowledged, yet only the non-consumable and the subscription
        // are restored, each in its own message.
        BillingClient.setStore(products, purchase("coins", "t1", true), purchase("noads", "t2", true),
                purchase("vip", "t3", true));
        launch(null);
        script("initScript", INIT);
        script("restorePurchases", "");
        assertEquals(Arrays.asList("onRestore {\"productIds\":\"noads\"}", "onRestore {\"productIds\":\"vip\"}"), toScript);
    }

    @Test
    public void pendingOneTimePurchasesAreHandled() throws Exception {
        BillingClient.setStore(products, purchase("noads", "t1", false), purchase("coins", "t2", false));
        ActivityController<AppActivity> controller = launch(null);
        script("initScript", INIT);
        // Both unacknowledged one-time purchases are handled in the order the store holds them.
        script("handlePurchases", "");
        assertEquals(Arrays.asList("onNoConsumable {\"productId\":\"noads\",\"orderId\":\"GPA.t1\"}",
                "onConsumable {\"productId\":\"coins\",\"orderId\":\"GPA.t2\",\"quantity\":1}"), toScript);

        toScript.clear();
        BillingClient.setStore(products, purchase("noads", "t1", true), purchase("coins", "t3", false));
        // The resume alone handles the new t3 coins purchase, while noads, now acknowledged, is
        // skipped.
        controller.pause().resume();
        assertEquals(Collections.singletonList("onConsumable {\"productId\":\"coins\",\"orderId\":\"GPA.t3\",\"quantity\":1}"), toScript);
    }

    @Test
    public void commandsBeforeInitScriptDoNothing() throws Exception {
        BillingClient.setStore(products, purchase("coins", "t1", false));
        launch(null);
        // Without initScript none of the four commands reaches the script, even while an unhandled
        // coins purchase is owned.
        for (String command : new String[]{"queryProductDetails", "purchaseProduct", "restorePurchases", "handlePurchases"}) {
            script(command, "{\"productId\":\"coins\"}");
        }
        assertEquals(new ArrayList<String>(), toScript);
    }
}
