/*
 * Firebase Cloud Messaging service that logs each newly issued registration token under the
 * FIREBASE tag and hands incoming messages to the base class unchanged.
 */
package com.lantabex.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class DFFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Log.i("FIREBASE", "TOKEN: " + token);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
	}

}
