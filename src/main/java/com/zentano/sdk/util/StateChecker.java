/*
 * Turns a verification State into an exception: REJECTED throws VerificationRejectedException
 * carrying the seconds until CalendarUtils.nextOccurrence(now, 6, 20), UPDATES_REQUIRED throws a
 * Retrofit HttpException for status 426, and null or any other state returns normally.
 */
package com.zentano.sdk.util;

import com.zentano.sdk.State;
import com.zentano.sdk.exceptions.VerificationRejectedException;

import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class StateChecker {

	/**
	 * Throws the exception that matches the given verification state.
	 */
	public static void verify(State verificationState) {
		if (verificationState == null) return;

		switch (verificationState) {
			case REJECTED: {
				Calendar now = Calendar.getInstance();
				long next = CalendarUtils.nextOccurrence(now, 6, 20).getTimeInMillis() - now.getTimeInMillis();
				// Integer division truncates, so 90500 ms gives 90 seconds.
				throw new VerificationRejectedException((int) (next / 1000), true);
			}
			case UPDATES_REQUIRED: {
				Response<Object> response = Response.error(426, ResponseBody.create(MediaType.parse("mock"), ""));
				throw new HttpException(response);
			}
			default:
				return;
		}
	}
}
