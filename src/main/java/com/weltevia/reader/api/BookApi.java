/*
 * Hands out Retrofit services for the backend and for the sign-in host. The backend service is
 * cached together with the URL it was built for. Each getInstance() rereads the setting, so
 * changing reader.api.url at run time rebuilds the service on the next call. The sign-in service
 * is never cached. isAppUrl compares host names only, ignoring scheme, port and path.
 */
package com.weltevia.reader.api;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend service (Retrofit with Gson and the RxJava adapter). The hosts are settings:
 * the system properties reader.api.url (the backend) and reader.sign.url (the sign-in host), so
 * that runs and tests point them at this machine; unset, the hosts the app names are used.
 */
public class BookApi {

    private static final String API_URL = "http://client.api.reader.example/";

    /**
     * Read and written only inside the synchronized methods, together with instanceUrl.
     */
    private static BookApiService instance;
    private static String instanceUrl;

    /** The backend service, rebuilt when its host setting has changed. */
    public static synchronized BookApiService getInstance() {
        String url = setting("reader.api.url", API_URL);
        if (instance == null || !url.equals(instanceUrl)) {
            instance = create(url);
            instanceUrl = url;
        }
        return instance;
    }

    /** A service on the sign-in host: url, or the reader.sign.url setting when it is set. */
    public static BookApiService getInstance(String url) {
        // Built fresh on every call. An unset or empty reader.sign.url means url is used as given.
        return create(setting("reader.sign.url", url));
    }

    /** Drops the backend service, so that the next getInstance() builds it anew. */
    public static synchronized void resetInstance() {
        instance = null;
    }

    /**
     * Whether url is on one of the app's own hosts: the backend's (its default or the setting), the
     * sign-in host's setting, or the host of opened, the page that the app itself opened.
     */
    public static boolean isAppUrl(String url, String opened) {
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        if (page == null) {
            return false;
        }
        // Candidates in order: the built-in backend, the backend setting, the sign-in setting
        // (falling back to the backend default), and opened. For example, with no settings and
        // opened null, only the default backend host matches.
        for (String own : new String[]{API_URL, setting("reader.api.url", API_URL), setting("reader.sign.url", API_URL), opened}) {
            // A null or unparsable candidate is skipped rather than failing the whole check.
            HttpUrl host = own == null ? null : HttpUrl.parse(own);
            if (host != null && host.host().equals(page.host())) {
                return true;
            }
        }
        return false;
    }

    private static String setting(String key, String url) {
        String value = System.getProperty(key);
        // An empty property counts as unset.
        return value == null || value.isEmpty() ? url : value;
    }

    private static BookApiService create(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BookApiService.class);
    }
}
