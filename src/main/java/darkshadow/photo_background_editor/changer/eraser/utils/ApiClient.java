/*
 * Lazily builds and caches one Retrofit client per base URL, each decoding JSON responses with
 * Gson, so callers can create service interfaces from the returned client.
 */
package darkshadow.photo_background_editor.changer.eraser.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL_ROYELUNI = "http://www.first-service.example/";
    public static final String BASE_URL_SKYLIGHT = "http://www.second-service.example/";
    private static Retrofit retrofitRoyal = null;
    private static Retrofit retrofitSky = null;

    public static Retrofit getRoyelUniClient() {
        // The client is built on the first call and reused afterwards, so every caller shares the
        // same instance and its settings.
        if (retrofitRoyal == null) {
            retrofitRoyal = new Retrofit.Builder()
                    .baseUrl(BASE_URL_ROYELUNI)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofitRoyal;
    }

    public static Retrofit getSkylightClient() {
        // This follows the same lazy pattern as above but targets the second host.
        if (retrofitSky == null) {
            retrofitSky = new Retrofit.Builder()
                    .baseUrl(BASE_URL_SKYLIGHT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofitSky;
    }
}
