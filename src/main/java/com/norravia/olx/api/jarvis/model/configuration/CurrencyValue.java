/*
 * Currency entry made of an id and a display symbol, with no setters, compared by value through
 * equals and hashCode.
 */
package com.norravia.olx.api.jarvis.model.configuration;

import java.io.Serializable;

public class CurrencyValue implements Serializable {

    private Long id;
    private String symbol;

    public CurrencyValue(final Long id, final String symbol) {
        this.id = id;
        this.symbol = symbol;
    }

    public Long getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final CurrencyValue that = (CurrencyValue) o;

        // Equal only when both id and symbol match, with two nulls counting as equal;
        // Catalog.findCurrencyValueIndex depends on this through List.indexOf.
        return !(id != null ? !id.equals(that.id) : that.id != null)
                && !(symbol != null ? !symbol.equals(that.symbol) : that.symbol != null);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal values hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only the symbol is returned, so string conversion shows "$" rather than the id.
        return this.symbol;
    }
}
