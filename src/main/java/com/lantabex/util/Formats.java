/*
 * Formats a Date for display as day/month/year with 24-hour time, with a new formatter each call.
 */
package com.lantabex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formatos de fecha de la aplicacion.
 */
public class Formats {

    private static final String FORMAT_UI = "dd/MM/yyyy HH:mm:ss";

    public static String parseDateToStringUI(Date date) {
        return new SimpleDateFormat(FORMAT_UI).format(date);
    }
}
