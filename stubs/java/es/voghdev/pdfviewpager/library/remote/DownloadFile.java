// Stand-in for PdfViewPager's es.voghdev.pdfviewpager.library.remote.DownloadFile (es.voghdev.pdfviewpager, not served by any registry).
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {

        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
