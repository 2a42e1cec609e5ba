package com.lantabex.network.canales;

/**
 * Holds only endpoint URL constants and cannot be subclassed.
 */
public final class ServerSideCanalesEndpoints {

    /**
     * The system property canales.server points it at another server.
     */
    private static final String SERVER = System.getProperty("canales.server", "https://pay.service.example/");

    public static final String GET_PROGRAMACION_INFO = SERVER + "dfservices/pdata/InfoProgramacionChannelService.php";

}
