/*
 * Checks that BaseRestAsyncTask passes the Result built in doInBackground to onSuccess with its
 * body, or to onFailure with its RetrofitError, and always calls back on the main looper thread.
 * Recorder stores what arrived and the thread it arrived on. run starts the task and keeps the
 * main looper idling until that thread is set.
 */
package com.seldaro.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldaro.BaseActivity;
import com.seldaro.models.GetLatestAppVersionResponse;
import com.seldaro.models.ResponseGetCoupons;
import com.seldaro.stubs.StubServer;
import com.seldaro.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;

/** The web API call chain, against the stand-in: service → Result → callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BaseRestAsyncTaskTest {

    @Before
    public void setUp() {
        StubServer.shared().reset();
    }

    /** Runs the task and waits for its callback on the main looper. */
    static <T> Recorder<T> run(Recorder<T> task) throws Exception {
        // doInBackground runs off the main thread, while the callbacks are expected on the main
        // looper. That looper is idled by hand every 10 ms so a posted callback can run. After 20
        // s the loop gives up; thread then stays null and the test's thread assertion fails.
        task.execute();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (task.thread == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task;
    }

    abstract static class Recorder<T> extends BaseRestAsyncTask<Void, T> {
        T body;
        RetrofitError error;
        /**
         * Whichever callback ran sets this last. A non-null value is what ends the wait in run.
         */
        Thread thread;

        @Override
        public void onSuccess(T result) {
            body = result;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(RetrofitError e) {
            error = e;
            thread = Thread.currentThread();
        }
    }

    @Test
    public void bodyReachesOnSuccessOnTheMainThread() throws Exception {
        Recorder<GetLatestAppVersionResponse> task = run(new Recorder<GetLatestAppVersionResponse>() {
            @Override
            protected Result<GetLatestAppVersionResponse> doInBackground(Void... voids) {
                return PetesFreshApiService.getInstance().GetLatestAppVersion("mobileguest");
            }
        });
        assertEquals(Looper.getMainLooper().getThread(), task.thread);
        assertNull(task.error);
        assertEquals("1.0.4", task.body.getMobileAppVersion().getAndroidappversion());
    }

    @Test
    public void httpErrorReachesOnFailureOnTheMainThread() throws Exception {
        Recorder<ArrayList<ResponseGetCoupons>> task = run(new Recorder<ArrayList<ResponseGetCoupons>>() {
            @Override
            protected Result<ArrayList<ResponseGetCoupons>> doInBackground(Void... voids) {
                // Setting the static token here makes the flyer request carry "expired". It does
                // not match the server's access token, so the call comes back as an HTTP 401 error
                // rather than a body.
                BaseActivity.flipp_access_token = "expired";
                return PetesFreshApiService.getInstance().getFlyerCouponList("9101");
            }
        });
        assertEquals(Looper.getMainLooper().getThread(), task.thread);
        assertNull(task.body);
        assertNotNull(task.error);
        assertEquals(401, task.error.getResponse().getStatus());
    }
}
