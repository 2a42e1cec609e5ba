/*
 * Callback with one method, invoked without arguments when a task finishes.
 */
package com.lantabex;

public interface IFinishTaskListener {
		void onFinishTask();
}
