/*
 * STAND-IN part of the Play In-app Billing v3 helper (see IabHelper): a store purchase, sent to
 * Jarvis as the payment details of its transaction. None is ever made here.
 */
package com.norravia.grog.model.billing;

import java.io.Serializable;

import unnamed.ExtraParams;

public class Purchase implements Serializable, ExtraParams {
}
