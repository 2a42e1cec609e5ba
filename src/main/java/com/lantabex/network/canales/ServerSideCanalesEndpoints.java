package com.lantabex.network.canales;

/**
 * Holds only endpoint URL constants and cannot be subclassed.
 */
public final class ServerSideCanalesEndpoints {

    private static final String SERVER = "https://pay.service.example/";

    public static final String GET_PROGRAMACION_INFO = SERVER + "/dfservices/pdata/InfoProgramacionChannelService.php";

}
