/*
 * Shows url in a WebView with JavaScript on. When browsable is true, it adds a button that opens
 * url through an ACTION_VIEW intent. url and browsable are read in onViewCreated, so they must be
 * set first. A loading toast stays up until a page finishes, and onDestroy releases the WebView.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import it.syberel.lartedelbarbiere.R;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageFragment extends Fragment {

    public String url;
    public WebView webView;
    public boolean browsable;

    @Override
    public void onDestroy() {
        // The null check covers a fragment whose view was never created.
        if(webView!=null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_web_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView =  view.findViewById(R.id.web_view);
        ImageButton browsableButton = view.findViewById(R.id.browsable_button);
        browsableButton.setVisibility(browsable? View.VISIBLE: View.GONE);
        if(browsable) {
            browsableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri webpage = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                }
            });
        }
        // The toast is cancelled from onPageFinished, so it disappears once loading completes,
        // even before its short duration runs out.
        final Toast toast = Toast.makeText(requireContext(), getString(R.string.Loading), Toast.LENGTH_SHORT);
        toast.show();
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                toast.cancel();
            }
        });
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loading is deferred onto the WebView's message queue, so it starts after onViewCreated
        // has returned.
        webView.post(new Runnable() {
            @Override
            public void run() {

                // URLs containing "acuity" are wrapped in an 800-pixel-high iframe, followed by
                // the embed script, and loaded as inline HTML.
                if(url != null && url.contains("acuity")) {
                    webView.loadData("<iframe src=\"" + url + "\" width=\"100%\" height=\"800\" frameBorder=\"0\"></iframe>\n" +
                            "<script src=\"https://embed.acuityscheduling.com/js/embed.js\" type=\"text/javascript\"></script>",
                            "text/html", "utf-8");
                }
                else if(url != null && url.contains("shedul")) {
                    // URLs containing "shedul" get a full-size iframe with no script.
                    webView.loadData("<iframe src=\"" + url + "\" width=\"100%\" height=\"100%\" frameBorder=\"0\"></iframe>\n",
                            "text/html", "utf-8");
                }

                else {
                    // PDF links, and "/file.html" pages for one specific appName, are prefixed
                    // with a document-viewer URL so the WebView renders them through that viewer.
                    if(url != null && (url.contains(".pdf") || (url.endsWith("/file.html") && App.appConfig.appName.equals("piscinadellerose")))) {
                        // This reassigns the field, so the browsable button opens the viewer URL
                        // from then on as well.
                        url = "http://docs.google.com/gview?embedded=true&url=" + url;
                    }
                    webView.loadUrl(url);
                }
            }
        });
    }
}
