/*
 * Fetches a url with HttpURLConnection and returns the body as text, using GET when method equals
 * GET and POST for any other value. Connect and read each time out after ten seconds, and a status
 * other than 200 or any exception yields null.
 */
package com.lantabex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Llamadas HTTP simples.
 */
public class ServiceHandler {

    public static final int GET = 1;

    /**
     * Returns the body of a 200 answer, or null on any failure.
     */
    public String makeServiceCall(String url, int method) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is closed with '\n', so a body with CRLF endings comes back with LF.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
