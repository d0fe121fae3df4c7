/*
 * Robolectric tests that drive ThumbnailAdapter through a real ListView. Each test sets the
 * adapter's public fields, binds it with show, and checks the rows that were laid out. The tests
 * cover how a page's preview URL is resolved: a cached file takes the local loader, other URLs are
 * fetched over HTTP, and invalid ones get the placeholder. They also cover highlighting of the
 * selected row and the values reported on a click.
 */
package com.sollario.infinity.reader.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.NoCache;
import com.sollario.infinity.R;
import com.sollario.infinity.reader.objectified.ReaderPage;
import com.sollario.infinity.utils.StaticUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ListView list;
    private ThumbnailAdapter adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        adapter = new ThumbnailAdapter();
    }

    /**
     * Builds one ReaderPage per preview string, in order; the group adapter test reuses it.
     */
    static ArrayList<ReaderPage> pages(String... previews) {
        ArrayList<ReaderPage> pages = new ArrayList<>();
        for (String preview : previews) {
            ReaderPage page = new ReaderPage();
            page.preview = preview;
            pages.add(page);
        }
        return pages;
    }

    /**
     * Idling the main looper lets the ListView lay out its rows before a child is read; a row
     * beyond the laid-out ones comes back null.
     */
    private View show(ArrayList<ReaderPage> thumbnails, int row) {
        adapter.thumbnails = thumbnails;
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row);
    }

    /**
     * Returns 0 for a row with no background, and otherwise the drawable resource id that
     * Robolectric recorded when the background was created.
     */
    private static int resourceOf(View row) {
        return row.getBackground() == null ? 0 : shadowOf(row.getBackground()).getCreatedFromResId();
    }

    @Test
    public void cachedPageLoadsItsFileAndOthersComeOverHttp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The served PNG is 5x7 and the local bitmap is 9x9, so a bitmap's size shows which path
        // delivered it.
        ImageIO.write(new BufferedImage(5, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 asks the system for a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            adapter.rootDir = folder.getRoot().getPath() + File.separator;
            // The adapter is expected to look for a page's cached copy in rootDir, under the MD5
            // of its preview URL; creating an empty file there is enough to send "cached.png" down
            // the local path.
            File cached = new File(adapter.rootDir + StaticUtils.makeMd5(base + "cached.png"));
            cached.createNewFile();
            String fileUri = Uri.fromFile(cached).toString();

            Bitmap local = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
            // This queue is never started and has no network, so only cache hits can show an
            // image.
            adapter.mLocalImageLoader = new ImageLoader(new RequestQueue(new NoCache(), null), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    // Volley prefixes cache keys with the requested size and scale type, so the
                    // match is on the key's end rather than on equality.
                    return key.endsWith(fileUri) ? local : null;
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                }
            });

            show(pages(base + "cached.png", base + "fetched.png", "not a url"), 0);
            NetworkImageView cachedView = (NetworkImageView) list.getChildAt(0);
            NetworkImageView fetchedView = (NetworkImageView) list.getChildAt(1);

            assertEquals(fileUri, cachedView.getImageURL());
            assertSame(local, ((BitmapDrawable) cachedView.getDrawable()).getBitmap());
            assertEquals(base + "fetched.png", fetchedView.getImageURL());
            // A preview that is not a URL leaves the row with no image URL at all.
            assertNull(((NetworkImageView) list.getChildAt(2)).getImageURL());

            // recycled to a page with no valid preview, the row drops the old image for the placeholder
            adapter.getView(2, cachedView, list);
            assertNull(cachedView.getImageURL());
            assertEquals(R.drawable.thumb, shadowOf(cachedView.getDrawable()).getCreatedFromResId());

            // Polls up to 100 times; each pass gives Volley's network thread real time and then
            // runs the main looper, which is where the response is delivered. The loop stops once
            // the 5-pixel-wide image appears.
            for (int i = 0; i < 100 && ((BitmapDrawable) fetchedView.getDrawable()).getBitmap().getWidth() != 5; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            Bitmap fetched = ((BitmapDrawable) fetchedView.getDrawable()).getBitmap();
            assertEquals(5, fetched.getWidth());
            assertEquals(7, fetched.getHeight());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void selectedRowIsHighlightedAndTinted() {
        // Row 0 is selected before binding, so the first layout already draws it highlighted.
        adapter.selectedItem = 0;
        adapter.highlightColour = "#FF0000";
        View selected = show(pages("a", "b"), 0);

        assertEquals(R.drawable.thumb_highlight, resourceOf(selected));
        // The highlight is tinted with the colour string parsed into a colour; "#FF0000" equals
        // Color.RED, applied in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), selected.getBackground().getColorFilter());
        assertEquals(0, resourceOf(list.getChildAt(1)));

        // recycled into another position, the row loses its highlight
        assertEquals(0, resourceOf(adapter.getView(1, selected, list)));

        // a malformed colour still leaves the highlight
        adapter.highlightColour = "not a colour";
        // Passing null as the convert view forces a fresh row, so the highlight comes from getView
        // and is not left over from a recycled row.
        assertEquals(R.drawable.thumb_highlight, resourceOf(adapter.getView(0, null, list)));
    }

    @Test
    public void clickReportsRowAndPageGroup() {
        List<String> clicks = new ArrayList<>();
        adapter.pageClickListener = (page, pageGroup) -> clicks.add(page + "/" + pageGroup);
        // The adapter reports pageGroup unchanged beside the row index, so clicking row 1 gives
        // "1/4".
        adapter.pageGroup = 4;

        show(pages("a", "b"), 1).performClick();

        assertEquals(Arrays.asList("1/4"), clicks);
    }
}
