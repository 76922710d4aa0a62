/*
 * Bridges the game's script layer to the Play Billing Library, using one shared instance that owns
 * a single BillingClient. init must run first: it creates the maps, lists and client and starts
 * the connection. initScript then supplies the callback names and the three product id lists;
 * handlePurchases, onResume, purchaseProduct, queryProductDetails and restorePurchases return
 * early until it has run. Product details fetched by queryProductDetails are cached and sent to
 * the script, and purchaseProduct needs them before it can launch a purchase. Finished purchases
 * are consumed or acknowledged, and the results are posted back as JSON through
 * SdkBrigde.sendToScript.
 */
package com.cocos.game.googlePay;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cocos.game.AppActivity;
import com.cocos.game.SdkBrigde;
import com.cocos.game.TD.TDReport;
import com.cocos.game.Utils;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager {
    /**
     * Created lazily by getInstance; every caller shares this one object and its state.
     */
    private static GooglePayManager googlePayManager = null;

    private final static String TAG = "googlePay";

    /**
     * Set by init; the client is built from it and the purchase screens are launched on it.
     */
    private Activity mContext = null;

    private BillingClient billingClient = null;

    /**
     * Receives the outcome of every launchBillingFlow call made by this class.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = null;

    // 保存从服务器获取到的商品详细信息
    private HashMap<String, ProductDetails> productDetailsMap = null;

    // 用于保存安卓的商品信息
    private HashMap<String, String> productInfosMap = null;

    /**
     * Set only by initScript, and never cleared afterwards.
     */
    private boolean scriptInited = false;

    // 如果没有连接到谷歌，则不能查询商品等信息
    private boolean connectedToGooglePlay = false;

    /**
     * These hold names that sendToScript uses to route a message to the script; each stays empty
     * until initScript provides it.
     */
    protected String mQueryProductDetailsCallBack = "";   // 查询商品信息回调
    protected String mRestorePurchasesCallBack = "";   // 恢复购买回调
    protected String mBuyProductDetailsCallBack = ""; // 购买回调
    /**
     * Read only by runJsValidatePurchase.
     */
    protected String mValidatePurchase = "";      // 验证购买信息

    /**
     * The names on these three lines receive one message per product, sent after a consume or
     * acknowledge succeeds.
     */
    protected String mConsumablePurchaseCallBack = ""; // 消耗型商品购买完成后的回调
    protected String mNoConsumablePurchaseCallBack = ""; // 不消耗型商品购买完成后的回调
    protected String mSubscriptionPurchaseCallBack = ""; // 订阅型商品购买完成后的回调

    // JS那里传过来的, 代表商品信息
    protected List<String> mConsumableProductIds = null;
    /**
     * Membership here decides between acknowledge and consume for an "inapp" purchase; an id that
     * is not listed is consumed.
     */
    protected List<String> mNoConsumableProductIds = null;
    /**
     * Drives the subscription details query and the subscription half of restorePurchases.
     */
    protected List<String> mSubsProductIds = null;

    // ShopCfg的商品详细信息
    // key 是产品id   value是商品价格
    private HashMap<String, String> mShopCfgDetailMap = null;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static GooglePayManager getInstance() {
        if (GooglePayManager.googlePayManager == null) {
            GooglePayManager.googlePayManager = new GooglePayManager();
        }
        return GooglePayManager.googlePayManager;
    }

    /**
     * Must be called before any other method, because the others use these maps, lists and the
     * client without null checks. Calling it again drops the cached details and the recorded
     * prices and builds a new client.
     */
    public void init(AppActivity ctx) {
        this.mContext = ctx;
        // 创建存储商品详细信息的map
        productDetailsMap = new HashMap<>();
        productInfosMap = new HashMap<>();
        mConsumableProductIds = new ArrayList<>();
        mNoConsumableProductIds = new ArrayList<>();
        mSubsProductIds = new ArrayList<>();
        mShopCfgDetailMap = new HashMap<>();

        // 应用内购买完成后的回调方法
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            // Called by the library after a purchase flow ends, whether it succeeded, was
            // cancelled or failed.
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
                int responseCode = result.getResponseCode();

                // The script gets the bare response code first, for every outcome including a
                // cancel, before any purchase is consumed or acknowledged.
                runBuyProductDetailsCallBack(responseCode);

                // Only an OK result with a non-null list is processed. Each purchase is routed by
                // handlePurchase and then reported.
                if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                        // getOrderId can return null, and the report is skipped in that case.
                        if (purchase.getOrderId() != null) {
                            reportIAPPurchase(purchase);
                        }
                    }
                } else {
                    Log.e(TAG, "onPurchasesUpdated err responseCode:" + responseCode);
                }
            }
        };

        // 创建BillingClient
        billingClient = BillingClient.newBuilder(mContext).setListener(purchasesUpdatedListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();

        // This returns at once; connectedToGooglePlay becomes true only later, in
        // onBillingSetupFinished.
        connectingToGooglePlay();
    }

    /**
     * params is JSON; any key it lacks defaults to "". The id lists are comma separated with no
     * trimming, so "a,b" becomes ["a","b"], while "a, b" gives ["a"," b"].
     */
    public void initScript(String params) {
        Map<String, String> paramsMap = Utils.ParseJsonParam(params);
        mQueryProductDetailsCallBack = Utils.getMapValue(paramsMap, "QueryProductDetailsCallBack", "");
        mRestorePurchasesCallBack = Utils.getMapValue(paramsMap, "RestorePurchasesCallBack", "");
        mBuyProductDetailsCallBack = Utils.getMapValue(paramsMap, "BuyProductDetailsCallBack", "");
        mValidatePurchase = Utils.getMapValue(paramsMap, "ValidatePurchase", "");

        mConsumablePurchaseCallBack = Utils.getMapValue(paramsMap, "ConsumablePurchaseCallBack", "");
        mNoConsumablePurchaseCallBack = Utils.getMapValue(paramsMap, "NoConsumablePurchaseCallBack", "");
        mSubscriptionPurchaseCallBack = Utils.getMapValue(paramsMap, "SubscriptionPurchaseCallBack", "");

        // 使用可修改的列表, 以便再次调用时可以 clear
        String consumableProductIds = Utils.getMapValue(paramsMap, "consumableProductIds", "");
        mConsumableProductIds.clear();
        // With an empty string the list stays cleared and empty. Otherwise the list is replaced by
        // a fresh, modifiable one holding the split ids.
        if (!consumableProductIds.equals("")) {
            mConsumableProductIds = new ArrayList<>(Arrays.asList(consumableProductIds.split(",")));
        }
        String noConsumableProductIds = Utils.getMapValue(paramsMap, "noConsumableProductIds", "");
        mNoConsumableProductIds.clear();
        if (!noConsumableProductIds.equals("")) {
            mNoConsumableProductIds = new ArrayList<>(Arrays.asList(noConsumableProductIds.split(",")));
        }
        String subsProductIds = Utils.getMapValue(paramsMap, "subsProductIds", "");
        mSubsProductIds.clear();
        if (!subsProductIds.equals("")) {
            mSubsProductIds = new ArrayList<>(Arrays.asList(subsProductIds.split(",")));
        }

        // From here on, the guarded entry points do their work.
        scriptInited = true;

        Log.d(TAG, "initScript mQueryProductDetailsCallBack:" + mQueryProductDetailsCallBack);
        Log.d(TAG, "initScript mRestorePurchasesCallBack:" + mRestorePurchasesCallBack);

        Log.d(TAG, "initScript mConsumablePurchaseCallBack:" + mConsumablePurchaseCallBack);
        Log.d(TAG, "initScript mNoConsumablePurchaseCallBack:" + mNoConsumablePurchaseCallBack);
        Log.d(TAG, "initScript mSubscriptionPurchaseCallBack:" + mSubscriptionPurchaseCallBack);

        Log.d(TAG, "initScript mValidatePurchase:" + mValidatePurchase);
        Log.d(TAG, "initScript mConsumableProductIds:" + mConsumableProductIds.toString());
        Log.d(TAG, "initScript mNoConsumableProductIds:" + mNoConsumableProductIds.toString());
        Log.d(TAG, "initScript mSubsProductIds:" + mSubsProductIds.toString());
    }

    /**
     * Reflects only the last setup or disconnect callback; it does not probe the connection.
     */
    public boolean isConnectedToGooglePlay() {
        return this.connectedToGooglePlay;
    }

    /**
     * Re-scans only "inapp" purchases; subscriptions are not included in this pass.
     */
    public void handlePurchases() {
        if (!this.scriptInited) {
            return;
        }
        handleOneTimePurchases();
    }

    /**
     * Reconnects only when the last callback reported a disconnect or setup never succeeded. The
     * re-scan is issued right away, without waiting for the new setup to finish.
     */
    public void onResume() {
        if (!this.scriptInited) {
            return;
        }
        Log.d(TAG, "onResume.");
        if (!connectedToGooglePlay) {
            // 如果没有连接到谷歌商店，则尝试重连
            connectingToGooglePlay();
        }

        handleOneTimePurchases();
    }

    /**
     * params carries productId and price. The price is recorded before the details lookup, so it
     * is kept even when the purchase cannot start, and reportIAPPurchase reads it later.
     */
    public void purchaseProduct(String params) {
        if (!this.scriptInited) {
            return;
        }
        Map<String, String> paramsMap = Utils.ParseJsonParam(params);
        String productId = Utils.getMapValue(paramsMap, "productId", "");
        String productPrice = Utils.getMapValue(paramsMap, "price", "");
        mShopCfgDetailMap.put(productId, productPrice);
        Log.d(TAG, "purchaseProduct. productId:" + productId + " productPrice:" + productPrice);


        ProductDetails productDetails = productDetailsMap.get(productId);
        // Details exist only after a queryProductDetails response has included this id; otherwise
        // the script gets the ERROR code and no flow starts.
        if (productDetails == null) {
            Log.e(TAG, "purchaseProduct no productDetails! params:" + params);
            runBuyProductDetailsCallBack(BillingClient.BillingResponseCode.ERROR);
            return;
        }
        String productType = productDetails.getProductType();
        // A type other than "inapp" or "subs" launches nothing and sends no callback.
        if ("inapp".equals(productType)) {
            launchPurchaseFlowOneTime(productDetails);
        } else if ("subs".equals(productType)) {
            launchPurchaseFlowSubs(productDetails);
        }
    }

    /**
     * Two independent async queries run here, and each one sends the whole cached map when it
     * answers. With subscription ids the script gets two messages, and the later one holds both
     * sets; with no subscription ids it gets one.
     */
    public void queryProductDetails() {
        if (!this.scriptInited) {
            return;
        }
        Log.d(TAG, "queryProductDetails.");
        queryProductDetailsInapp();
        queryProductDetailsSubs();
    }


    /**
     * Uses only the first product of the purchase. A report is made only when purchaseProduct
     * recorded a price for that id since init, and the currency is fixed as "USD".
     */
    public void reportIAPPurchase(Purchase purchase) {
        String productId = purchase.getProducts().get(0);
        String productPrice = mShopCfgDetailMap.get(productId);
        if (productPrice != null) {
            TDReport.handlePurchase(purchase, productPrice, "USD", "HexaTileColorPuzzle_Transsion_Key");
        }
    }

    /**
     * Queries "inapp" and "subs" purchases in parallel. Each query that finds a match sends its
     * own message, so the script gets zero, one or two restore callbacks.
     */
    public void restorePurchases() {
        if (!this.scriptInited) {
            return;
        }
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "restorePurchases INAPP.");
                List<String> idsList = new ArrayList<>();
                idsList.clear();
                for (final Purchase purchase : list) {
                    int purchaseStatus = purchase.getPurchaseState();
                    boolean hasAcknowledge = purchase.isAcknowledged();
                    // Only purchased, already acknowledged items listed as non-consumable count;
                    // consumables are left out.
                    if (purchaseStatus == Purchase.PurchaseState.PURCHASED && hasAcknowledge && isNoConsumable(purchase)) {
                        idsList.add(purchase.getProducts().get(0));
                    }
                }
                // An empty result sends nothing, so the script gets no "nothing to restore"
                // message.
                if (idsList.size() > 0) {
                    runRestorePurchasesCallBack(idsList);
                }
            }
        });
        // The same filter as above, but checked against the subscription id list.
        this.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "restorePurchases SUBS.");
                List<String> idsList = new ArrayList<>();
                idsList.clear();
                for (final Purchase purchase : list) {
                    int purchaseStatus = purchase.getPurchaseState();
                    boolean hasAcknowledge = purchase.isAcknowledged();
                    if (purchaseStatus == Purchase.PurchaseState.PURCHASED && hasAcknowledge && isSubscription(purchase)) {
                        idsList.add(purchase.getProducts().get(0));
                    }
                }
                if (idsList.size() > 0) {
                    runRestorePurchasesCallBack(idsList);
                }
            }
        });
    }

    /**
     * @des 连接到谷歌商店, 用于获取商品等信息
     */
    private void connectingToGooglePlay() {
        // Runs from init and from onResume, and both reuse the same client.
        Log.d(TAG, "connectingToGooglePlay start.");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag is cleared here; the next reconnect attempt happens on the next
                // onResume.
                Log.e(TAG, "connectingToGooglePlay onBillingServiceDisconnected. try to reConnect!");
                connectedToGooglePlay = false;
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult resultInfo) {
                int responseCode = resultInfo.getResponseCode();
                // On failure the flag keeps its previous value.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "connectingToGooglePlay onBillingSetupFinished.");
                    connectedToGooglePlay = true;
                } else {
                    Log.e(TAG, "connectingToGooglePlay startConnection err! responseCode = " + responseCode);
                }
            }
        });
    }


    /**
     * @param purchase
     * @des 获取商品的类型
     */
    private String getPurchaseType(Purchase purchase) {
        // Reads the type from the cached details, not from the script's lists. A missing entry
        // returns "", and handlePurchase then does nothing for that purchase.
        String productId = purchase.getProducts().get(0);
        ProductDetails productDetails = productDetailsMap.get(productId);
        if (productDetails == null) {
            Log.e(TAG, "getPurchaseType err! productId:" + productId);
            return "";
        }
        return productDetails.getProductType();
    }

    /**
     * Unlike the acknowledge paths, this method does not check the purchase state itself; that
     * falls to its callers.
     */
    private void handleConsumablePurchase(@NonNull Purchase purchase) {
        Log.d(TAG, "handleConsumablePurchase start.");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult result, String purchaseToken) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "handleConsumablePurchase succ!");
                    // The script hears about a consumable only after consumption succeeds. On
                    // failure nothing is sent, and the purchase is still unacknowledged, so a
                    // later handleOneTimePurchases pass picks it up again.
                    runConsumablePurchaseCallBack(purchase);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * @param purchase
     * @des 处理不可消耗商品的订单
     */
    private void handleNoConsumablePurchase(@NonNull Purchase purchase) {
        Log.d(TAG, "handleNoConsumablePurchase start.");
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "handleNoConsumablePurchase succ!");
                    runNoConsumablePurchaseCallBack(purchase);
                }
            }
        };
        // Pending or already acknowledged purchases produce no request and no callback.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    /**
     * Routes by list membership only, so unlike handlePurchase it works before any product details
     * have been cached. It picks up purchases that earlier processing left unfinished, such as
     * those completed while the app was away.
     */
    private void handleOneTimePurchases() {
        Log.d(TAG, "handleOneTimePurchases.");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (final Purchase purchase : list) {
                    int purchaseStatus = purchase.getPurchaseState();
                    boolean hasAcknowledge = purchase.isAcknowledged();
                    // Consumed purchases no longer appear in the query, and an acknowledged
                    // non-consumable is skipped here, so each purchase is delivered to the script
                    // once per successful consume or acknowledge.
                    if (purchaseStatus == Purchase.PurchaseState.PURCHASED && !hasAcknowledge) {
                        if (isNoConsumable(purchase)) {
                            handleNoConsumablePurchase(purchase);
                        } else {
                            handleConsumablePurchase(purchase);
                        }
                    }
                }
            }
        });
    }

    /**
     * Requires the product's details to be cached; for "inapp" it then applies the same
     * non-consumable list test as handleOneTimePurchases.
     */
    private void handlePurchase(@NonNull Purchase purchase) {
        Log.d(TAG, "handlePurchase.");
        String productType = getPurchaseType(purchase);
        if ("inapp".equals(productType)) {
            if (isNoConsumable(purchase)) {
                handleNoConsumablePurchase(purchase);
            } else {
                handleConsumablePurchase(purchase);
            }
        } else if ("subs".equals(productType)) {
            handleSubscriptionPurchase(purchase);
        }
    }

    /**
     * The subscription counterpart of handleOneTimePurchases, selecting unacknowledged purchased
     * subscriptions.
     */
    private void handleSubsPurchases() {
        Log.d(TAG, "handleSubsPurchases.");
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (final Purchase purchase : list) {
                    int purchaseStatus = purchase.getPurchaseState();
                    boolean hasAcknowledge = purchase.isAcknowledged();
                    if (purchaseStatus == Purchase.PurchaseState.PURCHASED && !hasAcknowledge) {
                        handleSubscriptionPurchase(purchase);
                    }
                }
            }
        });
    }

    /**
     * @param purchase
     * @des 处理订阅商品的订单
     */
    private void handleSubscriptionPurchase(@NonNull Purchase purchase) {
        Log.d(TAG, "handleSubscriptionPurchase start.");

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "handleSubscriptionPurchase succ!");
                    runSubscriptionPurchaseCallBack(purchase);
                }
            }
        };

        // The same state guard as for non-consumables: only a purchased, unacknowledged
        // subscription is acknowledged and reported.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }


    /**
     * @param productDetails
     * @des 初始化安卓侧商品信息返回给客户端
     */
    private void initOneTimeProductInfos(ProductDetails productDetails) {
        // Builds the JSON text stored per product for the script. priceAmount is in micros, so a
        // price of 0.99 is sent as 990000 next to its formatted string.
        String productId = productDetails.getProductId();
        String productType = productDetails.getProductType();
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
        String formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
        long priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
        String priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
        String title = productDetails.getTitle();
        String description = productDetails.getDescription();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("productType", productType);
            jsonObject.put("price", formattedPrice);
            jsonObject.put("priceAmount", priceAmountMicros);
            jsonObject.put("priceCurrencyCode", priceCurrencyCode);
            jsonObject.put("title", title);
            jsonObject.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String productInfoStr = jsonObject.toString();
        // Keyed by productId, so a repeated query replaces the earlier entry instead of adding
        // one.
        productInfosMap.put(productId, productInfoStr);
    }

    /**
     * @param productDetails
     * @des 记录商品的详细信息 productId 和 商品详情的关系
     */
    private void initProductDetails(ProductDetails productDetails) {
        // This cache is what purchaseProduct and getPurchaseType look up.
        String productId = productDetails.getProductId();
        productDetailsMap.put(productId, productDetails);
    }

    /**
     * @param productDetails
     * @des 返回给Cocos的报文
     */
    private void initSubsProductInfos(ProductDetails productDetails) {
        // Builds the same JSON fields as the one-time version. The price fields come only from the
        // first offer's first pricing phase.
        String productId = productDetails.getProductId();
        String productType = productDetails.getProductType();
        String title = productDetails.getTitle();
        String description = productDetails.getDescription();
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetails.get(0);
        String offerToken = offerDetails.getOfferToken();
        ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
        ProductDetails.PricingPhase pricingPhase = pricingPhases.getPricingPhaseList().get(0);
        String formattedPrice = pricingPhase.getFormattedPrice();
        long priceAmountMicros = pricingPhase.getPriceAmountMicros();
        String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("productType", productType);
            jsonObject.put("price", formattedPrice);
            jsonObject.put("priceAmount", priceAmountMicros);
            jsonObject.put("priceCurrencyCode", priceCurrencyCode);
            jsonObject.put("title", title);
            jsonObject.put("description", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String productInfoStr = jsonObject.toString();
        productInfosMap.put(productId, productInfoStr);
    }

    /**
     * @param purchase
     * @des 判断这个商品是否属于不可消耗型商品
     */
    private boolean isNoConsumable(Purchase purchase) {
        // Checks only the first product id of the purchase against the script's list.
        String productId = purchase.getProducts().get(0);
        return mNoConsumableProductIds.contains(productId);
    }

    /**
     * @param purchase
     * @des 判断这个商品是否属于订阅型商品
     */
    private boolean isSubscription(Purchase purchase) {
        // Same first-id rule, checked against the subscription list.
        String productId = purchase.getProducts().get(0);
        return mSubsProductIds.contains(productId);
    }

    /**
     * @param productDetails
     * @des 尝试支付商品
     */
    private void launchPurchaseFlowOneTime(@NonNull ProductDetails productDetails) {
        // The result is not returned here; it arrives later through
        // purchasesUpdatedListener.onPurchasesUpdated.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setIsOfferPersonalized(true).build();
        billingClient.launchBillingFlow(mContext, billingFlowParams);
    }

    /**
     * @param productDetails
     * @des 尝试支付商品
     */
    private void launchPurchaseFlowSubs(@NonNull ProductDetails productDetails) {
        // A subscription needs an offer token. The first offer is used, the same one whose price
        // initSubsProductInfos reports to the script.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setIsOfferPersonalized(true).build();
        billingClient.launchBillingFlow(mContext, billingFlowParams);
    }

    /**
     * Consumable and non-consumable ids go into one request, both typed "inapp", so a single
     * response fills the cache for both.
     */
    private void queryProductDetailsInapp() {
        Log.d(TAG, "queryProductDetailsInapp.");
        ImmutableList.Builder<QueryProductDetailsParams.Product> builder = ImmutableList.builder();
        for (String item : mConsumableProductIds) {
            builder.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item).setProductType("inapp").build());
        }
        for (String item : mNoConsumableProductIds) {
            builder.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item).setProductType("inapp").build());
        }
        QueryProductDetailsParams detailsRequest = QueryProductDetailsParams.newBuilder().setProductList(builder.build()).build();
        billingClient.queryProductDetailsAsync(detailsRequest, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
                Log.d(TAG, "queryProductDetailsInapp onProductDetailsResponse. size:" + productDetails.size());
                // 根据获取的商品详细信息, 向map中塞入不同的商品信息

                for (ProductDetails iter : productDetails) {
                    // 初始化当前 productId 对应的商品详细信息
                    initProductDetails(iter);
                    // 设置商品信息的 productId 和 商品详情的映射信息
                    initOneTimeProductInfos(iter);
                }
                // Sent whatever the result code was, and carries the whole cumulative map rather
                // than only this response's products.
                runQueryProductDetailsCallBack();
            }
        });
    }

    private void queryProductDetailsSubs() {
        Log.d(TAG, "queryProductDetailsSubs.");
        // With no subscription ids there is no request and no second callback.
        if (mSubsProductIds.size() == 0) {
            return;
        }
        ImmutableList.Builder<QueryProductDetailsParams.Product> builder = ImmutableList.builder();
        for (String item : mSubsProductIds) {
            builder.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item).setProductType("subs").build());
        }
        QueryProductDetailsParams detailsRequest = QueryProductDetailsParams.newBuilder().setProductList(builder.build()).build();
        billingClient.queryProductDetailsAsync(detailsRequest, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
                Log.d(TAG, "queryProductDetailsSubs onProductDetailsResponse. size:" + productDetails.size());
                for (ProductDetails iter : productDetails) {
                    initProductDetails(iter);
                    initSubsProductInfos(iter);
                }
                runQueryProductDetailsCallBack();
            }
        });
    }

    /**
     * The message holds only the code; for example OK is sent as {"responseCode":0}.
     */
    private void runBuyProductDetailsCallBack(int responseCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("responseCode", responseCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObjStr = jsonObject.toString();

        SdkBrigde.sendToScript(mBuyProductDetailsCallBack, jsonObjStr);
    }

    /**
     * Sends one message per product in the purchase, each with the same orderId and quantity.
     */
    private void runConsumablePurchaseCallBack(@NonNull Purchase purchase) {
        List<String> products = purchase.getProducts();
        int quantity = purchase.getQuantity();
        String orderId = purchase.getOrderId();
        for (String productId : products) {
            Log.d(TAG, "runConsumablePurchaseCallBack productId:" + productId);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", productId);
                jsonObject.put("orderId", orderId);
                jsonObject.put("quantity", quantity);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonObjStr = jsonObject.toString();

            SdkBrigde.sendToScript(mConsumablePurchaseCallBack, jsonObjStr);
        }
    }

    /**
     * Sends the first product id, purchase token and orderId to the ValidatePurchase name.
     */
    private void runJsValidatePurchase(Purchase purchase) {
        String productId = purchase.getProducts().get(0);
        String purchaseToken = purchase.getPurchaseToken();
        String orderId = purchase.getOrderId();
        int quantity = purchase.getQuantity();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObjStr = jsonObject.toString();

        SdkBrigde.sendToScript(mValidatePurchase, jsonObjStr);
    }

    /**
     * Same shape as the consumable message, but without quantity.
     */
    private void runNoConsumablePurchaseCallBack(@NonNull Purchase purchase) {
        List<String> products = purchase.getProducts();
        String orderId = purchase.getOrderId();
        for (String productId : products) {
            Log.d(TAG, "runNoConsumablePurchaseCallBack productId:" + productId);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", productId);
                jsonObject.put("orderId", orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonObjStr = jsonObject.toString();
            SdkBrigde.sendToScript(mNoConsumablePurchaseCallBack, jsonObjStr);
        }
    }

    /**
     * Keys are product ids, and each value is the JSON text built by initOneTimeProductInfos or
     * initSubsProductInfos.
     */
    private void runQueryProductDetailsCallBack() {
        String productInfosStr = Utils.CreateJsonObjectByMap(productInfosMap).toString();

        // 向 js 层返回具体的商品信息
        SdkBrigde.sendToScript(mQueryProductDetailsCallBack, productInfosStr);
    }

    /**
     * Ids are joined with commas, so ["a","b"] is sent as {"productIds":"a,b"}.
     */
    private void runRestorePurchasesCallBack(List<String> productIds) {
        JSONObject jsonObject = new JSONObject();
        String productIdsStr = String.join(",", productIds);
        try {
            jsonObject.put("productIds", productIdsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonObjStr = jsonObject.toString();
        SdkBrigde.sendToScript(mRestorePurchasesCallBack, jsonObjStr);
    }

    /**
     * One message per product, carrying productId and orderId, sent after acknowledgement
     * succeeds.
     */
    private void runSubscriptionPurchaseCallBack(@NonNull Purchase purchase) {
        List<String> products = purchase.getProducts();
        String orderId = purchase.getOrderId();
        for (String productId : products) {
            Log.d(TAG, "runSubscriptionPurchaseCallBack productId:" + productId);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("productId", productId);
                jsonObject.put("orderId", orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonObjStr = jsonObject.toString();

            SdkBrigde.sendToScript(mSubscriptionPurchaseCallBack, jsonObjStr);
        }
    }

}
