/*
 * Holds the pack list returned by the server, or an error message and code.
 */
package com.lantabex.network.login;

import java.io.Serializable;

public class PackSuscriptionResponse implements Serializable{
    public PackSubscription[] packs;
    public String error_msg;
    public int error_code;
}
