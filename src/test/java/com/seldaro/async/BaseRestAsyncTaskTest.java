package com.seldaro.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldaro.BaseActivity;
import com.seldaro.models.GetLatestAppVersionResponse;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.webapi.EnvironmentConfig;
import com.seldaro.webapi.PetesFreshApiService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;

/** The web API call chain: service → Result → BaseRestAsyncTask callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BaseRestAsyncTaskTest {

    static HttpServer server;
    static final List<String> paths = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (paths) {
                paths.add(path);
            }
            byte[] body = ("{\"ErrorMessage\":{\"ErrorCode\":\"1\"},\"MobileAppVersion\":{\"Androidappversion\":\"1.0.4\"},"
                    + "\"GetClientStores\":[]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.contains("broken") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(EnvironmentConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(EnvironmentConfig.SERVER_PROPERTY);
        server.stop(0);
    }

    /** Runs the task and waits for its callback on the main looper. */
    static <T> Recorder<T> run(Recorder<T> task) throws Exception {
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
                return PetesFreshApiService.getInstance().GetLatestAppVersion("token");
            }
        });
        assertEquals(Looper.getMainLooper().getThread(), task.thread);
        assertNull(task.error);
        assertEquals("1.0.4", task.body.getMobileAppVersion().getAndroidappversion());
    }

    @Test
    public void httpErrorReachesOnFailureOnTheMainThread() throws Exception {
        Recorder<GetLatestAppVersionResponse> task = run(new Recorder<GetLatestAppVersionResponse>() {
            @Override
            protected Result<GetLatestAppVersionResponse> doInBackground(Void... voids) {
                return PetesFreshApiService.getInstance().GetLatestAppVersion("broken");
            }
        });
        assertEquals(Looper.getMainLooper().getThread(), task.thread);
        assertNull(task.body);
        assertNotNull(task.error);
        assertEquals(500, task.error.getResponse().getStatus());
    }

    @Test
    public void settingSendsEachUrlToTheLocalServerByItsPath() {
        PetesFreshApiService service = PetesFreshApiService.getInstance();
        synchronized (paths) {
            paths.clear();
        }
        service.GetLatestAppVersion("t");
        service.GetCompanySettingsAndContactInfoByStoreGroup(new com.seldaro.models.RequestGetCompanySettingsByStoreGroup());
        BaseActivity.flipp_MerchantID = "m1";
        service.getFlyerStoreList("store");
        ResponseGetClientStore stores = service.getClientStore(new com.seldaro.models.CommonPostRequest()).getBody();
        assertNotNull(stores.getGetClientStores());
        synchronized (paths) {
            assertEquals("/services/SSWebRestApi.svc/GetLatestAppVersion/t", paths.get(0));
            assertEquals("/Services/SSWebRestApi.svc/GetCompanySettingsAndContactInfoByStoreGroup", paths.get(1));
            assertEquals("/flyerkit/v3.0/publications/m1", paths.get(2));
            assertEquals("/services/SSWebRestApi.svc/GetClientStores/1", paths.get(3));
        }
    }
}
