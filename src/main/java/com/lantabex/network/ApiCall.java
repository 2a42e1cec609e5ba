/*
 * Sends a form-encoded POST request on an AsyncTask and hands the Gson-parsed body to an
 * APIListener. call stores the listener and target type in fields, builds the request body and
 * starts an APITask. doInBackground performs the HTTP exchange through doServiceCallAndParseJSON,
 * and onPostExecute parses the result and calls the listener on the thread where AsyncTask
 * delivers results. Because the listener and type live on the instance, a second call on the same
 * ApiCall replaces them before the first reply arrives, so each request needs its own instance.
 */
package com.lantabex.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiCall {

    private APIListener listener;
    private Class type;
    private Context ctx;
    private String method;

    public ApiCall(){
        super();
    }


    /**
     * params alternates names and values; an odd length leaves the body empty, and null or empty
     * values are skipped, so {"a","1","b","","c","x y"} gives "a=1&c=x%20y". Only values are
     * encoded.
     */
    public  void call(Context ctx, String method, String url, String[] params, Class type, APIListener listener) {

        this.ctx = ctx;
        this.listener= listener;
        this.method = method;
        this.type = type;

        StringBuilder postData = new StringBuilder();
        if(params != null && params.length % 2 == 0){
            for(int i=0;i<params.length;i+=2){
                String val = params[i+1];
                if(val != null && !"".equals(val)){
                    if(postData.toString().trim().length() != 0) postData.append("&");
                    postData.append(params[i]).append("=").append(Uri.encode(params[i+1]));
                }
            }
        }

        APITask task = new APITask();
        task.execute(url,postData.toString());
    }



    /**
     * Returns the response lines joined without line breaks, or null when the status is not 200 or
     * any exception occurs; doInBackground treats null as failure.
     */
    private String doServiceCallAndParseJSON(String apiUrl, String postData){

        String jsonResult = "";
        HttpURLConnection urlConnection = null;

        try {
            URL url = new URL(apiUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(postData);
            writer.flush();
            writer.close();
            os.close();

            // Only status 200 counts as success; any other status, including other 2xx codes,
            // returns null.
            int responseCode=urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                InputStream is = urlConnection.getInputStream();
                BufferedReader br=new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line=br.readLine()) != null) {
                    jsonResult+=line;
                }
                br.close();
                is.close();
                urlConnection.disconnect();
                os.close();

                return jsonResult;
            }
            else {
                urlConnection.disconnect();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (urlConnection != null) urlConnection.disconnect();
            return null;
        }
    }

    private class APITask extends AsyncTask<String, Void, RawResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected RawResponse doInBackground(String... params) {

            RawResponse rawResp = new RawResponse();

            String url = params[0];
            String urlParameters = params[1];

            String data = doServiceCallAndParseJSON(url, urlParameters);
            if(data == null){
                rawResp.ok = false;
                rawResp.data = "No se pudo recuperar la información...";
            }else{
                rawResp.ok = true;
                rawResp.data = data;
            }
            return rawResp;
        }
        @Override
        protected void onPostExecute(RawResponse rawResp) {
            if(rawResp.ok){
                try{
                    Gson gson = new Gson();
                    Object obj = gson.fromJson(rawResp.data, type);
                    if(obj == null){
                        listener.onError("Llamado exitoso pero error en el parsing de la respuesta.");
                    } else{
                        listener.onSuccess(obj);
                    }
                }catch(Exception exc){
                    exc.printStackTrace();
                    rawResp.ok = false;
                    listener.onError("Llamado exitoso pero error en el parsing de la respuesta " +
                            exc.getMessage());
                }
            } else{
                listener.onError("Error en el llamado al servicio. Ver mensaje anterior.");
            }
        }
    }

    /**
     * Carries the outcome from the background thread: ok plus either the body or an error message.
     */
    private class RawResponse{
        public boolean ok = false;
        public String data;
    }
}
