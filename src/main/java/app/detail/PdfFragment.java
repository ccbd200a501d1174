package app.detail;

import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import it.syberel.lartedelbarbiere.R;

public class PdfFragment extends b.m.b.m  implements e.a.a.a.d.a.a_2 {
    public RelativeLayout container;
    public e.a.a.a.b_2 pdfView;
    public e.a.a.a.c.d_2 pdfAdapter;
    public String pdfUrl;
    public boolean browsable;
    public ImageButton browseButton;

    public Toast toast;

    @Override
    public View W(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.pdf_activity, viewGroup, false);
    }


    @Override
    public void d(int totalPages, int currentPage) { }


    @Override
    public void g(String filename, String status) {
        if(toast != null)
            toast.cancel();
        pdfAdapter = new e.a.a.a.c.d_2(r(), filename.substring(filename.lastIndexOf('/') + 1));
        pdfView.setAdapter(pdfAdapter);

        container.removeAllViews();
        browseButton.setVisibility(browsable?View.VISIBLE:View.GONE);
        browseButton.setBackground(b.h.c.a.b_2.b(r(), R.drawable.circle_browsable_button));
        browseButton.setImageResource(R.drawable.browsable);
        browseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        browseButton.setAdjustViewBounds(true);
        pdfView.setVisibility(View.VISIBLE);
        container.addView(pdfView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(browseButton);
    }

    @Override
    public void b(Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void n0(View view, Bundle savedInstanceState) {
        container = (RelativeLayout) view.findViewById(R.id.remote_pdf_root);
        browseButton = view.findViewById(R.id.browsable_button);
        browseButton.setVisibility(browsable?View.VISIBLE:View.GONE);
        if(browsable) {
            browseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(pdfUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    F0(intent);
                }
            });
        }
        pdfView = new e.a.a.a.b_2(r(), pdfUrl, this);
        pdfView.setId(R.id.pdfViewPager);
        toast = Toast.makeText(r(), J(R.string.Loading), Toast.LENGTH_SHORT);
        toast.show();

    }


    @Override
    public void Y() {
        P = true;
        if (pdfAdapter != null) {

            e.a.a.a.c.b_2 cache = pdfAdapter.e;
            if (cache != null) {
                e.a.a.a.c.g_2 bitmapBytesCache = (e.a.a.a.c.g_2) cache;
                for (int i = 0; i < bitmapBytesCache.b; i++) {
                    if (bitmapBytesCache.a[i] != null) {
                        bitmapBytesCache.a[i].recycle();
                        bitmapBytesCache.a[i] = null;
                    }
                }
            }
            PdfRenderer pdfRenderer = pdfAdapter.d;
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        }
    }


}
