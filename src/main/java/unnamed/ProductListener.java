/*
 * Callback that receives the payment Product the user selected.
 */
package unnamed;

import com.norravia.olx.api.jarvis.model.payments.Product;

public interface ProductListener {
    void onProductSelected(Product product);
}
