/*
 * Downloads a remote PDF and shows it in a swipeable pager, with an optional button that opens the
 * same URL in another app. onViewCreated builds the RemotePDFViewPager for pdfUrl with this
 * fragment as download listener and shows a loading toast. onSuccess then puts the pager and
 * button into the container, and onFailure reports no connection. pdfUrl and browsable must be set
 * before the view is created.
 */
package app.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import it.syberel.lartedelbarbiere.R;

public class PdfFragment extends Fragment  implements es.voghdev.pdfviewpager.library.remote.DownloadFile.Listener {
    public RelativeLayout container;
    public es.voghdev.pdfviewpager.library.RemotePDFViewPager pdfView;
    public es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter pdfAdapter;
    public String pdfUrl;
    public boolean browsable;
    public ImageButton browseButton;

    /**
     * Kept so the loading toast can be cancelled once the download ends.
     */
    public Toast toast;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.pdf_activity, viewGroup, false);
    }


    @Override
    public void onProgressUpdate(int totalPages, int currentPage) { }


    @Override
    public void onSuccess(String filename, String status) {
        if(toast != null)
            toast.cancel();
        // The download can finish after the fragment is detached; returning here keeps
        // requireContext from throwing.
        if (!isAdded())
            return;
        // The adapter gets only the file name after the last '/', e.g. ".../cache/menu.pdf"
        // becomes "menu.pdf".
        pdfAdapter = new es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter(requireContext(), filename.substring(filename.lastIndexOf('/') + 1));
        pdfView.setAdapter(pdfAdapter);

        // Clearing the container also detaches the layout's browse button, so the button is
        // re-added after the pager, which draws it above the pager.
        container.removeAllViews();
        browseButton.setVisibility(browsable?View.VISIBLE:View.GONE);
        browseButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.circle_browsable_button));
        browseButton.setImageResource(R.drawable.browsable);
        browseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        browseButton.setAdjustViewBounds(true);
        pdfView.setVisibility(View.VISIBLE);
        container.addView(pdfView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(browseButton);
    }

    @Override
    public void onFailure(Exception ex) {
        ex.printStackTrace();
        if(toast != null)
            toast.cancel();
        if (isAdded())
            Toast.makeText(requireContext(), getString(R.string.NoInternetConnection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        container = (RelativeLayout) view.findViewById(R.id.remote_pdf_root);
        browseButton = view.findViewById(R.id.browsable_button);
        browseButton.setVisibility(browsable?View.VISIBLE:View.GONE);
        if(browsable) {
            browseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands pdfUrl to whichever app handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(pdfUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
        // Creating the pager starts the download; results come back through onSuccess or
        // onFailure.
        pdfView = new es.voghdev.pdfviewpager.library.RemotePDFViewPager(requireContext(), pdfUrl, this);
        pdfView.setId(R.id.pdfViewPager);
        toast = Toast.makeText(requireContext(), getString(R.string.Loading), Toast.LENGTH_SHORT);
        toast.show();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no download succeeded, so only an adapter that was created is closed.
        if (pdfAdapter != null) {
            pdfAdapter.close();
        }
    }


}
