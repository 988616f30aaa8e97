/*
 * Holds a user's billing identity: consumer type, name, surname, tributary identification number
 * and two country ids. It has an empty constructor and is filled through setters. The nested
 * ConsumerType enum gives each consumer type a fixed number.
 */
package com.norravia.olx.api.jarvis.model.payments;

public class UserBillingInfo {

    private Long userId;
    private Integer consumerTypeId;
    private String name;
    private String surname;
    private String tributaryIdentificationNumber;
    private Integer residenceCountryId;
    private Integer countryId;

    public UserBillingInfo() {
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Takes a primitive long and boxes it, so this setter cannot clear userId to null.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Unboxes the stored Integer, so consumerTypeId must be set first or the call throws
     * NullPointerException.
     */
    public int getConsumerTypeId() {
        return consumerTypeId;
    }

    public void setConsumerTypeId(int consumerTypeId) {
        this.consumerTypeId = consumerTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getTributaryIdentificationNumber() {
        return tributaryIdentificationNumber;
    }

    public void setTributaryIdentificationNumber(String tributaryIdentificationNumber) {
        this.tributaryIdentificationNumber = tributaryIdentificationNumber;
    }

    public Integer getResidenceCountryId() {
        return residenceCountryId;
    }

    public void setResidenceCountryId(Integer residenceCountryId) {
        this.residenceCountryId = residenceCountryId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    /**
     * Constants map to 1, 2 and 3 in declaration order, and are read back through getNumericType.
     */
    public enum ConsumerType {
        CONSUMIDOR_FINAL_ARGENTINA(1),
        FACTURA_A_ARGENTINA(2),
        ROL(3);

        private int type;

        ConsumerType(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return type;
        }
    }

}
