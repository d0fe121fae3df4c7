/*
 * Robolectric tests for ThumbnailGroupAdapter, which lays out each page group as a row holding one
 * nested list per side. pageGroups has three levels: groups, their sides, and the pages of each
 * side. The tests check which nested list receives which pages, and which sides are hidden. They
 * also check the group highlight, the right-to-left order, and the page and group values sent to
 * pageClickListener.
 */
package com.sollario.infinity.reader.adapters;

import static com.sollario.infinity.reader.adapters.ThumbnailAdapterTest.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sollario.infinity.R;
import com.sollario.infinity.reader.objectified.ReaderPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailGroupAdapterTest {

    private ListView list;
    private final ThumbnailGroupAdapter adapter = new ThumbnailGroupAdapter();
    private final List<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        // Every click is logged as "page/group", so assertions can compare against plain strings.
        adapter.pageClickListener = (page, pageGroup) -> clicks.add(page + "/" + pageGroup);
    }

    @SafeVarargs
    private static ArrayList<ArrayList<ReaderPage>> group(ArrayList<ReaderPage>... sides) {
        return new ArrayList<>(Arrays.asList(sides));
    }

    /**
     * Replaces the whole group list, then idles the main looper so that the rows and their nested
     * lists are laid out before they are inspected.
     */
    private void show(ArrayList<ArrayList<ReaderPage>>... groups) {
        adapter.pageGroups = new ArrayList<>(Arrays.asList(groups));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView side(int row, int id) {
        return (ListView) list.getChildAt(row).findViewById(id);
    }

    /**
     * Reads the nested list's adapter rather than its views; the assertSame checks that the row is
     * handed the same ReaderPage objects, not copies.
     */
    private static Object firstPage(ListView side) {
        return side.getAdapter().getItem(0);
    }

    @Test
    public void singlePagedGroupsShowTheirPagesAndHighlightTheSelectedGroup() {
        // Selecting group 1 is expected to highlight only the page in row 1, leaving the page in
        // row 0 with no background.
        adapter.selectedGroup = 1;
        ArrayList<ReaderPage> first = pages("a"), second = pages("b");
        show(group(first), group(second));

        assertEquals(2, list.getChildCount());
        assertSame(first.get(0), firstPage(side(0, R.id.thumbnails_listView)));
        assertSame(second.get(0), firstPage(side(1, R.id.thumbnails_listView)));
        View selected = side(1, R.id.thumbnails_listView).getChildAt(0);
        assertEquals(R.drawable.thumb_highlight, shadowOf(selected.getBackground()).getCreatedFromResId());
        assertNull(side(0, R.id.thumbnails_listView).getChildAt(0).getBackground());
    }

    @Test
    public void doublePagedGroupsShowBothSidesAndHideMissingOnes() {
        // When isDoublePaged is set, each row uses its left and right lists rather than the single
        // list.
        adapter.isDoublePaged = true;
        ArrayList<ReaderPage> left = pages("a"), right = pages("b"), alone = pages("c"), rightOnly = pages("d");
        // These three groups cover a full spread, a group with only a left side, and a group whose
        // left side is empty.
        show(group(left, right), group(alone), group(pages(), rightOnly));

        assertSame(left.get(0), firstPage(side(0, R.id.thumbnails_listView_left)));
        assertSame(right.get(0), firstPage(side(0, R.id.thumbnails_listView_right)));
        assertEquals(View.VISIBLE, side(0, R.id.thumbnails_listView_right).getVisibility());

        assertSame(alone.get(0), firstPage(side(1, R.id.thumbnails_listView_left)));
        assertEquals(View.GONE, side(1, R.id.thumbnails_listView_right).getVisibility());

        assertEquals(View.GONE, side(2, R.id.thumbnails_listView_left).getVisibility());
        assertSame(rightOnly.get(0), firstPage(side(2, R.id.thumbnails_listView_right)));
        assertEquals(View.VISIBLE, side(2, R.id.thumbnails_listView_right).getVisibility());

        side(2, R.id.thumbnails_listView_right).getChildAt(0).performClick();
        // The click reports the page's index within its side (0) and its group's row (2), so the
        // side it came from is not reported.
        assertEquals(Arrays.asList("0/2"), clicks);
    }

    @Test
    public void rightToLeftShowsGroupsInReverseAndReportsDisplayPosition() {
        // With rightToLeftReader set, display row 0 holds the last group, and a click there
        // reports group 0, the display position rather than the index in pageGroups.
        adapter.rightToLeftReader = true;
        ArrayList<ReaderPage> first = pages("a"), last = pages("c");
        show(group(first), group(pages("b")), group(last));

        assertSame(last.get(0), firstPage(side(0, R.id.thumbnails_listView)));
        assertSame(first.get(0), firstPage(side(2, R.id.thumbnails_listView)));

        side(0, R.id.thumbnails_listView).getChildAt(0).performClick();
        assertEquals(Arrays.asList("0/0"), clicks);
    }
}
