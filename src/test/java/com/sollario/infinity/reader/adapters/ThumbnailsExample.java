/*
 * Runs ThumbnailGroupAdapter under Robolectric in the role a reader screen would play, then prints
 * what every thumbnail shows. The comma-separated preview URLs are paired into double-paged
 * groups. Cached files under rootDir are loaded through a local file queue, while other pages go
 * to the adapter's own loading path. A click on the last laid-out row selects its group. The test
 * then waits a fixed time for the loads to arrive, and prints each visible thumbnail with its URL,
 * its image and whether it is highlighted.
 */
package com.sollario.infinity.reader.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.NoCache;
import com.sollario.infinity.R;
import com.sollario.infinity.reader.objectified.ReaderPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/**
 * <p>
 * Example host for the thumbnail adapters: does the part of a reader screen, under Robolectric.
 * Run it with {@code mvn -q test -Dtest=ThumbnailsExample -Dpreviews=<url>,<url>,... -DrootDir=<folder>}.
 * </p>
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailsExample {

    @Test
    public void run() throws Exception {
        String previews = System.getProperty("previews");
        // Without previews the run only prints its usage and passes, so a plain test run is not
        // held up by it.
        if (previews == null) {
            System.out.println("usage: mvn -q test -Dtest=ThumbnailsExample -Dpreviews=<url>,<url>,... [-DrootDir=<folder>]");
            return;
        }

        // consecutive pairs of pages form a spread, an odd last one stands alone
        String[] urls = previews.split(",");
        ArrayList<ArrayList<ArrayList<ReaderPage>>> pageGroups = new ArrayList<>();
        // A new group begins on each even index and page i goes to group i / 2; with three URLs,
        // pages 0 and 1 share group 0 and page 2 is group 1's only side.
        for (int i = 0; i < urls.length; i++) {
            if (i % 2 == 0) {
                pageGroups.add(new ArrayList<>());
            }
            ReaderPage page = new ReaderPage();
            page.preview = urls[i];
            ArrayList<ReaderPage> side = new ArrayList<>();
            side.add(page);
            pageGroups.get(i / 2).add(side);
        }

        // the host's loader for cached thumbnails reads the file: URIs the adapter hands it
        RequestQueue files = new RequestQueue(new NoCache(), request -> {
            try {
                // A Network that returns the bytes of the file a file: URI names; the image loader
                // decodes those bytes into the bitmap.
                return new NetworkResponse(Files.readAllBytes(Paths.get(URI.create(request.getUrl()))));
            } catch (IOException | IllegalArgumentException e) {
                // A failed read, or a URI that Paths.get cannot resolve
                // (IllegalArgumentException), becomes a VolleyError, so the loader reports an
                // error instead of the dispatcher thread failing.
                throw new VolleyError(e);
            }
        });
        files.start();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        activity.setContentView(list);

        ThumbnailGroupAdapter adapter = new ThumbnailGroupAdapter();
        adapter.isDoublePaged = true;
        adapter.pageGroups = pageGroups;
        // The separator is appended because the adapter is given a plain prefix; the cached-file
        // lookup in ThumbnailAdapterTest builds paths as rootDir plus the MD5.
        adapter.rootDir = new File(System.getProperty("rootDir", ".")).getAbsolutePath() + File.separator;
        adapter.highlightColour = "#FF9800";
        // The cache never hits, so every bind sends a new request through the file queue.
        adapter.mLocalImageLoader = new ImageLoader(files, new ImageLoader.ImageCache() {

            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }

        });
        adapter.pageClickListener = (page, pageGroup) -> {
            System.out.println("clicked page " + page + " of group " + pageGroup);
            // Storing the group and notifying the adapter makes the next layout redraw the
            // highlight on the clicked group.
            adapter.selectedGroup = pageGroup;
            adapter.notifyDataSetChanged();
        };
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // click the first thumbnail of the last group shown
        ViewGroup lastRow = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        ((ListView) lastRow.findViewById(R.id.thumbnails_listView_left)).getChildAt(0).performClick();

        // let the main looper deliver the loads
        for (int i = 0; i < 50; i++) {
            // This is a fixed wait of fifty rounds, with no exit on success; sleeping gives the
            // loading threads real time, and idling the looper delivers their results to the
            // views.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        // Only the rows laid out are printed, so groups beyond the screen are left out.
        for (int group = 0; group < list.getChildCount(); group++) {
            ViewGroup row = (ViewGroup) list.getChildAt(group);
            print(group, "left", (ListView) row.findViewById(R.id.thumbnails_listView_left));
            print(group, "right", (ListView) row.findViewById(R.id.thumbnails_listView_right));
        }
    }

    private static void print(int group, String side, ListView sideList) {
        // Sides hidden as GONE are skipped, such as the right side of a lone last page.
        if (sideList.getVisibility() != ListView.VISIBLE) {
            return;
        }
        for (int i = 0; i < sideList.getChildCount(); i++) {
            NetworkImageView thumbnail = (NetworkImageView) sideList.getChildAt(i);
            Drawable drawable = thumbnail.getDrawable();
            // The placeholder test runs before the cast, so only real bitmaps are read for their
            // size; any other drawable type would fail that cast.
            String image = drawable == null ? "nothing"
                    : shadowOf(drawable).getCreatedFromResId() == R.drawable.thumb ? "placeholder"
                    : "bitmap " + ((BitmapDrawable) drawable).getBitmap().getWidth() + "x"
                            + ((BitmapDrawable) drawable).getBitmap().getHeight();
            System.out.println("group " + group + " " + side + ": " + thumbnail.getImageURL() + " -> " + image
                    + (thumbnail.getBackground() != null ? ", highlighted" : ""));
        }
    }
}
