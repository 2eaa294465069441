/*
 * Sends device information to the backend on a background thread through
 * PetesFreshApiService.UpdateDeviceInfo. While the call runs it shows a transparent,
 * non-cancelable progress dialog. Both onSuccess and onFailure dismiss that dialog and clear the
 * field. onSuccess also logs a tracking event that includes the stored device token.
 */
package com.seldaro.async;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.seldaro.R;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.RequestUpdateDeviceInfo;
import com.seldaro.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class UpdateDeviceInfoAsync extends BaseRestAsyncTask<Void, CommonResponse> {
	Context context;
	RequestUpdateDeviceInfo requestUpdateDeviceInfo;
	Dialog progressbarfull;

	public UpdateDeviceInfoAsync(Context context, RequestUpdateDeviceInfo requestUpdateDeviceInfo) {
		this.context = context;
		this.requestUpdateDeviceInfo = requestUpdateDeviceInfo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is built in onPreExecute, which runs on the UI thread; requestWindowFeature
		// has to come before setContentView, or Android throws.
		progressbarfull = new Dialog(context);
		progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressbarfull.setContentView(R.layout.full_process_dialog);
		progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Back presses cannot close the dialog, so only the success or failure callbacks remove
		// it.
		progressbarfull.setCancelable(false);
		progressbarfull.show();
	}

	@Override
	public void onFailure(RetrofitError e) {
		// The null check and the nulling after dismiss make any later dismiss a no-op. Errors
		// thrown while dismissing are caught and printed, for example when the window is already
		// gone.
		if (progressbarfull != null) {
			try {
				progressbarfull.dismiss();
				progressbarfull = null;
			} catch (final Exception exception) {
				exception.printStackTrace();
			} catch (final Error error) {
				error.printStackTrace();
			}
		}
	}

	@Override
	protected Result<CommonResponse> doInBackground(Void... voids) {
		// Runs off the main thread and returns the service's Result wrapper for the base task to
		// handle.
		return PetesFreshApiService.getInstance().UpdateDeviceInfo(requestUpdateDeviceInfo);
	}

	@Override
	public void onSuccess(CommonResponse result) {
		if (progressbarfull != null) {
			try {
				progressbarfull.dismiss();
				progressbarfull = null;
			} catch (final Exception e) {
				e.printStackTrace();
			} catch (final Error e) {
				e.printStackTrace();
			}
		}
		// The event label joins "Update Device Info " with the device token read from preferences.
		Utility.trackEvent(getClass().getSimpleName(),"Update Device Info " + PrefUtils.getPrefDeviceToken(context), "Device info updated");
	}
}
