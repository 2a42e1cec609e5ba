/*
 * Application class that sets up push notifications, Firebase, Google Analytics and Crashlytics
 * with Answers in onCreate, then exposes itself through a static instance so screens can report
 * logins, sign-ups, custom events and screen views. Each tracking call fans the same data out to
 * several analytics back ends. Besides tracking, it keeps state in memory for the whole process:
 * when a video ad was last shown and whether the initial ad is pending, the premium and logged
 * flags taken from a login response, and which named lists have been refreshed. It also decrypts
 * Base64 DES strings with lazily built key material, passes URLs and email addresses through
 * unchanged, and collects Appodeal native ads.
 */
package com.lantabex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.lantabex.network.login.LoginResponseInfo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AnalyticsApplication extends MultiDexApplication{

		//Tracking GA
		private Tracker mTracker;
		//Firebase Tracking
		private FirebaseAnalytics mFirebaseAnalytics;

		/**
		 * Synchronized so that concurrent first callers share one tracker, created from the
		 * tracking id string resource.
		 */
		public synchronized Tracker getDefaultTracker() {
				if (mTracker == null) {
						GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
						mTracker = analytics.newTracker(getString(R.string.GA_tracking_id));
				}
				return mTracker;
		}

		/**
		 * Assigned in onCreate, so getInstance returns null before the application has been
		 * created.
		 */
		private static AnalyticsApplication instance;

		/*COntexto sobre el cual se creo la aplicacion*/
		private static Context mContext;

		@Override
		protected void attachBaseContext(Context base) {
				super.attachBaseContext(base);
				MultiDex.install(this);
		}

		public static AnalyticsApplication getInstance() {
				return instance;
		}

		@Override
		public void onCreate() {
				super.onCreate();

				// Set before any SDK starts, so code that runs during the initialisation below can
				// already reach the instance.
				instance = this;

				mContext = getApplicationContext();

				// Notifications are shown even while the app is in the foreground, and the device
				// unsubscribes when the user turns notifications off.
				OneSignal.startInit(this)
								.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
								.unsubscribeWhenNotificationsAreDisabled(true)
								.init();

				//analitica con firebase
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

				mTracker = getDefaultTracker();

				//enviar estadistica a GA
				if(mTracker != null){mTracker.send(new HitBuilders.ScreenViewBuilder().build());}

				// Fabric must be initialised before the Answers.getInstance calls in the tracking
				// methods below.
				Fabric.with(this, new Crashlytics(), new Answers());

		}



		/**
		 * Depends on onCreate having set mFirebaseAnalytics. The mail goes to Firebase as
		 * "content" and to Answers as a custom attribute, and the login is always reported as
		 * successful.
		 */
		public void trackLogInEvent(String mail){
				Bundle param = new Bundle();
				param.putString("content", mail);
				//loggeo el evento
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, param);

				//Login con email en Answers
				Answers.getInstance().logLogin(new LoginEvent()
								.putMethod("email")
								.putSuccess(true)
								.putCustomAttribute("mail", mail));
		}

		/**
		 * Same flow as trackLogInEvent, reported as a sign-up.
		 */
		public void trackSignUp(String mail){
				Bundle param = new Bundle();
				param.putString("content", mail);
				//tracker del evento
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, param);

				Answers.getInstance().logSignUp(new SignUpEvent()
								.putMethod("email")
								.putSuccess(true)
								.putCustomAttribute("mail", mail));
		}

		/*Implementamos un evento manuale*/
		public void trackEvent(String category, String action, String label){

				Bundle params = new Bundle();

				// The category and action are joined, so category "menu" with action "open" gives
				// content type "menu_open".
				params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, category + "_" + action);
				params.putString(FirebaseAnalytics.Param.ITEM_NAME, action);
				params.putString(FirebaseAnalytics.Param.ITEM_ID, label);
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);


				// Build and send an Event.
				mTracker = getDefaultTracker();
				// The same three values are also sent to Google Analytics as one event hit.
				mTracker.send(new HitBuilders.EventBuilder()
								.setCategory(category)
								.setAction(action)
								.setLabel(label)
								.build());
		}


		/**
		 * Values compared with the nombre argument of trackScreenname; only TYPE_VIDEO takes the
		 * split-and-event path.
		 */
		public static final String TYPE_VIDEO = "video";
		public static final String TYPE_PANTALLA = "pantalla";

		/**
		 * Always records the screen in Firebase and Google Analytics first, then sends an extra
		 * event chosen by nombre.
		 */
		public void trackScreenname(final Activity pContext, String pScreenName, String nombre){
				mFirebaseAnalytics.setCurrentScreen(pContext, pScreenName, null);
				/** Track screen views called when the user visits each screen. */
				mTracker = getDefaultTracker();

				//agregar tracker
				mTracker.setScreenName(pScreenName);
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());

				if(pScreenName != null){

						// nombre must not be null when pScreenName is non-null, or this call
						// throws.
						if(nombre.equals(TYPE_VIDEO)){
								//El nombre llega como categoria|accion|etiqueta...
								final String[] category_action = pScreenName.split("\\|");
								// Names with fewer than two segments send no event. Example:
								// "peliculas|play|Title|HD" gives category "peliculas", action
								// "play" and label "Title HD " with a trailing space.
								if(category_action != null && category_action.length >=2){

										String label = "";

										for(int i=2;i<category_action.length;i++){
												label += category_action[i]+" ";
										}
										//GA
										getDefaultTracker().send(new HitBuilders.EventBuilder()
														.setCategory(category_action[0])
														.setAction(category_action[1])
														.setLabel(label)
														.build());

										// In Answers the category becomes the content name, the
										// action the content type and the label the id.
										Answers.getInstance().logContentView(new ContentViewEvent()
												.putContentName(category_action[0])
												.putContentType(category_action[1])
												.putContentId(label));
								}
						}else{
								//aqui se envia a Answers
								Answers.getInstance().logContentView(new ContentViewEvent()
												.putCustomAttribute("tipo",nombre)
												.putCustomAttribute("nombre",pScreenName)
								);
						}
				}
		}

		/**
		 * Métodos para interacciación con los add.
		 * */

		private Long ultMillisLastVideoVisit;
		/**
		 * Measured in whole minutes, as compared in mustShowVideo.
		 */
		private int MINUTOS_TOLERANCIA_ADD_VIDEO = 5;

		/*Contexto sobre el cual se creó*/
		public Context getmContext() {return mContext;}
		/*setMetodo de contexto*/
		public void setmContext(Context mContext) {AnalyticsApplication.mContext = mContext;}

		/*Obtener la ultima fecha del video*/
		private Long getUltMillisLastVideoVisit() {return ultMillisLastVideoVisit;}
		/**
		 * Stays null until markVideoShowed is first called.
		 */
		private void setUltMillisLastVideoVisit(Long ultMillisLastVideoVisit) {this.ultMillisLastVideoVisit = ultMillisLastVideoVisit;}

		/*Marcar que el video ya se mostró*/
		public void markVideoShowed(){setUltMillisLastVideoVisit(System.currentTimeMillis());}

		/*Pueda o no mostrar video*/
		public boolean mustShowVideo(){
				// A null timestamp means no video has been shown yet, so the result is true.
				// Integer division truncates: 4 min 59 s after the last video gives 4 and false,
				// while 5 min 0 s gives 5 and true.
				return getUltMillisLastVideoVisit()==null || ((System.currentTimeMillis() - getUltMillisLastVideoVisit())/(1000*60)) >= MINUTOS_TOLERANCIA_ADD_VIDEO;
		}

		/*Control de si debe o no mostrar un add when is the begin*/
		boolean initialAd = true;
		/**
		 * Starts true, and callers clear it with setInitialAd.
		 */
		public boolean isInitialAd() {return initialAd;}
		public void setInitialAd(boolean initialAd) {this.initialAd = initialAd;}


		//Modulo de seguridad
		/**
		 * Métodos de DesEncrypcion
		 * */

		private Zenith zenithUk;
		private Zenith zenithAu;

		/**
		 * Built once from the R.string.uk resource, then reused by every decrypt call.
		 */
		private Zenith getZenithUk() {
				if(zenithUk == null){
						zenithUk = new Zenith(getBaseContext(),R.string.uk);
				}
				return zenithUk;
		}

		/**
		 * Same lazy pattern as getZenithUk, built from R.string.au and exposed publicly.
		 */
		public Zenith getX() {
				if(zenithAu == null){
						zenithAu = new Zenith(getBaseContext(),R.string.au);
				}
				return zenithAu;
		}

		//DEsencriptado
		private String decrypt(String crypt) throws Exception{
				// Key bytes come from getATR. The plain "DES" transformation leaves the mode and
				// padding to the provider's defaults.
				SecretKeySpec neyYs = new SecretKeySpec(getZenithUk().getATR(), "DES");
				Cipher cipher = Cipher.getInstance("DES");
				cipher.init(Cipher.DECRYPT_MODE, neyYs);
				// The input must be Base64 in the DEFAULT flavor. The plaintext bytes are turned
				// into text with the platform default charset.
				byte[] tmps =  cipher.doFinal(Base64.decode(crypt,Base64.DEFAULT));
				return new String(tmps);
		}

		public String decryptIFNeccesary(String crypt){
				if(crypt != null && crypt.trim().length() > 0 && !crypt.toLowerCase().startsWith("http://") && !crypt.toLowerCase().startsWith("https://") && !(crypt.contains("@") && crypt.trim().matches("\\b[A-Za-z0-9._%+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}\\b"))){
						try {
								return decrypt(crypt);
						} catch (Exception e) {
								e.printStackTrace();
						}
				}
				return crypt;
		}

		//Lista de addNative
		private List<NativeAd> nativeAds;
		/**
		 * Each call requests six ads from Appodeal. A non-empty cached list is extended in place,
		 * while a null or empty one is replaced, so repeated calls keep growing the same list.
		 */
		public List<NativeAd> getNativeAds() {
				if(nativeAds != null && !nativeAds.isEmpty()){
						//quiere decir que ya se inicializa
						nativeAds.addAll(Appodeal.getNativeAds(6));
				}else{
						nativeAds = Appodeal.getNativeAds(6);
				}
				return nativeAds;
		}


		/**
		 *
		 * Modulos de auth
		 * */
		private boolean premium = false;

		public boolean isPremium() {return premium;}
		public void analizeAndSetupIfIsPremium(LoginResponseInfo loginResponseInfo){
				// Both flags are recomputed on every call, so an error response clears them.
				// Premium also needs subs_info with estado equal to 3, and logged needs user_info.
				premium = loginResponseInfo.error_code==0 && loginResponseInfo.subs_info != null && loginResponseInfo.subs_info.estado == 3;
				logged = loginResponseInfo.error_code==0 && loginResponseInfo.user_info != null;
		}
		private boolean logged = false;
		public boolean isLogged() {return logged;}




		public static final String PREF_CACHE = "PREF_CACHE";
		public static final String PREF_VERSION_CODE = "PREF_VERSION_CODE";

		/*Control de escritura de listas*/
		private Map<String,Boolean> mapRefreshedListStatus;
		public boolean mustRefreshList(String listName){
				// Names never marked count as needing a refresh. Once marked, a name returns false
				// for the rest of this instance's life, because the map only ever stores true.
				return getMapRefreshedListStatus().get(listName) == null || !getMapRefreshedListStatus().get(listName);
		}
		public void markListAsRefreshed(String listName){
				getMapRefreshedListStatus().put(listName,true);
		}
		private Map<String, Boolean> getMapRefreshedListStatus() {
				if(mapRefreshedListStatus == null){
						mapRefreshedListStatus = new HashMap<String, Boolean>();
				}
				return mapRefreshedListStatus;
		}

		public static final String PREF_INFO_SUBS = "PREF_INFO_SUBS";
}
