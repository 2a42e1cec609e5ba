/*
 * Server reply carrying a success flag and a client token string.
 */
package com.lantabex.network.response;

import java.io.Serializable;

public class ClientTokenResponse implements Serializable{

    public boolean ok;

    public String clientToken;

}
