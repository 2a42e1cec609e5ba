/*
 * Collects the server script URLs for subscription payments (client token, subscribe, subscription
 * info, plans, cancel), each formed by appending a path to a single shared base address.
 */
package com.lantabex.network;

public final class ServerSideForBraintreeEndpoints {

    public static boolean DEBUG;

    private static final String SERVER = "https://media-service.example";

    public static final String REQUEST_CLIENT_TOKEN = SERVER + "/braintree/requestclienttoken.php";
    public static final String CREATE_SUBSCRIPTION = SERVER + "/braintree/suscribe.php";
    public static final String GET_SUBSCRIPTION_INFO = SERVER + "/braintree/getsubscriptioninfo.php";
    public static final String GET_ALL_PLANS = SERVER + "/braintree/getallplans.php";
    public static final String CANCEL_SUBSCRIPTION = SERVER + "/braintree/cancelsubscription.php";

}
