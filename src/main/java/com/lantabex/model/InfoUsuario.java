/*
 * Serializable bean holding a user id, two Boolean flags and several string fields with the BT
 * suffix, each with a plain getter and setter. It does no validation or conversion.
 */
package com.lantabex.model;

import java.io.Serializable;

/**
 * Being Serializable lets an instance be written to an object stream as a whole. Every field is a
 * boxed or String type, so each one is null until set.
 */
public class InfoUsuario implements Serializable {

    private Integer id;
    /**
     * Boxed Boolean: it is null when never set, so unboxing it directly, as in an if condition,
     * throws a NullPointerException.
     */
    private Boolean premium;
    private Boolean noSubsToAds;
    private String idCliBT;
    private String idSuscBT;
    /**
     * The price is kept as a String, and nothing here parses or checks it as a number.
     */
    private String priceSubsBT;
    private String idPlanSubsBT;
    /**
     * The date is a String with no format enforced by this class.
     */
    private String dateSubsBT;
    private String idStatusSuscBT;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getPremium() {
        return premium;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public Boolean getNoSubsToAds() {return noSubsToAds;}

    public void setNoSubsToAds(Boolean noSubsToAds) {
        this.noSubsToAds = noSubsToAds;
    }

    public String getIdCliBT() {return idCliBT;}

    public void setIdCliBT(String idCliBT) {
        this.idCliBT = idCliBT;
    }

    public String getIdSuscBT() {
        return idSuscBT;
    }

    public void setIdSuscBT(String idSuscBT) {
        this.idSuscBT = idSuscBT;
    }

    public String getPriceSubsBT() {
        return priceSubsBT;
    }

    public void setPriceSubsBT(String priceSubsBT) {
        this.priceSubsBT = priceSubsBT;
    }

    public String getIdPlanSubsBT() {
        return idPlanSubsBT;
    }

    public void setIdPlanSubsBT(String idPlanSubsBT) {
        this.idPlanSubsBT = idPlanSubsBT;
    }

    public String getDateSubsBT() {
        return dateSubsBT;
    }

    public void setDateSubsBT(String dateSubsBT) {
        this.dateSubsBT = dateSubsBT;
    }

    public String getIdStatusSuscBT() { return idStatusSuscBT; }

    public void setIdStatusSuscBT(String idStatusSuscBT) {
        this.idStatusSuscBT = idStatusSuscBT;
    }


}
