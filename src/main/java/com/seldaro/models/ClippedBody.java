/*
 * Holds a card id, a loyalty program id and a merchant id as one mutable value; the constructor
 * sets all three at once, and plain getters and setters change them afterwards.
 */
package com.seldaro.models;

public class ClippedBody {

    String card_id;
    String loyalty_program_id;
    /**
     * Boxed Integer, so unlike an int the merchant id can be left null.
     */
    Integer merchant_id;

    public ClippedBody(String card_id, String loyalty_program_id, Integer merchant_id) {

        this.card_id = card_id;
        this.loyalty_program_id = loyalty_program_id;
        this.merchant_id = merchant_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getLoyalty_program_id() {
        return loyalty_program_id;
    }

    public void setLoyalty_program_id(String loyalty_program_id) {
        this.loyalty_program_id = loyalty_program_id;
    }

    public Integer getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(Integer merchant_id) {
        this.merchant_id = merchant_id;
    }


}
