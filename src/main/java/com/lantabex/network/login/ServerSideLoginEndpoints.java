/*
 * URL constants for the login, registration and pack services, each built by appending a path to
 * one fixed server base.
 */
package com.lantabex.network.login;

public final class ServerSideLoginEndpoints {

    private static final String SERVER = "https://pay.service.example/";

    public static final String LOGIN = SERVER + "/dfservices/LoginService.php";
    public static final String REGISTRACION = SERVER + "/dfservices/RegistroService.php";
    public static final String PACKS = SERVER + "/dfservices/PackSuscriptionService.php";


}
