/*
 * Subclasses supply doInBackground, which returns a Result. onPostExecute runs on the main thread
 * and calls exactly one of onFailure or onSuccess per run.
 */
package com.seldaro.async;

import android.os.AsyncTask;

import retrofit.RetrofitError;

/**
 * A web API call in the background. doInBackground returns the call's Result; back on the main
 * thread the body goes to onSuccess, or the error to onFailure.
 */
public abstract class BaseRestAsyncTask<Params, T> extends AsyncTask<Params, Void, Result<T>> {

	public static final String TAG = BaseRestAsyncTask.class.getSimpleName();

	public abstract void onSuccess(T result);

	public abstract void onFailure(RetrofitError error);

	@Override
	protected void onPostExecute(Result<T> result) {
		// The error alone decides the branch, so a Result without an error goes to onSuccess even
		// when its body is null. result itself must be non-null.
		if (result.getError() != null) {
			onFailure(result.getError());
		} else {
			onSuccess(result.getBody());
		}
	}
}
