/*
 * Drives the screens built on ConfiguredWebView with a CalendarWebViewClient, using the app and
 * the backend helpers from Host. The survey screen must ask users who are not logged in to log in,
 * and must hand other pages to a browser. The news screen must show a bundled error page and turn
 * JavaScript alerts into toasts. Saved URL parameters must feed the back key, and ICS downloads
 * must ask for the calendar permission and then open the event editor.
 */
package eu.torvatia.evg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.a.a.d.a;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.time.Instant;

import eu.torvatia.evg.data.AppSettings;
import eu.torvatia.evg.remotedata.RemoteRequestQueue;
import eu.torvatia.evg.remotedata.RequestFactory;
import eu.torvatia.evg.util.CalendarWebViewClient;
import eu.torvatia.evg.util.ConfiguredWebView;

public class WebScreensTest extends Host {

    private static final String NEWS = "https://portal.news-service.example/de/news/";

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.idWebviewLayoutWebview);
    }

    private static CalendarWebViewClient client(Activity activity) {
        // The cast assumes the screen installs a CalendarWebViewClient; any other client would
        // throw a ClassCastException here.
        return (CalendarWebViewClient) shadowOf(webView(activity)).getWebViewClient();
    }

    @Test
    public void surveyLoadsAndAsksNonMembersToLogIn() throws Exception {
        // These are parallel arrays: each dialog button maps to the activity it should start, and
        // null means it starts none. Each click finishes the survey, so every round builds a new
        // one.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        Class<?>[] targets = {SettingsActivity.class, BecomeMemberActivity.class, null};
        for (int i = 0; i < buttons.length; i++) {
            SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
            assertEquals("https://app.union.example/de/umfrage/", shadowOf(webView(survey)).getLastLoadedUrl());
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            idle();
            Intent next = shadowOf(survey).getNextStartedActivity();
            assertEquals(targets[i] == null ? null : targets[i].getName(), next == null ? null : next.getComponent().getClassName());
            assertTrue(survey.isFinishing());
        }
        logIn();
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        // The latest dialog may still be the one dismissed in the loop, so either no dialog or a
        // hidden one counts as not asking.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The survey's own address stays in the WebView, while another page of the same site is
        // sent out as an ACTION_VIEW intent.
        client(survey).onPageStarted(webView(survey), "https://app.union.example/de/umfrage/", null);
        assertNull(shadowOf(survey).getNextStartedActivity());
        client(survey).onPageStarted(webView(survey), "https://www.union.example/tarif/", null);
        Intent browser = shadowOf(survey).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.union.example/tarif/", browser.getDataString());
    }

    @Test
    public void newsShowsErrorsAndAlerts() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        WebView view = webView(news);
        assertEquals(NEWS, shadowOf(view).getLastLoadedUrl());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The client answers it by loading the bundled
        // error page, with the failing URL, URL-encoded, in its ref parameter.
        client(news).onReceivedError(view, -2, "host lookup", NEWS + "details/26");
        assertEquals("file:///android_asset/web/index.html?ref=" + URLEncoder.encode(NEWS + "details/26", "UTF-8"),
                shadowOf(view).getLastLoadedUrl());
        try (InputStream page = news.getAssets().open("web/index.html")) {
            // InputStream.read gives -1 for an empty file, so a positive first byte proves the
            // asset exists and has content.
            assertTrue(page.read() > 0);
        }

        // JsResult has no public constructor, so one is built by reflection around a proxy of its
        // nested receiver interface that returns null for every call.
        Class<?> receiver = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object ignore = Proxy.newProxyInstance(receiver.getClassLoader(), new Class<?>[] {receiver}, (p, m, args) -> null);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class, ReflectionHelpers.ClassParameter.from(receiver, ignore));
        shadowOf(view).getWebChromeClient().onJsAlert(view, NEWS, "Willkommen zurück", result);
        assertEquals("Willkommen zurück", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedParametersAreStoredAndUsedByTheBackKey() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ConfiguredWebView view = (ConfiguredWebView) webView(news);
        // Loading the overview and then the category query saves "275" under the key made of
        // param_save_suffix followed by "category".
        client(news).onPageStarted(view, NEWS, null);
        client(news).onPageStarted(view, NEWS + "?category=275", null);
        AppSettings settings = new AppSettings(app);
        assertEquals("275", settings.getUrlParameter(news.getString(R.string.param_save_suffix) + "category"));

        shadowOf(view).pushEntryToHistory(NEWS + "?category=275");
        shadowOf(view).pushEntryToHistory(NEWS + "details/228");
        // With category and then details in the history, the back key reloads the category address
        // rebuilt from the saved parameters, each one followed by "&": category=275 becomes
        // "?category=275&".
        view.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(NEWS + "?category=275&", shadowOf(view).getLastLoadedUrl());

        client(news).onPageStarted(view, NEWS, null);
        // Visiting the plain overview again resets the saved category to an empty string.
        assertEquals("", settings.getUrlParameter(news.getString(R.string.param_save_suffix) + "category"));
    }

    @Test
    public void calendarFileOpensTheEventEditor() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The address is built from the evg.backend property, so the ICS file is requested from
        // the local backend.
        String ics = System.getProperty("evg.backend") + "/termine/betriebsversammlung.ics";
        client(news).shouldInterceptRequest(webView(news), ics);
        // Without WRITE_CALENDAR the client only requests it; Robolectric records the request and
        // the REQUEST_PERMISSIONS activity it starts.
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(news).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(news).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // After the grant, the same interception fetches the file and opens ACTION_EDIT with the
        // event's fields, whose times are given here as UTC instants.
        client(news).shouldInterceptRequest(webView(news), ics);
        Intent edit = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals("Betriebsversammlung", edit.getStringExtra("title"));
        assertEquals("Frankfurt Hbf", edit.getStringExtra("eventLocation"));
        assertEquals("Versammlung aller Kollegen", edit.getStringExtra("description"));
        assertEquals(Instant.parse("2026-03-12T09:00:00Z").toEpochMilli(), edit.getLongExtra("beginTime", 0));
        assertEquals(Instant.parse("2026-03-12T12:00:00Z").toEpochMilli(), edit.getLongExtra("endTime", 0));

        // The same file is queued through RemoteRequestQueue with the client passed as the second
        // argument. Its URL names another host and carries a query, yet after runStartedServices
        // the editor opens with the same title.
        a request = new a(RequestFactory.REQUEST_GENERIC);
        request.a("eu.torvatia.evg.extra.icsurl", "https://app.company.example/termine/betriebsversammlung.ics?id=1&download&lang=");
        RemoteRequestQueue.getInstance(news).a(request, client(news));
        runStartedServices();
        assertEquals("Betriebsversammlung", shadowOf(news).getNextStartedActivity().getStringExtra("title"));
    }
}
