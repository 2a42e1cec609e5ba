/*
 * Activity that reads a video URL and MIME type from its launching intent and packs them into JSON
 * with an empty subtitle and icon. It writes the JSON to a file named "cast_play" through
 * FileManager. Its menu holds a cast item, and selecting that item only consumes the click.
 */
package com.lantabex;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lantabex.util.FileManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConnectSdkMediaPlayer extends AppCompatActivity {

		public static final String VIDEO_URL = "video_url";
		public static final String VIDEO_MYME_TYPE="mime_type";
		public static final String VIDEO_SUBTITLE_URL = "subtitle_url";
		public static final String VIDEO_ICON = "video_icon";
		public static final String CONNECTABLE_DEVICE = "connectable_device";


		//ConnectSDK
		ViewPager mViewPager;

		//Args for play
		String url;
		String mimeType;

		MenuItem connectItem;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.spinner_view);

				// A missing extra leaves the field null, and that null is what goes into the
				// settings map.
				if(getIntent().getStringExtra(VIDEO_URL) !=  null){
						url = getIntent().getStringExtra(VIDEO_URL);
				}
				if(getIntent().getStringExtra(VIDEO_MYME_TYPE) !=  null){
						mimeType = getIntent().getStringExtra(VIDEO_MYME_TYPE);
				}


				//Create for activity
				Map<String,String> mapSettings = new HashMap<>();
				mapSettings.put(VIDEO_URL,url);
				mapSettings.put(VIDEO_MYME_TYPE,mimeType);
				mapSettings.put(VIDEO_SUBTITLE_URL,"");
				mapSettings.put(VIDEO_ICON,"");

				// Runs on every onCreate, so recreating the activity, for example on rotation,
				// writes the file again.
				FileManager.createFile(this,"cast_play",new JSONObject(mapSettings).toString());
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.connect_sdk_media_player, menu);
				// Keeps the first item of the inflated menu in connectItem.
				connectItem = menu.getItem(0);
				return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				// Handle action bar item clicks here.
				int id = item.getItemId();
				// Returns true so the cast click counts as handled without further action.
				if (id == R.id.action_cast) {
						return true;
				}
				return super.onOptionsItemSelected(item);
		}

}
