/*
 * Downloads a playlist from a URL, tells an extended M3U text from a JSON document by its first
 * line, parses it and stores the playlist, its categories and their video items through the insert
 * DAOs. persistLista drives the flow. It writes the download to a private temporary file, peeks at
 * its first line, then passes the file name to handleDownloadExtM3u, or to handleDownloadM3U
 * followed by persistPlayList. A finally block deletes the file afterwards. Progress text goes to
 * the given ProgressReceiver. JSON categories are stored recursively, so nested groups refer to
 * their parent category.
 */
package com.lantabex.parser;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lantabex.AnalyticsApplication;
import com.lantabex.R;
import com.lantabex.database.DAO.VideoCategoryInsertDAO;
import com.lantabex.database.DAO.VideoItemInsertDAO;
import com.lantabex.database.DAO.VideoPlayListInsertDAO;
import com.lantabex.model.VideoCategory;
import com.lantabex.model.VideoItem;
import com.lantabex.model.VideoPlayList;
import com.lantabex.service.PlayListHandler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class PersisterListHandler {

    private Context context;
    private AnalyticsApplication application;

    public PersisterListHandler(Context context, AnalyticsApplication application) {
        this.context = context;
        this.application = application;
    }

    /**
     * Throws ParserListaException when the file is empty, its first line is blank, or that line
     * starts neither with #EXTM3U nor with '{'. IOException from downloading or reading
     * propagates.
     */
    public void persistLista(String anUrlM3U, String name, PlayListHandler.ProgressReceiver progressReceiver) throws IOException, ParserListaException {
        progressReceiver.receiveProgress("Obteniendo lista...");

        // A timestamp name keeps each download apart. The file is deleted once it is handled.
        String filename = "" + System.currentTimeMillis();
        // Runs before the try block, so a failed download leaves nothing to delete and the finally
        // block is never reached.
        downloadFile(context, anUrlM3U, filename);
        FileInputStream fis = context.openFileInput(filename);
        final BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        try {
            // An empty download makes ready() false and ends in the "problem recovering data"
            // error.
            if (br.ready()) {
                String tag = br.readLine();
                // The peek reader is closed before dispatch; each handler reopens the file by name
                // and so reads it from the start, header included.
                fis.close();
                br.close();
                if (tag == null || tag.trim().isEmpty()){
                    throw new ParserListaException(new Exception("La url no tiene un formato soportado..."));
                }else if (tag.startsWith("#EXTM3U")){ //Listas EXTM3U
                    handleDownloadExtM3u(anUrlM3U, filename, progressReceiver);
                }else if (tag.startsWith("{")){ //Listas JSON
                    NodoLista nodoLista = handleDownloadM3U(anUrlM3U, filename);
                    persistPlayList(nodoLista, progressReceiver);
                }else {
                    throw new ParserListaException(new Exception("La url no tiene un formato soportado..."));
                }
            }else {
                throw new ParserListaException(new Exception("Hubo un problema al intentar recuperar los datos desde la URL"));
            }
        } finally {
            // Closing again here covers the exception paths; deleteFile runs even when parsing or
            // storing throws.
            br.close();
            context.deleteFile(filename);
        }
    }


    /**
     * Stores the JSON playlist record, marks its decrypted URL as refreshed, and then stores every
     * top-level category.
     */
    private void persistPlayList(NodoLista listaSinProcesar, PlayListHandler.ProgressReceiver progressReceiver) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_cloud_download_white_24)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getString(R.string.downloading_playlist));
        mBuilder.setProgress(0, 0, true);
        // A non-empty version that is not an integer makes Integer.valueOf throw
        // NumberFormatException, and nothing is stored.
        VideoPlayList list = new VideoPlayList(
                listaSinProcesar.name,
                application.decryptIFNeccesary(listaSinProcesar.url),
                listaSinProcesar.author, true,
                listaSinProcesar.groups == null? 0 : listaSinProcesar.groups.length,
                (listaSinProcesar.version != null && !listaSinProcesar.version.isEmpty())? Integer.valueOf(listaSinProcesar.version) : 0
                , "JSON");
        list.setImage(listaSinProcesar.image);
        // Only the construction is used here; the DAO's result is not read, unlike the M3U path.
        new VideoPlayListInsertDAO(list);
        application.markListAsRefreshed(list.getUrl());
        int nroCategorias = (listaSinProcesar.groups == null) ? 0 : listaSinProcesar.groups.length;
        // Example: 3 categories give a step of 100/3+1 = 34 and a maximum of 102, so progress
        // reads 34, 68 and 102 after each category. The +1 makes the last step reach the maximum
        // despite integer division.
        int stepProgress = nroCategorias == 0 ? 0 : 100 / nroCategorias + 1;
        int maxProgress = nroCategorias * stepProgress;
        int initialProgress = 0;
        if (listaSinProcesar.groups != null) {

            int contador = 1;
            for (NodoLista.NodoCategoria categoria : listaSinProcesar.groups) {
                progressReceiver.receiveProgress("Guardando categoría " + contador + " de " + listaSinProcesar.groups.length);
                initialProgress += stepProgress;
                mBuilder.setProgress(maxProgress, initialProgress, false);
                // Top-level categories get the list URL as their list name and no parent.
                recursivePersistCategory(application, listaSinProcesar, listaSinProcesar.url, null, categoria);
                contador++;
            }
        }
    }

    /**
     * Stores one category, then its subcategories depth-first, then its stations as one batch of
     * items. nroCate counts direct subgroups plus stations. Subcategories receive this category's
     * name as listName and the key from calculateParentCatKey as their parent. Items link to the
     * inserted row's id as a string. Null stations are skipped. A flag counts as true only when
     * its text equals "true" ignoring case; a null or empty flag is false.
     */
    private void recursivePersistCategory(AnalyticsApplication application, NodoLista lista, String listName, String parentCat, NodoLista.NodoCategoria aCategory) {
        int nroCate = ((aCategory.groups == null) ? 0 : aCategory.groups.length) + ((aCategory.stations == null)? 0 : aCategory.stations.length);
        VideoCategory category = new VideoCategory(
                aCategory.name,
                aCategory.parental != null && aCategory.parental.equalsIgnoreCase("true"),
                nroCate, listName,
                aCategory.image, aCategory.image);
        if (parentCat != null){
            category.setParentCatId(parentCat);
        }
        VideoCategory result = new VideoCategoryInsertDAO(category).getResult();
        if (aCategory.groups != null){
            for (NodoLista.NodoCategoria subCat : aCategory.groups)
                recursivePersistCategory(application, lista, aCategory.name, category.calculateParentCatKey(), subCat);
        }
        if (aCategory.stations != null && aCategory.stations.length > 0){
            List<VideoItem> listaItems = new ArrayList<VideoItem>();
            for (NodoLista.NodoHoja hoja : aCategory.stations) {
                if (hoja != null) {
                    boolean isHost = hoja.isHost != null && !hoja.isHost.isEmpty() ? Boolean.valueOf(hoja.isHost) : false;
                    boolean isEmbed = hoja.embed != null && !hoja.embed.isEmpty() ? Boolean.valueOf(hoja.embed) : false;
                    boolean isPlayInNatPlayer = hoja.playInNatPlayer != null && !hoja.playInNatPlayer.isEmpty() ? Boolean.valueOf(hoja.playInNatPlayer) : false;
                    String playerType = hoja.playerType;
                    String webviewType = hoja.webviewType;
                    VideoItem item = new VideoItem(
                            hoja.name, application.decryptIFNeccesary(hoja.url),
                            isHost, hoja.referer, "" + result.getId(), hoja.image, lista.url, hoja.image, false, isEmbed, isPlayInNatPlayer, playerType, webviewType);
                    item.setReferer(hoja.referer);
                    item.setUserAgent(hoja.userAgent);
                    listaItems.add(item);
                }
            }
            new VideoItemInsertDAO(listaItems);
        }
    }

    /**
     * Example of naming: host h, port 8080, path /dir/get.php and query ...&type=m3u&output=ts
     * give "h_8080/dir". Removing slashes then yields the file name h_8080dir_m3u_ts.
     */
    private void handleDownloadExtM3u(String anUrlM3U, String anFileName, PlayListHandler.ProgressReceiver progressReceiver) throws IOException {
        // The host and the path's folders name the list; a url without a path gives the host.
        int nameEnd = anUrlM3U.lastIndexOf("/") < anUrlM3U.indexOf("//") + 2 ? anUrlM3U.length() : anUrlM3U.lastIndexOf("/");
        String name = anUrlM3U.substring(anUrlM3U.indexOf("//")+2, nameEnd).replace(":","_");
        // Splits the whole URL on '&', so a type or output placed right after '?' keeps the URL
        // prefix in its key and is not found. A value containing '=' is cut at its second '='.
        String[] strings = anUrlM3U.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String aString : strings) {
            String[] keyValue = aString.split("=");
            if (keyValue.length >= 2) {
                map.put(keyValue[0], keyValue[1]);
            }
        }
        String aType = map.get("type");
        String output = map.get("output");
        String fileName = name + "_" + (aType == null? "" : aType) + "_" + (output == null? "" : output);
        fileName = fileName.replaceAll("/", "");
        FileInputStream fis = context.openFileInput(anFileName);
        try {
            ExtM3uParser parser = new ExtM3uParser(fis);
            Map<String, List<NodoM3U>> mapa = parser.parse();
            savePlaylistM3UExtend(mapa, fileName, anUrlM3U, progressReceiver);
        } finally {
            fis.close();
        }
    }

    /**
     * Returns null without reading the file when the URL is null or empty; otherwise it returns
     * the parser's result, which is null for empty input.
     */
    private NodoLista handleDownloadM3U(String anUrlM3U, String anFileName) throws IOException, ParserListaException {
        if (anUrlM3U != null && anUrlM3U != "" && anUrlM3U.length() > 0) {

            FileInputStream fis = context.openFileInput(anFileName);
            try {
                JSonM3uParser parser = new JSonM3uParser(fis);
                return parser.parse();
            } finally {
                fis.close();
            }
        }
        return null;
    }

    /**
     * Uses ten-second limits for connecting and for each read. The whole body is read into a
     * growing in-memory buffer, starting at 5000 bytes, before anything is written. The file is
     * written in private mode, so an existing file of that name is replaced.
     */
    private void downloadFile(Context context, String anUrl, String anOutputFile) throws IOException {
        URL url = new URL(anUrl);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setReadTimeout(10000);
        urlConnection.setConnectTimeout(10000);

        InputStream inputStream = urlConnection.getInputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        ByteArrayBuffer baf = new ByteArrayBuffer(5000);
        int current = 0;
        try {
            while ((current = bufferedInputStream.read()) != -1) {
                baf.append((byte) current);
            }
        } finally {
            bufferedInputStream.close();
        }
        FileOutputStream fos = context.openFileOutput(anOutputFile, context.MODE_PRIVATE);
        try {
            fos.write(baf.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Stores the M3U playlist record, keeping the inserted result, then one category per group
     * together with that group's items. The playlist and the refresh mark use the decrypted URL,
     * while categories and items keep the raw aUrl. Groups are visited in HashMap order. Items get
     * no referer, the host flag false, and the tvg-logo as image.
     */
    private void savePlaylistM3UExtend(Map<String, List<NodoM3U>> mapa, String name, String aUrl, PlayListHandler.ProgressReceiver progressReceiver) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_cloud_download_white_24)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(context.getString(R.string.downloading_playlist));
        Log.d("savePlaylist", name + " |" + aUrl);
        mBuilder.setProgress(0, 0, true);
        int numeroCategorias = mapa.size();
        String url = application.decryptIFNeccesary(aUrl);
        VideoPlayList list = new VideoPlayList(name, url, "", true, numeroCategorias,0, "IPTV");
        list = new VideoPlayListInsertDAO(list).getResult();
        application.markListAsRefreshed(url);

        // Same step formula as persistPlayList: 4 groups give 100/4+1 = 26 per group and a maximum
        // of 104.
        int stepProgress = numeroCategorias == 0 ? 0 : 100 / numeroCategorias + 1;
        int maxProgress = numeroCategorias * stepProgress;
        int initialProgress = 0;
        int contador = 1;
        for (Map.Entry<String, List<NodoM3U>> entry : mapa.entrySet()) {
            progressReceiver.receiveProgress("Guardando categoría " + contador + " de " + numeroCategorias);
            initialProgress += stepProgress;
            mBuilder.setProgress(maxProgress, initialProgress, false);
            String group = entry.getKey();
            int nroElementos = entry.getValue().size();
            VideoCategory category = new VideoCategory(group, false, nroElementos, aUrl, "", "");
            VideoCategory result = new VideoCategoryInsertDAO(category).getResult();
            List<VideoItem> items = new ArrayList<VideoItem>();
            for (NodoM3U nodo : entry.getValue()) {
                VideoItem item = 	new VideoItem(nodo.getName(), nodo.getUrl(), false ,"", "" + result.getId(), nodo.getUrlImagen(), aUrl, "", false, false, false, null, null);
                items.add(item);
            }
            new VideoItemInsertDAO(items);
            contador++;
        }
    }
}
