package eu.torvatia.evg.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.torvatia.evg.R;
import eu.torvatia.evg.data.AppSettings;

import java.security.NoSuchAlgorithmException;

public class ConfiguredWebView extends WebView {

    /***
     * So we keep track of future changes of the client -- for example
     * if we set the loading views later on ...
     */
	private CalendarWebViewClient client = null;

    /***
     * Declaration of the constructors -- copy'n'paste from class WebView
     */
    public ConfiguredWebView(Context context) {
        super(context);
        initSettings();
    }

    public ConfiguredWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public ConfiguredWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    /**
     * This creates a ConfiguredWebView with some preconfiguration.
     * Same as inflating it by xml layout ... for use inside an Activity
     * we pass as context.
     * This will create a layout with progressbar and loading text --
     * if you wanna create a simple ConfiguredWebView, use the constructor.
     * @return a new, configured WebView
     */
    public static ConfiguredWebView createFor(Activity activity) {
        return ConfiguredWebView.create(activity, true, null);
    }

    /**
     * Create a WebView configured like createFor does, but additionally extract
     * some URL parameters which will be saved automatically inside the app settings,
     * so that they get reinserted when the WebView gets loaded the next time -- complete
     * with the parameters as chosen by the user.
     */
    public static ConfiguredWebView createWithParams(Activity activity, String[] params) {
        return ConfiguredWebView.create(activity, true, params );
    }

    public static ConfiguredWebView create(Activity activity, boolean configure, String[] params) {
        ConfiguredWebView webview = null;

        // Start syncing cookies (the manager is created on first use)
        CookieSyncManager.createInstance(activity).startSync();

        if(activity != null) {
            if(configure) {
                activity.setContentView(R.layout.webview_layout);
                webview = (ConfiguredWebView)activity.findViewById(R.id.idWebviewLayoutWebview);
                webview.setProgressViews(
                        (ProgressBar)activity.findViewById(R.id.idWebviewLayoutProgressbar),
                        (TextView)activity.findViewById(R.id.idWebviewLayoutLoadingtext)
                );
            }
            else {
                // Plain WebView without layout and progress views
                webview = new ConfiguredWebView(activity );
            }
            if( params != null && params.length > 0 )
                webview.setSaveParams(params);
        }
        return webview;
    }


    /**
     * Shared setup for all constructors.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initSettings() {
        if(!isInEditMode()) {
            final WebSettings settings = this.getSettings();

            settings.setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(true);
                settings.setAllowFileAccessFromFileURLs(true);
            }

            this.client = new CalendarWebViewClient(this.getContext());
            this.setWebViewClient(this.client);

            // for js alert etc.
            this.setWebChromeClient(new JsAlertWebChromeClient());

            // Hide the scrollbars
            this.setVerticalScrollBarEnabled(false);
            this.setHorizontalScrollBarEnabled(false);
        }
    }

    /**
     * Sets the views shown while a page is loading.
     */
    public void setProgressViews(ProgressBar progressBar, TextView loadingText) {
        this.client.setLoadingViews(progressBar, loadingText);
    }

    public void setSaveParams(String[] params) {
        this.client.setSaveParams(params);
    }

    /**
     * Handles the back key: outside the local index page it goes back in the history,
     * and from a news details page it loads the news list with the saved URL parameters.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getUrl() != null) {
            String[] splitUrl = getUrl().split("\\?");
            String baseUrl = splitUrl[0];
            String indexUrl = "file:///android_asset/web/index.html";

            if(baseUrl.equalsIgnoreCase(indexUrl) == false && canGoBack()) {
                // Jump to last news website if we have a news details page
                // like https://portal.news-service.example/de/news/details/26
                WebBackForwardList backforward = copyBackForwardList();
                WebHistoryItem last = backforward.getCurrentItem();
                if(last.getOriginalUrl() != null && last.getOriginalUrl().contains("https://portal.news-service.example/de/news/details/")) {
                    try {
                        AppSettings settings = new AppSettings(this.getContext());
                        String[] params = this.client.getSaveParams();
                        String prefix = this.getResources().getString(R.string.param_save_suffix);
                        // Only works for the news archive
                        String lastUrl = "https://portal.news-service.example/de/news/?";
                        for (int i = 0; i < params.length; i++) {
                            String key = params[i];
                            String val = settings.getUrlParameter(prefix + key);
                            if(val.isEmpty() == false) {
                                lastUrl += key + "=" + val + "&";
                            }
                        }
                        loadUrl(lastUrl);
                    }
                    catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    goBack();
                }
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }
}
