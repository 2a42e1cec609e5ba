package com.lantabex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Clase que intercepta los links de listas y videos.
 * Segun la extension de la ruta decide la accion y redirecciona a la pantalla de list
 */
public class InterceptorDeepLinkActivity extends AppCompatActivity {

		public static final String PARAMS_URL="url";
		public static final String PARAMS_ACTION="action";
		public static final String ACTION_ADD_LIST = "addList";
		public static final String ACTION_PLAY_VIDEO = "play";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				Uri data = this.getIntent().getData();
				//Ver accion a tomar
				Intent intento = new Intent(this,ListActivity.class)
								.putExtra(PARAMS_URL,data.toString())
								.putExtra(PARAMS_ACTION,getAction(data.toString()));
				finish();
				startActivity(intento);
		}

		private String getAction(String url){
				//Si la lista termina en M3U
				if(url.toLowerCase().trim().endsWith("m3u") || url.toLowerCase().trim().endsWith("w3u")){
						return ACTION_ADD_LIST;
				}else if(url.toLowerCase().trim().endsWith("m3u8")){
						return ACTION_PLAY_VIDEO;
				}
				//Otro caso bien raro
				return "";
		}
}
