/*
 * Login reply: the user's details and subscription state, or an error message and numeric code;
 * the nested types are plain field holders with no logic.
 */
package com.lantabex.network.login;

import java.io.Serializable;

public class LoginResponseInfo implements Serializable{

    public UserInfo user_info;

    public SubsInfo subs_info;

    public String error_msg;

    public int error_code;

    public static class UserInfo implements Serializable{

        public int id;
        public String nombre;
        public String apellido;
        public String email;
        public String passwd;

    }

    public static class SubsInfo implements Serializable{

        public int id;
        public String nombre;
        public int estado;
        public String estado_desc;

    }

}
