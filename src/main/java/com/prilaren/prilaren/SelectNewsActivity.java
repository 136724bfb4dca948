/*
 * Shows a menu of rows, each of which opens a web page, and the app version on the support row.
 * Some rows open the page inside the app through NewsActivity with a "url" extra. The others hand
 * the address to any app that can view it, using ACTION_VIEW. Each row gets its own click listener
 * that calls one of the two helpers with a fixed address.
 */
package com.prilaren.prilaren;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prilaren.prilaren.ui.DbNavActivity;

public class SelectNewsActivity extends DbNavActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These first four rows open their pages inside the app.
        View dbNewsLayout = findViewById(R.id.dbNewsLayout);
        dbNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNews("http://mnews.cardapp.example/cardapp/index.htm");
            }
        });

        View mtgoStatsLayout = findViewById(R.id.mtgoStatsLayout);
        mtgoStatsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNews("http://www.mtgo-stats.com/");
            }
        });

        View rssLayout = findViewById(R.id.rssLayout);
        rssLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNews("http://mnews.cardapp.example");
            }
        });

        View mtgmomLayout = findViewById(R.id.mtgmomLayout);
        mtgmomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNews("http://mnews.cardapp.example/mtgmom/index.htm");
            }
        });

        // These last three rows open their pages outside the app.
        View priceLayout = findViewById(R.id.priceLayout);
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExternalNews("http://www.cardapp.example/our-partners.html");
            }
        });

        View faqLayout = findViewById(R.id.faqLayout);
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExternalNews("http://www.cardapp.example/faq.html");
            }
        });

        View supportLayout = findViewById(R.id.supportLayout);
        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExternalNews("http://www.cardapp.example/contact-us.html");
            }
        });

        // The version name comes from the package's own info; if the lookup fails, the error is
        // logged and the text stays as the layout set it.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            DeckedUtils.setTextViewText(this, R.id.supportText, "v" + pinfo.versionName);
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(getClass().getName(), "Error fetchign version", e);
        }
    }

    /**
     * NewsActivity reads the address from the "url" extra.
     */
    private void handleNews(String url) {
        Intent intent = new Intent(this, NewsActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void handleExternalNews(String url) {
        // ACTION_VIEW with the parsed address lets the system pick an app that can show it.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
