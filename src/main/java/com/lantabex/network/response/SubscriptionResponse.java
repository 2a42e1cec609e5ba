/*
 * Server reply pairing a message and client id with the subscription it created or found.
 */
package com.lantabex.network.response;

import java.io.Serializable;

public class SubscriptionResponse implements Serializable{

    public String message;

    public String idCliente;

    public SubscriptionInfo subscription;

    /**
     * Builds a multi-line summary with Spanish labels. It reads subscription and its createdAt
     * directly, so both must be non-null or a NullPointerException is thrown.
     */
    @Override
    public String toString() {
        String str = "";
        str += "ID Cliente: " + idCliente + "\n";
        str += "ID Suscripción: " + subscription.id + "\n";
        str += "Plan: " + subscription.planId + "\n";
        str += "Precio: " + subscription.price+ "\n";
        str += "Estado: " + subscription.status+ "\n";
        str += "Fecha de Creación: " + subscription.createdAt.date;
        return str;
    }


}
