/*
 * Each constructor sets one field, so the other getter always returns null.
 */
package com.seldaro.async;

import retrofit.RetrofitError;

/**
 * Outcome of one web API call: either the parsed response body or the RetrofitError that ended
 * the call, never both.
 */
public class Result<T> {

	private T body;
	private RetrofitError error;

	public Result(T body) {
		this.body = body;
	}

	public Result(RetrofitError error) {
		this.error = error;
	}

	public T getBody() {
		return body;
	}

	public RetrofitError getError() {
		return error;
	}
}
