/*
 * One subscription pack offer with name, price text and button link; the constructor leaves id at
 * its default zero.
 */
package com.lantabex.network.login;

import java.io.Serializable;

public class PackSubscription implements Serializable {
        public int id;
        public String nombre;
        public String precio;
        public String buttonlink;

        public PackSubscription(String nombre, String precio, String btnlink) {
            this.nombre = nombre;
            this.precio = precio;
            this.buttonlink = btnlink;
        }
    }
