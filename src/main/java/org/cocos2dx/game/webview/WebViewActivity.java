/*
 * The activity implements MenuActionListener and registers itself on the layout's FloatMenu. A
 * refresh click reloads the WebView's current page, and a close click finishes the activity.
 */
package org.cocos2dx.game.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.id69zkgames.ntla278.R;

import org.cocos2dx.game.webview.view.FloatMenu;

import menu.MenuActionListener;

/**
 * The launcher screen: a WebView showing the intent's URL, with the FloatMenu over it.
 */
public class WebViewActivity extends Activity implements MenuActionListener {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.web_view);
        // Without a data URI nothing is loaded. getDataString is only called once the data is
        // known to be non-null.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getDataString());
        }
        FloatMenu floatMenu = findViewById(R.id.float_menu);
        floatMenu.setOnMenuActionListener(this);
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    @Override
    public void onClose() {
        finish();
    }

}
