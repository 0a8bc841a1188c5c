package eu.torvatia.evg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import eu.torvatia.evg.R;
import eu.torvatia.evg.data.AppSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class CalendarWebViewClient extends WebViewClient implements com.a.a.d.b.b_2 {
	
    private ProgressBar progressBar = null;
    private TextView loadingText = null;
    private boolean hasLoadingViews = false;
    private AppSettings settings = null;
    private Context context = null;
    private Activity activity = null;

    private String[] saveParams = null; // url query params to save

    public CalendarWebViewClient(Context context) {
        if(context != null) {
            try {
                this.context = context;
                this.activity = (Activity) this.context;
                this.settings = new AppSettings(context);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Parses the query part of a URL into decoded name/value pairs
    private HashMap<String, String> parseQuery(String query) {
        String[] pairs = query.split("\\?"); // first only
        HashMap<String, String> query_pairs = new HashMap<String, String>();
        try {
            if( pairs.length > 1 ) {
                String[] qs = pairs[1].split("&");
                for(String qv : qs){
                    String[] splitted = qv.split("=", 2);
                    String key = URLDecoder.decode(splitted[0], "UTF-8");
                    String value = "";
                    if(splitted.length > 1)
                        value = URLDecoder.decode(splitted[1], "UTF-8");
                    query_pairs.put(key, value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query_pairs;
    }

    public void setLoadingViews(ProgressBar progressBar, TextView loadingText) {
        if (progressBar != null && loadingText != null) {
            this.loadingText = loadingText;
            this.progressBar = progressBar;
            this.hasLoadingViews = true;
        }
    }

    @Override
    public void a(com.a.a.d.a request) {
        Toast.makeText(this.activity, "Laden des Termins fehlgeschlagen", Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(com.a.a.d.a request, int statusCode) {
        Toast.makeText(this.activity, "Laden des Termins fehlgeschlagen", Toast.LENGTH_LONG).show();
    }

    /**
     * Imports the ICS data delivered in the result bundle.
     * @param request The request
     * @param b The arguments
     */
    @Override
    public void a(com.a.a.d.a request, Bundle b) {

        if (b.containsKey("eu.torvatia.evg.extra.requestIcsResult") && activity != null) {
            String ics = b.getString("eu.torvatia.evg.extra.requestIcsResult");

            if(ics != null && ics.isEmpty() == false) {
                try {
                    ByteArrayInputStream bis = new ByteArrayInputStream(ics.getBytes("UTF-8"));
                    IcsImporter imp = new IcsImporter(activity);
                    imp.importIcs(bis);
                }
                catch ( UnsupportedEncodingException uee ) {
                    Toast.makeText(this.activity, "Laden des Termins fehlgeschlagen", Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    public void setSaveParams(String[] saveParams) {
        if(saveParams != null)
            this.saveParams = saveParams;
    }

    public String[] getSaveParams() {
        return saveParams;
    }

    @Override
    public void b(com.a.a.d.a request, Bundle bundle) {
        Toast.makeText(this.activity, "Laden des Termins fehlgeschlagen", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(this.hasLoadingViews) {
            this.progressBar.setVisibility(View.GONE);
            this.loadingText.setVisibility(View.GONE);
        }

        // If the back triggers on news details pages, "back" to the news category page
        // It looks like this:
        //   https://portal.news-service.example/de/news/category/275 -> lade
        //   https://portal.news-service.example/de/news/details/228 -> Laden der Seite fehlgeschlagen
        //   https://portal.news-service.example/de/news/category/275 -> lade
        // Therefore we just clear the history when the previous page is a news category page
        WebBackForwardList currentList = view.copyBackForwardList();
        if(currentList != null ) {
            int currentIndex = currentList.getCurrentIndex(); // 0-based index
            if(currentIndex > 1) {
                WebHistoryItem prev = currentList.getItemAtIndex(currentIndex - 1);
                if( prev.getUrl().contains("/de/news/category/") ) {
                    view.clearHistory();
                }
            }
        }

        // Clear the history also if a news overview site like
        // -> https://portal.news-service.example/de/news/
        // is loaded!
        if( url.contains("https://portal.news-service.example/de/news/")
            && !url.contains("/de/news/category/")
            && !url.contains("details")) {
            view.clearHistory();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(!url.contains("https://portal.news-service.example/") && !url.startsWith("https://app.union.example/") && !url.startsWith("file:") ) {
            view.stopLoading();
            // ACTION_VIEW intent triggers to open Webbrowser
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            view.getContext().startActivity(intent);
        }

        // If saved url params are set copy to app settings
        // for use if the user wants to go "back" to the
        // parts of the calendar he or she has visited the
        // times before -- with saved state
        if(this.saveParams != null && this.context != null) {
            String prefix = this.context.getResources().getString(R.string.param_save_suffix);
            HashMap<String, String> params = this.parseQuery(url);
            for( int i = 0; i < this.saveParams.length; i++ ) {
                String key = this.saveParams[i];
                String val = params.get(key);
                if (val != null && val.isEmpty() == false) {
                    settings.saveUrlParameter(prefix + key, val);
                }
                else {
                    // Reset the saved param on the news overview page
                    if( url.contains("https://portal.news-service.example/de/news/")
                        && !url.contains("/de/news/category/")
                        && !url.contains("details/")) {
                        settings.saveUrlParameter(prefix + key, "");
                    }
                }
            }
        }

        if(this.hasLoadingViews) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.loadingText.setVisibility(View.VISIBLE);
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String index = "file:///android_asset/web/index.html";
        // with some hints for the error page
        String val = null;
        try {
            val = URLEncoder.encode(failingUrl, "UTF-8");
            view.loadUrl(index + "?ref=" + val);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        view.clearHistory();
    }

    // Accept the certificate of the app's server
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if(error != null && error.getCertificate() != null ) {
            if (error.getCertificate().toString().contains("portal.news-service.example")) {
                handler.proceed();
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }
        else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    // We use shouldInterceptRequest to send HEAD requests for the webview's URLs,
    // so that we can do a second request and download the ics file content!
    @Override
    public WebResourceResponse shouldInterceptRequest (WebView view, String urlstr) {
        // Pre check url
        if( urlstr != null && urlstr.startsWith("file:") == false ) {
            URL url = null;
            try {
                // ATTENTION head request does only work for remote files, not for local if implemented like this here
                url = new URL(urlstr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("HEAD");
                con.connect();
                // Get content type via HEAD method first; parameters such as a charset may follow
                String contentType = con.getContentType();
                con.disconnect();
                if(contentType != null && contentType.split(";")[0].trim().compareTo("text/calendar") == 0) {
                    // Download ICS by extra GET request here
                    HttpURLConnection icsCon = (HttpURLConnection) url.openConnection();
                    icsCon.connect();
                    InputStream in = icsCon.getInputStream();
                    IcsImporter icsImp = new IcsImporter(activity);
                    icsImp.importIcs(in);
                    in.close();
                    icsCon.disconnect();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // let the webview load the resource itself
        return super.shouldInterceptRequest(view, urlstr);
    }

}
