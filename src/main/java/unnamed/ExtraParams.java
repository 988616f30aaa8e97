package unnamed;

/**
 * The payment details sent with a purchase or transaction request (payment product, stored card
 * token, return URL); serialized by their concrete class.
 */
public interface ExtraParams {
}
