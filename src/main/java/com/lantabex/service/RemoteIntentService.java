/*
 * Deprecated IntentService that syncs one playlist per request, plus static helpers to fetch
 * remote JSON, read its version and save a downloaded file. downloadPlaylist stores the listener
 * in a static field and starts the service. onHandleIntent queues one UPDATE action in a
 * PlayListHandler, whose finish callback posts a toast and the listener call to the main thread.
 * onDestroy sends a local broadcast carrying the message field.
 */
package com.lantabex.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.lantabex.IFinishTaskListener;
import com.lantabex.ServiceHandler;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
@Deprecated
public class RemoteIntentService extends IntentService {

    private String message = "";
    private int mId = 5240010;
    private NotificationCompat.Builder builder;
    /**
     * Serves as the intent action that onHandleIntent accepts and as the action of the local
     * broadcast sent from onDestroy.
     */
    public static final String DOWNLOAD_PLAYLIST = "com.lantabex.service.action.DOWNLOAD_PLAYLIST";
    public static final String EXTRA_RESULT = "com.lantabex.service.extra.EXTRA_RESULT";

    public static IFinishTaskListener listener;
    
    private static final String EXTRA_PARAM_SERVICE = "com.lantabex.service.extra.EXTRA_PARAM_SERVICE";
    private static final String DATASOURCE = "com.lantabex.service.extra.DATASOURCE";

    public RemoteIntentService() {
        super("RemoteIntentService");
    }

	/**
	 * Starts this service to download the given playlist. If
	 * the service is already performing a task this action will be queued.
	 * 
	 */
	public static void downloadPlaylist(Context context, String dataSource, String extraParamService, IFinishTaskListener listener) {
		Intent intent = new Intent(context, RemoteIntentService.class);
		intent.setAction(DOWNLOAD_PLAYLIST);
		Log.d("DownloadPlayList", dataSource);
		intent.putExtra(DATASOURCE, dataSource);
		intent.putExtra(EXTRA_PARAM_SERVICE, extraParamService);
		// The listener is static, so each call replaces it, and the latest caller's listener
		// receives every later finish callback.
		RemoteIntentService.listener = listener;
		context.startService(intent);
	}
	
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null ) {
            String action = intent.getAction();
            if(DOWNLOAD_PLAYLIST.equals(action)){
            	String source = intent.getStringExtra(DATASOURCE);
            	
                Handler handler = new Handler(Looper.getMainLooper());
            	// The application context is passed, so no progress text is shown, because
            	// UpdateListTask's onProgressUpdate acts only for a ListActivity.
            	PlayListHandler actionsHandler = new PlayListHandler(getApplicationContext(), new PlayListHandler.PlayListHandlerListener() {
					@Override
					public void onFinish() {
						// Posting to the main looper keeps the toast and the listener callback on
						// the UI thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "Lista sincronizada correctamente", Toast.LENGTH_SHORT).show();
								if (listener != null) listener.onFinishTask();
							}
						});
					}
				});
            	
            	//Elimina la lista anterior y la compruebas
            	actionsHandler.add(new PlayListHandler.PlayListAction(source, PlayListHandler.EPlayListAction.UPDATE, null));
            	// startTasksList only launches an AsyncTask for the one queued action, so this
            	// method returns before the sync ends; completion is reported only through
            	// onFinish.
            	actionsHandler.startTasksList();
            }
        }
    }

    @Override
    public void onDestroy() {
    	Intent broadcast = new Intent(DOWNLOAD_PLAYLIST);
        broadcast.putExtra(EXTRA_RESULT, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);    	
        super.onDestroy();
    }
	
    /**
     * Función para recuperar el json remoto.
     * @param url
     * @return 
     */
    public final static String download(String url){
    	String jsonData = null;
    	
    	// A null or empty url skips the request and returns null.
    	if (url != null && url != "" && url.length() > 0) {
    		
    		ServiceHandler serviceClient = new ServiceHandler();    		
    		jsonData = serviceClient.makeServiceCall(url, ServiceHandler.GET);    		  		
    		
    	}
    	
    	return jsonData;
    }    
    
    public final static Integer readPlayListVersion(String jsonData){
    	try {

    		JSONObject json = new JSONObject(jsonData);
    		// For {"version": 3} this gives 3. Malformed or null input, a missing key, or a value
    		// getInt cannot convert prints a stack trace and yields null.
    		return json.getInt("version");
    	} catch (Exception e) {
			e.printStackTrace();
		}    	
    	
    	return null;
    }
    
    /**
     * Downloads and stores a file in file system.
     * 
     * @param context (functions are not part of an activity).
     * @param urlFile url to download.
     * @param fileName destination filename.
     */
    public static void downloadFile(Context context, String urlFile, String fileName){
    	
        // This is only the starting capacity, because the buffer grows as bytes are appended.
        int BUFFER_SIZE = 5000;
        
        try {
            URL url = new URL(urlFile);
            URLConnection cn = url.openConnection();
            
            // Timeouts of 10000 ms; exceeding either throws an IOException, which is logged below.
            cn.setReadTimeout(10000);
            cn.setConnectTimeout(10000);

            InputStream in = cn.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(in);


            ByteArrayBuffer baf = new ByteArrayBuffer(BUFFER_SIZE);
            
            int current = 0;
            // The whole file is held in memory before writing.
            while ((current = bufferedInputStream.read()) != -1) {
                baf.append((byte) current);
            }
            bufferedInputStream.close();

            // MODE_PRIVATE replaces any existing file of that name in the app's private files
            // directory.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                fos.write(baf.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }

        } catch (IOException e) {
            // Failures are only logged, so callers cannot tell whether the file was saved.
            Log.d("DownloadManager", "Error:" + e);
        }    	
    }
    
}
