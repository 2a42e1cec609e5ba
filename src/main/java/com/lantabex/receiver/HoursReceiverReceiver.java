/*
 * Broadcast receiver with an empty constructor and onReceive, so any broadcast delivered to it
 * does nothing.
 */
package com.lantabex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HoursReceiverReceiver extends BroadcastReceiver {
	public HoursReceiverReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
