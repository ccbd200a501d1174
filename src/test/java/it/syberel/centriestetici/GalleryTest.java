/*
 * Robolectric tests that walk the gallery branch of the menu. Photos go from the album list to the
 * thumbnail grid to one image full screen. Videos go from the gallery list to one gallery's videos
 * to the YouTube player. Each screen is built from the intent that the previous screen started,
 * taken with next, so the tests check both the extras that are passed and what the new screen
 * shows. The rows and content helpers read what a list adapter or an activity's root view shows.
 */
package it.syberel.centriestetici;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.etiennelawlor.imagegallery.library.activities.FullScreenImageGalleryActivity;
import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import app.detail.App;
import app.detail.VideoItem;

import it.syberel.lartedelbarbiere.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryTest extends AppTest {

    /** Galleria ed eventi -> Foto: albums, an album's thumbnails, one image full screen. */
    @Test
    public void imagesOpenAlbumThenFullScreenImage() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Galleria ed eventi");
        tap("Foto");
        // Robolectric records started activities instead of launching them, so each screen is
        // built here from the captured intent; setup runs it through create, start and resume.
        ImmaginiActivity albums = Robolectric.buildActivity(ImmaginiActivity.class, next(main)).setup().get();
        ListView list = albums.findViewById(R.id.basic_list_view);
        assertEquals(Arrays.asList("IL SALONE", "PRIMA E DOPO"), rows(list));

        // The row is chosen by position and id, so the view argument is left null.
        list.performItemClick(null, 0, 0);
        Intent album = next(albums);
        assertEquals("Il salone", album.getStringExtra("KEY_TITLE"));
        assertEquals(Arrays.asList("Le poltrone", "Gli specchi"), album.getStringArrayListExtra("KEY_TITLES"));
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, album).setup().get();
        // Idling the main looper runs the posted work, so the RecyclerView has items laid out and
        // findViewHolderForAdapterPosition can return a holder.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbnails = (RecyclerView) content(gallery);
        assertEquals(2, thumbnails.getAdapter().getItemCount());
        // Clicking the thumbnail at position 1 should open the full-screen gallery on that image,
        // which is checked below as KEY_POSITION 1 and the title "2 of 2".
        thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent image = next(gallery);
        assertEquals(1, image.getIntExtra("KEY_POSITION", -1));
        // Both photos of the album point to the same salone.jpg on the test server, so the
        // expected list is that URL twice.
        String url = server.getUrl() + "/apps/lartedelbarbiere/altro/salone.jpg";
        assertEquals(Arrays.asList(url, url), image.getStringArrayListExtra("KEY_IMAGES"));
        FullScreenImageGalleryActivity full = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, image).setup().get();
        assertEquals("2 of 2", full.getTitle().toString());
        // the page is drawn by the album screen's full-screen loader (black background)
        ViewGroup page = (ViewGroup) ((ViewGroup) content(full)).getChildAt(0);
        assertEquals(full.getResources().getColor(R.color.coloreNero), ((ColorDrawable) page.getBackground()).getColor());
    }

    /** Galleria ed eventi -> Video: galleries, the videos of one gallery, the player. */
    @Test
    public void videosOpenGalleryThenPlayer() throws Exception {
        MainActivity main = startMain(new Intent());
        tap("Galleria ed eventi");
        tap("Video");
        Intent menu = next(main);
        VideoActivity galleries = Robolectric.buildActivity(VideoActivity.class, menu).setup().get();
        ListView list = galleries.findViewById(R.id.basic_list_view);
        assertEquals(Arrays.asList("PRESENTAZIONE", "TUTORIAL"), rows(list));

        list.performItemClick(null, 1, 1);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, next(galleries)).setup().get();
        list = videos.findViewById(R.id.basic_list_view);
        assertEquals(Arrays.asList("LA BARBA", "IL RASOIO"), rows(list));

        list.performItemClick(null, 0, 0);
        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, next(videos)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        // The text of the player view's first child shows which video is playing and from what
        // time: the first TUTORIAL row plays LmNoPqRsTuV from 0 ms.
        assertEquals("LmNoPqRsTuV @0ms", ((TextView) view.getChildAt(0)).getText().toString());

        // a menu with a single gallery lists its videos, and each row plays its own
        for (VideoItem video : App.appConfig.galleryItems)
            if (video.code == 4)
                video.code = 3;
        // The same menu intent is built again after the code change, so the only difference from
        // the first run is the gallery data.
        VideoActivity single = Robolectric.buildActivity(VideoActivity.class, menu).setup().get();
        list = single.findViewById(R.id.basic_list_view);
        assertEquals(Arrays.asList("IL SALONE", "LA BARBA", "IL RASOIO"), rows(list));
        List<String> played = new ArrayList<>();
        // Each row is clicked in turn and the videoId of the intent it starts is collected, so the
        // ids must come back in row order.
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, i);
            played.add(next(single).getStringExtra("videoId"));
        }
        assertEquals(Arrays.asList("WxYz0123456", "LmNoPqRsTuV", "aBcDeFgHiJk"), played);
    }

    /**
     * Reads the title of each adapter row by asking the adapter for a new view at every position,
     * so it does not depend on the ListView having laid out its children.
     */
    static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.titleLabelSPA1)).getText().toString());
        return titles;
    }

    /**
     * Returns the first child of the activity's content frame, which is the root of whatever was
     * set as content; callers cast it to the type they expect.
     */
    static android.view.View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
