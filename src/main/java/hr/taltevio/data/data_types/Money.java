package hr.taltevio.data.data_types;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * An amount of money in a form field.
 */
public class Money implements Serializable {

    private final BigDecimal amount;

    public Money(BigDecimal amount) {
        this.amount = amount;
    }

    public boolean isPositive() {
        return amount != null && amount.signum() > 0;
    }
}
