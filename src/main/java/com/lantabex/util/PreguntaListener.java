/*
 * Single-method callback that receives a boolean answer through onRespuesta.
 */
package com.lantabex.util;

public interface PreguntaListener {
    void onRespuesta(boolean respuesta);
}
