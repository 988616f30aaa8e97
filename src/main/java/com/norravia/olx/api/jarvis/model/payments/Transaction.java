package com.norravia.olx.api.jarvis.model.payments;

/**
 * A payment transaction as Jarvis reports it.
 */
public class Transaction {

    private Long id;
    private String status;
}
