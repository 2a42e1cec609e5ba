/*
 * Shows a full-screen dialog with no title that asks for an email address. Both buttons share one
 * click handler, which rejects an empty address with an error dialog and dismisses only for the
 * recover button.
 */
package com.lantabex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lantabex.util.Utils;

public class DialogPasswordRecovery extends Dialog implements View.OnClickListener {

	private EditText textMail;
	public Button ok, cancel;

	public DialogPasswordRecovery(Context context) {
		super(context);
	}

	public void onClick(View v) {
		// The empty check comes first, so pressing cancel while the field is empty also shows the
		// error.
		if (getMail().isEmpty()) {
			Utils.showErrorDialog(getContext(), "Debes ingresar tu correo electr\u00f3nico");
		} else {
			if (v.getId() == R.id.btnRecuperar) {
				dismiss();
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this precedes loading the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.dialog_password_recovery);
		this.textMail = this.findViewById(R.id.editTextMail);
		this.ok = this.findViewById(R.id.btnRecuperar);
		this.cancel = this.findViewById(R.id.btnCancelar);
		this.ok.setOnClickListener(this);
		this.cancel.setOnClickListener(this);
	}

	/**
	 * Works only after onCreate has assigned textMail.
	 */
	public String getMail() {
		return this.textMail.getText().toString();
	}

}
