/*
 * Supplies one row per page group, each holding one or two nested ListViews backed by
 * ThumbnailAdapter. Each entry of pageGroups is a list of page lists: single-page mode shows only
 * the first, double-page mode shows the first on the left and the second, if any, on the right.
 * getItem reverses the order when rightToLeftReader is set. Settings are copied into child
 * adapters in getView, so they must be set before rows draw. In double-page mode, highlight
 * colour, listener, rootDir and loader are copied only when a row's holder is first created.
 */
package com.sollario.infinity.reader.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.sollario.infinity.R;
import com.sollario.infinity.reader.Listeners;
import com.sollario.infinity.reader.objectified.ReaderPage;

import java.util.ArrayList;

/**
 * <p>
 * Adapter to display groups of thumbnails
 * </p>
 */
public class ThumbnailGroupAdapter extends BaseAdapter {

    /**
     * Nesting is groups, then page lists (index 0 left or only, index 1 right), then pages.
     */
    public ArrayList<ArrayList<ArrayList<ReaderPage>>> pageGroups;
    public ImageLoader mLocalImageLoader;
    public Listeners.ThumbClickListener pageClickListener;
    /**
     * Row position whose child lists highlight their first thumbnail; -1 highlights none.
     */
    public int selectedGroup = -1;
    public String rootDir;
    public String highlightColour;
    public boolean isDoublePaged;
    public boolean rightToLeftReader;

    @Override
    public int getCount() {
        return pageGroups != null ? pageGroups.size() : 0;
    }

    @Override
    public ArrayList<ArrayList<ReaderPage>> getItem(int position) {

        if (rightToLeftReader) {

            // With 5 groups, position 0 reads index 4 and position 4 reads index 0.
            return pageGroups.get(getCount() - position - 1);

        } else {

            return pageGroups.get(position);

        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep single and double layouts in separate recycle pools, so getView
        // never receives a convertView with the other holder type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, taken from the current isDoublePaged value.
        return isDoublePaged ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            //Check for double pager reader
            if (!isDoublePaged) {

                // inflate layout container if not already exists
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.view_thumbnailgroup, parent, false);
                }

                ListView listView;

                // check for holder
                ThumbnailGroupHolder holder = (ThumbnailGroupHolder) convertView.getTag();
                if (holder != null) {

                    listView = holder.listView;

                } else {

                    // get the listview and add a holder
                    listView = convertView.findViewById(R.id.thumbnails_listView);
                    holder = new ThumbnailGroupHolder();
                    holder.listView = listView;
                    convertView.setTag(holder);

                }

                // create a new adapter
                ThumbnailAdapter adapter = new ThumbnailAdapter();
                adapter.highlightColour = highlightColour;
                // This is the displayed position, not the reversed list index, so in right-to-left
                // mode clicks report the on-screen row.
                adapter.pageGroup = position;
                adapter.pageClickListener = pageClickListener;
                // Any second page list in the group is ignored in this mode.
                adapter.thumbnails = getItem(position).get(0);
                adapter.rootDir = rootDir;
                adapter.mLocalImageLoader = mLocalImageLoader;

                if (selectedGroup == position) {

                    // Only the first thumbnail of the selected group is highlighted.
                    adapter.selectedItem = 0;

                } else {

                    adapter.selectedItem = -1;
                }

                listView.setAdapter(adapter);

            } else {

                // inflate layout container if not already exists
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    convertView = inflater.inflate(R.layout.view_doublethumbnailgroup, parent, false);
                }

                ThumbnailAdapter leftAdapter;
                ListView leftList;

                ThumbnailAdapter rightAdapter;
                ListView rightList;

                // check for holder
                DoubleThumbHolder holder = (DoubleThumbHolder) convertView.getTag();
                if (holder != null) {

                    leftAdapter = holder.leftAdapter;
                    leftList = holder.leftList;

                    rightAdapter = holder.rightAdapter;
                    rightList = holder.rightList;

                } else {

                    // get the left listview and add a holder
                    leftList = convertView.findViewById(R.id.thumbnails_listView_left);
                    // Settings are copied only here, so reused rows keep the values from when
                    // their holder was made.
                    leftAdapter = new ThumbnailAdapter();

                    leftAdapter.highlightColour = highlightColour;
                    leftAdapter.pageClickListener = pageClickListener;
                    leftAdapter.rootDir = rootDir;
                    leftAdapter.mLocalImageLoader = mLocalImageLoader;

                    holder = new DoubleThumbHolder();

                    holder.leftAdapter = leftAdapter;
                    holder.leftList = leftList;

                    // get the right listview and add a holder
                    rightList = convertView.findViewById(R.id.thumbnails_listView_right);
                    rightAdapter = new ThumbnailAdapter();

                    rightAdapter.highlightColour = highlightColour;
                    rightAdapter.pageClickListener = pageClickListener;
                    rightAdapter.rootDir = rootDir;
                    rightAdapter.mLocalImageLoader = mLocalImageLoader;

                    holder.rightAdapter = rightAdapter;
                    holder.rightList = rightList;

                    convertView.setTag(holder);

                }

                //Get the page group
                ArrayList<ArrayList<ReaderPage>> group = getItem(position);

                // An empty group throws here; the outer catch then returns the row partly bound.
                leftAdapter.thumbnails = group.get(0);
                leftAdapter.pageGroup = position;

                if (selectedGroup == position) {

                    leftAdapter.selectedItem = 0;

                } else {

                    leftAdapter.selectedItem = -1;
                }

                // The adapter object is reused across binds, so its list is told that the
                // thumbnails changed.
                leftAdapter.notifyDataSetChanged();

                // set the left list adapter
                leftList.setAdapter(leftAdapter);

                //set visible
                if (leftAdapter.thumbnails.size() > 0) {

                    //Double check visible
                    if (leftList.getVisibility() != View.VISIBLE) {

                        leftList.setVisibility(View.VISIBLE);

                    }

                } else {

                    //Double check gone
                    if (leftList.getVisibility() != View.GONE) {

                        leftList.setVisibility(View.GONE);
                    }
                }

                //Attempt to add right side to double adapter
                if (group.size() > 1) {

                    rightAdapter.thumbnails = group.get(1);
                    rightAdapter.pageGroup = position;

                } else {

                    // A group with one page list leaves the right side empty; null makes getCount
                    // return 0.
                    rightAdapter.thumbnails = null;

                }

                if (selectedGroup == position) {

                    rightAdapter.selectedItem = 0;

                } else {

                    rightAdapter.selectedItem = -1;
                }

                rightAdapter.notifyDataSetChanged();

                rightList.setAdapter(rightAdapter);

                //set visible
                if (rightAdapter.thumbnails != null && rightAdapter.thumbnails.size() > 0) {

                    //Double check visible
                    if (rightList.getVisibility() != View.VISIBLE) {

                        rightList.setVisibility(View.VISIBLE);

                    }

                } else {

                    //Double check gone
                    if (rightList.getVisibility() != View.GONE) {

                        rightList.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return convertView;

    }

    static class ThumbnailGroupHolder {
        public ListView listView;
    }

    static class DoubleThumbHolder {
        public ListView leftList;
        public ListView rightList;
        public ThumbnailAdapter leftAdapter;
        public ThumbnailAdapter rightAdapter;
    }
}
