package com.lantabex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.provider.Settings;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.lantabex.R;
import com.lantabex.database.DAO.FindUserDAO;
import com.lantabex.model.InfoUsuario;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Clase de uso general.
 */
public class Utils {
    /**
     * Matches one address whose last part has 2 to 4 letters, so an address ending in ".museum"
     * does not match. The \b anchors let find() pick an address out of longer text.
     */
    public static final String REG_EXP_MAIL = "\\b[A-Za-z0-9._%+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}\\b";

    private static final String TAG = "Utils";

    /**
     * Holds static helpers only and is never instantiated.
     */
    private Utils() {
    }

    /**
     * Devuelve un Point con la informacion del tamaño actual de pantalla.
     *
     * @return El ancho y alto de la pantalla.
     */
    public static Point getDisplaySize(Context context) {
        // Width and height follow the current rotation, so they swap when the device turns.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int ancho = display.getWidth();
        int alto = display.getHeight();

        return new Point(ancho, alto);
    }

    /**
     * Devuelve true si la orientación del dispositivo es vertical.
     */
    public static boolean isOrientationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Mostrar un dialogo de error con solamente el mensaje como parametro.
     *
     * @param msg El mensaje del dialogo.
     */
    public static void showErrorDialog(Context context, String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.error);
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.setIcon(R.drawable.ic_action_alerts_and_states_warning);
        alert.create().show();
    }

    /**
     * Mostrar un dialogo de error con el mensaje y un listener como parametros.
     *
     * @param msg El mensaje del dialogo.
     */
    public static void showErrorDialog(Context context, String msg, final OkPressedListener listener) {
        // The listener must not be null. It runs after the dialog is cancelled, once per OK press.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.error);
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                listener.onOKPressed();
            }
        });
        alert.setIcon(R.drawable.ic_action_alerts_and_states_warning);
        alert.create().show();
    }

    /**
     * Mostrar un dialogo con solamente el mensaje como parametro.
     *
     * @param msg El mensaje del dialogo.
     */
    public static void showInfoDialog(Context context, String msg) {
        // Info dialogs carry no icon, unlike the error dialogs.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.atencion);
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }

    /**
     * Mostrar un dialogo con el mensaje y un listener como parametros.
     *
     * @param msg El mensaje del dialogo.
     */
    public static void showInfoDialog(Context context, String msg, final OkPressedListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.atencion);
        alert.setMessage(msg);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                listener.onOKPressed();
            }
        });
        alert.create().show();
    }

    /**
     * Crear un dialog con dos opciones.
     *
     * @param title   El titulo del dialog.
     * @param msg     El mensaje del dialog.
     * @param textPN  La cadena de texto de las opciones. (positivo, negativo)
     * @param listen  El listener para manejar la respuesta.
     * @return El AlertDialog si necesita cambiar alguna propiedad.
     */
    public static AlertDialog createDialogWithTwoOptions(Context context, String title, String msg, int textPN, int textNP, final PreguntaListener listen) {
        // The button texts and answers are crossed. The positive button shows textNP and reports
        // false, and the negative button shows textPN and reports true. With a null listener both
        // buttons only close the dialog. Closing it with back or a touch outside reports nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(msg).setCancelable(true).
                setPositiveButton(textNP, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listen != null)
                            listen.onRespuesta(false);
                    }
                })
                .setNegativeButton(textPN, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listen != null)
                            listen.onRespuesta(true);
                    }
                });
        return builder.create();
    }

    /**
     * Crear un dialog con dos opciones.
     *
     * @param title   El titulo del dialog.
     * @param msg     El mensaje del dialog.
     * @param textPN  La cadena de texto de las opciones. (positivo, negativo)
     * @param listen  El listener para manejar la respuesta.
     * @return El AlertDialog si necesita cambiar alguna propiedad.
     */
    public static AlertDialog createDialogWithTwoOptions(Context context, String title, String msg, String textPN, String textNP, final PreguntaListener listen) {
        // Wired the same way as the int overload, but takes literal texts instead of resource ids.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setMessage(msg).setCancelable(true).
                setPositiveButton(textNP, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listen != null)
                            listen.onRespuesta(false);
                    }
                })
                .setNegativeButton(textPN, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (listen != null)
                            listen.onRespuesta(true);
                    }
                });
        return builder.create();
    }

    /**
     * Mostrar un dialog con mensaje de error usando custom title.
     *
     * @param idTexto El id de la cadena.
     */
    public static void showOopsDialog(Context context, int idTexto) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(R.string.oops);
        alert.setMessage(context.getString(idTexto));
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.setIcon(R.drawable.ic_action_alerts_and_states_warning);
        alert.create().show();
    }

    /**
     * Devuelve el nombre de la version del apk instalado.
     *
     * @return El version name o null si ha ocurrido algun error.
     */
    public static String getAppVersionName(Context context) {
        // Stays null on any failure, such as the package not being found.
        String version = null;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Mostrar un Toast en pantalla.
     *
     * @param idString El id de la cadena.
     */
    public static void showToast(Context context, int idString) {
        Toast.makeText(context, context.getString(idString), Toast.LENGTH_LONG).show();
    }

    /**
     * Formatear el tiempo en millis a String. Formato HH:MM:SS o MM:SS.
     */
    public static String formatMillis(int milis) {
        // Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, formatted "1:02:05".
        // 65000 ms gives "1:05" with no hour field. Any remainder below one second is dropped.
        int seconds = milis / 1000;
        int horas = seconds / 3600;
        seconds %= 3600;
        int minutos = seconds / 60;
        seconds %= 60;

        // Hours are never padded. Minutes are padded to two digits only when hours are shown.
        return horas > 0 ? String.format("%d:%02d:%02d", horas, minutos, seconds) : String.format("%d:%02d", minutos, seconds);
    }

    /**
     * Convierte un bitmap a string.
     */
    public static String bitMapToString(Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. Any failure yields an empty
            // string, not null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            // DEFAULT inserts line breaks in the output. stringToBitMap decodes with the same
            // flag.
            return Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Convierte un String a bitmap.
     */
    public static Bitmap stringToBitMap(String encodedString) {
        try {
            // Invalid Base64 throws and ends in null. Valid Base64 that is not an image also
            // yields null from decodeByteArray.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public static final String SEPARATOR = "##";

    /**
     * These are markers of the extended M3U playlist format: #EXTINF lines with group-title and
     * tvg-logo attributes, and the title after a comma. The TAG_MAP_ values are map keys, not
     * playlist text.
     */
    public static final String TAG_ITEM = "#EXTINF:";
    public static final String TAG_GROUP = "group-title=";
    public static final String TAG_IMAGE = "tvg-logo=";
    public static final String TAG_TITTLE = ",";
    public static final String TAG_MAP_TITTLE = "title";
    public static final String TAG_MAP_VIDEO = "url";
    public static final String TAG_MAP_IMAGE = "image";
    public static final String TAG_MAP_GROUP = "channel";

    /**
     * Limpia un string eliminando los caracteres especiales y dejando letras y numeros.
     */
    public static String cleanString(String str) {
        // Null comes back as null. Non-ASCII letters are removed too, so "Canal_1 España" becomes
        // "Canal1Espaa".
        if (str == null)
            return str;
        else
            return str.replaceAll("[^a-zA-Z0-9]", "");
    }

    /**
     * Verifica si un dispositivo tiene disponible los servicios de google play.
     *
     * @return El estado del servicio (ConnectionResult class result).
     */
    public static int checkGooglePlayServiceAvailability(Context context) {
        // 0 (ConnectionResult.SUCCESS) means the services are available. Any other code gives the
        // reason they are not.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public static boolean isUsuarioPremium() {
        final InfoUsuario user = new FindUserDAO().getResult();
        if (user == null) {
            // Sin usuario guardado se asume que no es premium
            return false;
        }
        final Boolean premium = user.getPremium();
        return premium;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID differs per app signing key and user since Android 8, and a factory reset
        // changes it.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Devolver un Date con hora de España
     *
     * @return Date con hora de España
     */
    public static Date getAhoraInSpainTimeZone() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Madrid"));
        return calendar.getTime();
    }

    /**
     * Suma un dia a una fecha indicada.
     *
     * @param fecha Fecha a la que se le sumara 1 dia.
     * @return Fecha con 1 dia mas que le mandaron por parametro.
     */
    public static Date sumar1Dia(Date fecha) {
        // Adds a fixed 86,400,000 ms, not a calendar day. Across a daylight-saving change the
        // local clock time moves by an hour.
        return new Date(fecha.getTime() + 1000L * 60 * 60 * 24);
    }

    /**
     * Codificar un string para insertarlo en la base de datos de forma segura.
     * Se usa escapeTextForDb(string) para convertir un String en algo entendible de cara a analizarlo por un motor SQL
     */
    public static String escapeTextForDB(String text) {
        // Doubles each single quote, so "O'Neil" becomes "O''Neil". The text must not be null.
        return text.replaceAll("\'", "\'\'");
    }
}
