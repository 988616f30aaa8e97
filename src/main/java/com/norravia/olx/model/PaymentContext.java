/*
 * Holds the changing state of one purchase flow: the buyer, where the purchase started, the item
 * or the location and category it targets, and the chosen products, coins or bundle package with
 * their transaction ids and payment configurations. The buyer is the session user read once at
 * construction. The constructors preset purchaseType to "package" or "bundle" depending on which
 * data they receive, or leave it null. Callers then fill the remaining fields through setters as
 * the flow moves on. Choosing a products package or calling clearTransaction drops the card and
 * transaction ids, so the payment step has to run again for the new choice.
 */
package com.norravia.olx.model;

import android.text.TextUtils;

import com.norravia.grog.model.WalletReward;
import com.norravia.olx.api.jarvis.model.payments.BundlePackage;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.CoinsPackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.UserBillingInfoResponse;
import com.norravia.olx.api.smaug.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserSession;

public class PaymentContext {

    /**
     * Read from UserSession in every constructor. getUserEmail and getUserId fall back to other
     * values when it is null.
     */
    private User user;
    private PurchaseOrigin origin;
    private String purchaseType;
    private Long itemId;
    private Integer paymentMethodId;
    private Integer creditCardId;
    private Long packageTransactionId;
    private String rawItemId;
    private ResolvedLocation location;
    private Integer categoryLevel1;
    private Integer categoryLevel2;

    private String categoryName;
    /**
     * Only consulted by getUserEmail when there is no session user; set through setEmail.
     */
    private String userEmail;
    private PaymentsConfiguration packagesPaymentsConfiguration;
    private Boolean isInAppAvailableOnPackage;
    private ProductsPackage selectedProductsPackage;
    private ProductsPackage boughtPackage;
    private boolean isItemBumpable;
    private PaymentsConfiguration coinsPaymentsConfiguration;
    private CoinsPackage selectedCoinsPackage;
    private Boolean isInAppAvailableOnCoinsPackage;
    private boolean isVASPurchaseWithCoins;
    /**
     * Starts at 0. setWallet overwrites it with the wallet's total when the wallet is non-null,
     * and setRemainingCoins can change it afterwards.
     */
    private int remainingCoins;
    private Long coinsTransactionId;
    private Wallet wallet;

    // bundle
    private BundlePackage selectedBundlePackage;
    private PaymentsConfiguration bundlesPaymentsConfiguration;
    private Long bundleTransactionId;
    private Boolean isInAppAvailableOnBundlePackage;
    /**
     * Stays null until setBundles is called. getPurchasedBundlesByPackageId and
     * getBundlesWithTotalQuantityLeftOfPackages loop over it without a null check, so they need it
     * set first.
     */
    private ArrayList<BundleProductsPackage> bundles;

    private List<WalletReward> walletRewards;

    private UserBillingInfoResponse userBillingInfoResponse;

    /**
     * Leaves origin and purchaseType null; only the session user is captured.
     */
    public PaymentContext() {
        this.user = UserSession.getCurrentUser();
    }

    public PaymentContext(PurchaseOrigin origin, String purchaseType) {
        this.origin = origin;
        this.purchaseType = purchaseType;
        this.user = UserSession.getCurrentUser();
    }

    /**
     * Sets up a bundle purchase that is scoped by location and category rather than by a single
     * item, so purchaseType is fixed to "bundle".
     */
    public PaymentContext(PurchaseOrigin origin, ResolvedLocation location,
                          Integer categoryLevel1, Integer categoryLevel2,
                          String categoryName) {
        this.origin = origin;
        this.location = location;
        this.categoryLevel1 = categoryLevel1;
        this.categoryLevel2 = categoryLevel2;
        this.categoryName = categoryName;
        this.purchaseType = "bundle";
        this.user = UserSession.getCurrentUser();
    }

    /**
     * Sets up a package purchase for a specific item, keeping both the numeric and the raw item
     * id. purchaseType is fixed to "package".
     */
    public PaymentContext(
            PurchaseOrigin origin,
            PaymentsConfiguration packagesPaymentsConfiguration,
            Long itemId,
            String rawItemId) {
        this.origin = origin;
        this.packagesPaymentsConfiguration = packagesPaymentsConfiguration;
        this.itemId = itemId;
        this.rawItemId = rawItemId;
        this.purchaseType = "package";
        this.user = UserSession.getCurrentUser();
    }

    public PurchaseOrigin getOrigin() {
        return origin;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }


    public Long getItemId() {
        return itemId;
    }

    public Integer getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(Integer paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public Integer getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(Integer creditCardId) {
        this.creditCardId = creditCardId;
    }

    public Long getPackageTransactionId() {
        return packageTransactionId;
    }


    public void setPackageTransactionId(Long transactionId) {
        this.packageTransactionId = transactionId;
    }

    public String getRawItemId() {
        return rawItemId;
    }

    public ProductsPackage getSelectedProductsPackage() {
        return selectedProductsPackage;
    }

    public Integer getSelectedPackageId() {
        // Boxes the selected package's id, or returns null when no products package has been
        // chosen yet.
        return selectedProductsPackage != null ? Integer.valueOf(selectedProductsPackage.getId()) : null;
    }

    /**
     * Any call drops creditCardId and packageTransactionId, even when the same package id is
     * chosen again. The argument's getId is read whenever a package is already selected, so a null
     * argument then is not supported.
     */
    public void setSelectedProductsPackage(ProductsPackage selectedProductsPackage) {
        if (this.selectedProductsPackage == null || this.selectedProductsPackage.getId() != selectedProductsPackage.getId()) {
            this.packageTransactionId = null;
        }
        this.selectedProductsPackage = selectedProductsPackage;
        this.creditCardId = null;
        this.packageTransactionId = null;
    }

    public BundlePackage getSelectedBundlePackage() {
        return selectedBundlePackage;
    }

    public void setSelectedBundlePackage(BundlePackage selectedBundlePackage) {
        this.selectedBundlePackage = selectedBundlePackage;
    }

    public ResolvedLocation getLocation() {
        return location;
    }

    public void setLocation(ResolvedLocation location) {
        this.location = location;
    }

    public Integer getCategoryLevel2() {
        return categoryLevel2;
    }

    public void setCategoryLevel2(Integer categoryLevel2) {
        this.categoryLevel2 = categoryLevel2;
    }

    public String getUserEmail() {
        // The session user's email takes precedence. Without a user, the value given to setEmail
        // is used, and an empty string is reported as null.
        return (user == null) ? (TextUtils.isEmpty(userEmail) ? null : userEmail) : user.getEmail();
    }

    public Integer getUserId() {
        // Null when there is no session user; otherwise the user's id, boxed.
        return (user == null) ? null : Integer.valueOf(user.getUserId());
    }

    public boolean isItemBumpable() {
        return isItemBumpable;
    }

    public void setItemBumpable(boolean itemBumpable) {
        isItemBumpable = itemBumpable;
    }

    public PaymentsConfiguration getPackagesPaymentsConfiguration() {
        return packagesPaymentsConfiguration;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public Boolean getInAppAvailableOnPackage() {
        return isInAppAvailableOnPackage;
    }

    public void setInAppAvailableOnPackage(Boolean inAppAvailableOnPackage) {
        isInAppAvailableOnPackage = inAppAvailableOnPackage;
    }

    public Boolean getInAppAvailableOnCoinsPackage() {
        return isInAppAvailableOnCoinsPackage;
    }

    public void setInAppAvailableOnCoinsPackage(Boolean inAppAvailableOnCoinsPackage) {
        isInAppAvailableOnCoinsPackage = inAppAvailableOnCoinsPackage;
    }

    /**
     * Same value as getPackageTransactionId.
     */
    @Deprecated
    public Long getTransactionId() {
        return packageTransactionId;
    }

    @Deprecated
    public ProductsPackage getSelectedPackage() {
        return selectedProductsPackage;
    }

    public ProductsPackage getBoughtPackage() {
        return boughtPackage;
    }

    public void setBoughtPackage(ProductsPackage boughtPackage) {
        this.boughtPackage = boughtPackage;
    }

    public void setPackagesPaymentsConfiguration(PaymentsConfiguration packagesPaymentsConfiguration) {
        this.packagesPaymentsConfiguration = packagesPaymentsConfiguration;
    }

    public PaymentsConfiguration getCoinsPaymentsConfiguration() {
        return coinsPaymentsConfiguration;
    }

    @Deprecated
    public PaymentsConfiguration getPaymentsConfiguration() {
        return packagesPaymentsConfiguration;
    }

    public void setCoinsPaymentsConfiguration(PaymentsConfiguration coinsPaymentsConfiguration) {
        this.coinsPaymentsConfiguration = coinsPaymentsConfiguration;
    }

    public boolean isVASPurchaseWithCoins() {
        return isVASPurchaseWithCoins;
    }

    public void setVASPurchaseWithCoins(boolean VASPurchaseWithCoins) {
        isVASPurchaseWithCoins = VASPurchaseWithCoins;
    }

    public CoinsPackage getSelectedCoinsPackage() {
        return selectedCoinsPackage;
    }

    public void setSelectedCoinsPackage(CoinsPackage selectedCoinsPackage) {
        this.selectedCoinsPackage = selectedCoinsPackage;
    }

    public int getRemainingCoins() {
        return remainingCoins;
    }

    public void setRemainingCoins(int remainingCoins) {
        this.remainingCoins = remainingCoins;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
        // A null wallet keeps remainingCoins unchanged. For example, with remainingCoins at 40,
        // setWallet(null) still leaves it at 40.
        if (wallet != null) {
            remainingCoins = wallet.getTotalCoins();
        }
    }

    /**
     * Resets the coins and products selections, the payment method, the card, and both the package
     * and coins transaction ids. The two in-app flags become false rather than null. The bundle
     * selection, bundle transaction id, bound wallet, bought package and bundle list are left as
     * they were.
     */
    public void clearTransaction() {
        this.selectedCoinsPackage = null;
        this.selectedProductsPackage = null;
        this.isVASPurchaseWithCoins = false;
        this.isInAppAvailableOnPackage = false;
        this.isInAppAvailableOnCoinsPackage = false;
        this.paymentMethodId = null;
        this.creditCardId = null;
        this.packageTransactionId = null;
        this.coinsTransactionId = null;
    }

    public Long getCoinsTransactionId() {
        return coinsTransactionId;
    }

    public void setCoinsTransactionId(Long coinsTransactionId) {
        this.coinsTransactionId = coinsTransactionId;
    }

    @Deprecated
    public void setTransactionId(Long transactionId) {
        this.packageTransactionId = transactionId;
    }

    /**
     * Scans the whole list and keeps the last entry whose package id matches, or returns null when
     * none matches. For example, with entries for ids 3, 5 and 3, asking for 3 returns the second
     * entry with id 3.
     */
    public BundleProductsPackage getPurchasedBundlesByPackageId(int packageId) {
        BundleProductsPackage result = null;
        for (BundleProductsPackage bundles : bundles) {
            if (bundles.getPackageId() == packageId) result = bundles;
        }
        return result;
    }

    /**
     * Merges the entries per package id, summing their quantities left. The first entry for an id
     * is stored as its clone(), and later quantities are added onto that stored value. For
     * example, entries (id 7, 2 left) and (id 7, 3 left) give one entry with id 7 and 5 left. The
     * result follows HashMap iteration order, not list order.
     */
    public List<BundleProductsPackage> getBundlesWithTotalQuantityLeftOfPackages() {
        Map<Integer, BundleProductsPackage> bundlePackageMap = new HashMap<>();
        for (BundleProductsPackage bundle : bundles) {
            if (bundlePackageMap.containsKey(bundle.getPackageId())) {
                int newQuantityLeft = bundle.getQuantityLeft()
                        + bundlePackageMap.get(bundle.getPackageId()).getQuantityLeft();
                bundlePackageMap.get(bundle.getPackageId()).setQuantityLeft(newQuantityLeft);
            } else {
                bundlePackageMap.put(bundle.getPackageId(), (BundleProductsPackage) bundle.clone());
            }
        }
        return new ArrayList<>(bundlePackageMap.values());
    }

    public boolean userHasBundleAvailable(){
        // Unlike the two bundle lookups above, this check is null-safe.
        return bundles != null && !bundles.isEmpty();
    }

    public void setBundles(ArrayList<BundleProductsPackage> bundles) {
        this.bundles = bundles;
    }

    public Long getBundleTransactionId() {
        return bundleTransactionId;
    }

    public void setBundleTransactionId(Long bundleTransactionId) {
        this.bundleTransactionId = bundleTransactionId;
    }

    public PaymentsConfiguration getBundlesPaymentsConfiguration() {
        return bundlesPaymentsConfiguration;
    }

    public void setBundlesPaymentsConfiguration(PaymentsConfiguration bundlesPaymentsConfiguration) {
        this.bundlesPaymentsConfiguration = bundlesPaymentsConfiguration;
    }

    public Boolean getInAppAvailableOnBundlePackage() {
        return isInAppAvailableOnBundlePackage;
    }

    public void setInAppAvailableOnBundlePackage(Boolean inAppAvailableOnBundlePackage) {
        isInAppAvailableOnBundlePackage = inAppAvailableOnBundlePackage;
    }

    public Integer getCategoryLevel1() {
        return categoryLevel1;
    }

    public void setCategoryLevel1(Integer categoryLevel1) {
        this.categoryLevel1 = categoryLevel1;
    }

    public ArrayList<BundleProductsPackage> getBundles() {
        return bundles;
    }

    public List<WalletReward> getWalletRewards() {
        return walletRewards;
    }

    public void setWalletRewards(List<WalletReward> walletRewards) {
        this.walletRewards = walletRewards;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEmail(String email){
        this.userEmail = email;
    }

    public void setUserBillingInfoResponse(UserBillingInfoResponse userBillingInfoResponse) {
        this.userBillingInfoResponse = userBillingInfoResponse;
    }

    public UserBillingInfoResponse getUserBillingInfoResponse() {
        return userBillingInfoResponse;
    }

    public boolean needsReceipt() {
        // Decides by priority: the selected bundle first, then the coins package's config, then
        // the products package's config. It returns false when nothing is selected or the chosen
        // package has no config. For example, with both a coins and a products package selected,
        // only the coins config decides; with a coins package that has a null config, the check
        // falls through to the products package.
        return selectedBundlePackage!=null ? selectedBundlePackage.needsReceipt()
                : selectedCoinsPackage != null && selectedCoinsPackage.getConfig() != null ? selectedCoinsPackage.getConfig().needsReceipt()
                : selectedProductsPackage != null && selectedProductsPackage.getConfig() != null ? selectedProductsPackage.getConfig().needsReceipt()
                : false;
    }
}
