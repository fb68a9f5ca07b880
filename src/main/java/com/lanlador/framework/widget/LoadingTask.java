/*
 * AsyncTask base class. onPreExecute may open a cancelable progress dialog; onPostExecute closes
 * it and calls onResult, and onCancelled closes it and shows the failure text. Subclasses supply
 * doInBackground and onResult.
 */
package com.lanlador.framework.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lanlador.framework.pay.core.UiEnv;

/**
 * A background task that shows a progress dialog while it runs and hands its result to onResult.
 * Cancelling the dialog cancels the task, and the failure text is shown then.
 */
public abstract class LoadingTask extends AsyncTask<Object, Object, Object> {
	private final Activity activity;
	private final String loadingMessage;
	private final String failMessage;
	private final boolean showDialog;
	/**
	 * Non-null only while the dialog is open; it stays null when showDialog is false.
	 */
	private ProgressDialog dialog;

	public LoadingTask(Activity activity, String loadingMessage, String failMessage) {
		this(activity, loadingMessage, failMessage, true);
	}

	public LoadingTask(Activity activity, int loadingMessage, int failMessage) {
		this(activity, loadingMessage, failMessage, true);
	}

	/** With showDialog false the task runs without the progress dialog. */
	public LoadingTask(Activity activity, int loadingMessage, int failMessage, boolean showDialog) {
		// Resolves both resource ids to text when the task is created.
		this(activity, activity.getString(loadingMessage), activity.getString(failMessage), showDialog);
	}

	private LoadingTask(Activity activity, String loadingMessage, String failMessage, boolean showDialog) {
		this.activity = activity;
		this.loadingMessage = loadingMessage;
		this.failMessage = failMessage;
		this.showDialog = showDialog;
	}

	/** Receives what doInBackground returned, on the main thread, after the dialog is closed. */
	public abstract void onResult(Object result);

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(loadingMessage);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					// cancel(true) interrupts the work, and AsyncTask then calls onCancelled
					// instead of onPostExecute.
					cancel(true);
				}
			});
			dialog.show();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		closeDialog();
		onResult(result);
	}

	@Override
	protected void onCancelled() {
		closeDialog();
		UiEnv.showMessage(activity, failMessage);
	}

	private void closeDialog() {
		// With no dialog, or one already closed, this only clears the reference.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
