/*
 * Subscription details from the server; status can be compared with ACTIVE_STATUS, and the
 * creation date stays as raw text.
 */
package com.lantabex.network.response;

import java.io.Serializable;

public class SubscriptionInfo implements Serializable {

    public static String ACTIVE_STATUS = "Active";

    public String id;
    public String planId;
    public String price;
    public String status;
    public CreateATInfo createdAt;

    public static class CreateATInfo implements Serializable{

        public String date;

    }

}
