package com.lantabex.util;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Archivos privados de la aplicacion.
 */
public class FileManager {

    /**
     * Writes content to the app's private file of that name, replacing what it held.
     */
    public static void createFile(Context context, String name, String content) {
        try {
            FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            fos.write(content.getBytes("UTF-8"));
            fos.close();
        } catch (IOException e) {
            Log.e("FileManager", "No se pudo escribir " + name, e);
        }
    }
}
