/*
 * Holds one Wallet given at construction and exposes it through a getter.
 */
package unnamed;

import com.norravia.olx.model.Wallet;

public class WalletHolder {
    private Wallet wallet;


    public Wallet getWallet() {
        return wallet;
    }

    public WalletHolder(Wallet wallet) {
        this.wallet = wallet;
    }
}
