// Stand-in for PdfViewPager's es.voghdev.pdfviewpager.library.RemotePDFViewPager (es.voghdev.pdfviewpager, not served by any registry).
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

/**
 * A ViewPager that first downloads its PDF into the app's cache folder (named after the URL's
 * last segment), then tells the listener on the main thread; the listener sets the adapter.
 */
public class RemotePDFViewPager extends ViewPager {

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), pdfUrl.substring(pdfUrl.lastIndexOf('/') + 1));
        new DownloadFileUrlConnectionImpl(new Handler(Looper.getMainLooper()), listener)
                .download(pdfUrl, destination.getAbsolutePath());
    }
}
