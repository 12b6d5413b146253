/*
 * Sets the JVM-wide http.proxyHost and http.proxyPort properties, so the default proxy selector
 * sends every HTTP call to one MockWebServer. The server answers in the order the responses are
 * enqueued. Each call is checked from both sides: the model list or object that Gson builds, and
 * the Host header and request line the server recorded.
 */
package darkshadow.photo_background_editor.changer.eraser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * The web service calls, pointed at a local server through the JVM's HTTP proxy properties.
 */
public class ApiClientTest {

    private static void assertRequest(MockWebServer server, String host, String url) throws Exception {
        RecordedRequest request = server.takeRequest();
        assertEquals(host, request.getHeader("Host"));
        // A request sent through a proxy carries the absolute URL, so one comparison checks the
        // base URL, the path and the query encoding together.
        assertEquals("GET " + url + " HTTP/1.1", request.getRequestLine());
    }

    @Test
    public void callsReachTheServiceAndComeBackAsModels() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // Three responses for the three calls below, in call order. The empty objects show
            // that a list item needs no fields to be counted.
            server.enqueue(new MockResponse().setBody("[{\"name\":\"a\"},{},{}]"));
            server.enqueue(new MockResponse().setBody("[{}]"));
            server.enqueue(new MockResponse().setBody("{\"count\":1}"));
            ApiInterface royelUni = ApiClient.getRoyelUniClient().create(ApiInterface.class);
            ApiInterface skylight = ApiClient.getSkylightClient().create(ApiInterface.class);

            // execute runs the call on this thread, so each takeRequest afterwards finds the
            // request already recorded.
            assertEquals(3, royelUni.getAppList().execute().body().size());
            assertRequest(server, "www.first-service.example",
                    ApiClient.BASE_URL_ROYELUNI + "darkshadowservice/image_fetch.php");

            assertEquals(1, skylight.getBannerList().execute().body().size());
            assertRequest(server, "www.second-service.example",
                    ApiClient.BASE_URL_SKYLIGHT + "darkshadowservice/image_banner.php");

            // The space and the ampersand in the arguments are encoded as %20 and %26. A raw &
            // would split app_name into a second parameter.
            assertNotNull(royelUni.postAppInstallCount("a.b c", "Photo & Co").execute().body());
            assertRequest(server, "www.first-service.example", ApiClient.BASE_URL_ROYELUNI
                    + "installcount/app_info_darkshadow.php?app_package=a.b%20c&app_name=Photo%20%26%20Co");
        } finally {
            // Cleared in finally because the properties are process-wide and would send other
            // tests' HTTP traffic to a server that has been shut down.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.shutdown();
        }
    }
}
