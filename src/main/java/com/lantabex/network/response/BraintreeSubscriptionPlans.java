/*
 * Holds a list of subscription plans, each with id, name, description, merchant id, price text and
 * currency code, all as strings.
 */
package com.lantabex.network.response;

import java.io.Serializable;

public class BraintreeSubscriptionPlans implements Serializable{


    public BTSPlan[]  planes;

    public class BTSPlan implements Serializable{

        public String id;
        public String name;
        public String description;
        public String merchantId;
        public String price;
        public String currencyIsoCode;

    }
}
