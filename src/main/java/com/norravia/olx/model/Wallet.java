package com.norravia.olx.model;

import com.norravia.grog.model.WalletReward;

import java.util.List;

import unnamed.NavigationActions;

/**
 * Holds a wallet's coin balance, status, started flag and a list of reward efforts. Coins and
 * CoinsDetails use nullable Integer fields. The getters turn any missing level into 0. The add
 * methods create missing objects and zero null fields before adding, and each one adds to both its
 * detail bucket and the total.
 */
public class Wallet {

    private Coins coins;
    private String status;
    private List<WalletReward> efforts;

    private boolean walletStarted;

    /**
     * After removing the effort at i, i is stepped back so that the element moved into that slot
     * is checked next. For example, with [a, b] both unsupported, a is removed, b shifts to index
     * 0 and is removed on the next pass.
     */
    public void removeNotSupportedEfforts() {
        if (efforts != null) {
            for (int i=0;i<efforts.size();i++) {
                if (!NavigationActions.isNavigationAction(efforts.get(i).getAction()))  {
                    efforts.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Returns 0 when the coins object or its total is missing, so callers never see null.
     */
    public int getTotalCoins(){
        return coins != null && coins.total != null ? coins.total : 0;
    }

    public int getRewardsCoins(){
        return coins != null && coins.details != null && coins.details.rewards != null ? coins.details.rewards : 0;
    }

    public int getPurchaseCoins(){
        return coins != null && coins.details != null && coins.details.purchase != null ? coins.details.purchase : 0;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Starting from an empty wallet, addRewardsCoins(5) leaves rewards at 5 and total at 5, with
     * purchase still null, which getPurchaseCoins reads as 0.
     */
    public void addRewardsCoins(int reward){
        if(coins == null){
            coins = new Coins();
        }
        if(coins.total == null){
            coins.total = 0;
        }
        if(coins.details == null){
            coins.details = new CoinsDetails();
        }
        if (coins.details.rewards == null) {
            coins.details.rewards = 0;
        }
        coins.details.rewards += reward;
        coins.total += reward;
    }

    /**
     * The parameter shares the field's name, so every field access uses this.coins.
     */
    public void addPurchaseCoins(int coins){
        if(this.coins == null){
            this.coins = new Wallet.Coins();
        }
        if(this.coins.total == null){
            this.coins.total = 0;
        }
        if(this.coins.details == null){
            this.coins.details = new Wallet.CoinsDetails();
        }
        if (this.coins.details.purchase == null) {
            this.coins.details.purchase = 0;
        }
        this.coins.details.purchase += coins;
        this.coins.total += coins;
    }

    public List<WalletReward> getEfforts() {
        return efforts;
    }

    public boolean isWalletStarted() {
        return walletStarted;
    }

    /**
     * An inner class, so each instance is tied to a Wallet. Its private constructor can still be
     * called from Wallet, because Java allows an outer class to reach its nested classes' private
     * members.
     */
    class Coins {
        protected Integer total;
        protected CoinsDetails details;

        private Coins() {
        }
    }

    class CoinsDetails {
        protected Integer rewards;
        protected Integer purchase;

        private CoinsDetails() {
        }
    }

}
