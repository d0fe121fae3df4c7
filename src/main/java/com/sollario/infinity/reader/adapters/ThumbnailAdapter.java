/*
 * Supplies the rows of a list that shows the page thumbnails of one page group. getView reuses a
 * recycled row and its holder, stores the row position in the holder, and picks an image source.
 * If a file already exists at rootDir plus StaticUtils.makeMd5 of the preview URL, that file is
 * loaded through mLocalImageLoader; otherwise the remote URL is loaded through the shared Volley
 * loader. The single clickListener reads the holder from the clicked row and reports that page and
 * this adapter's pageGroup to pageClickListener. Callers must set thumbnails, rootDir, both
 * loaders, the listener and pageGroup before the list draws.
 */
package com.sollario.infinity.reader.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sollario.infinity.R;
import com.sollario.infinity.components.downloads.RequestQueueSingleton;
import com.sollario.infinity.reader.Listeners;
import com.sollario.infinity.reader.objectified.ReaderPage;
import com.sollario.infinity.utils.StaticUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * Adapter to display page thumbnails for a page group
 * </p>
 */
public class ThumbnailAdapter extends BaseAdapter {

    protected static final String TAG = "ThumbnailAdapter";
    public ArrayList<ReaderPage> thumbnails;
    public String rootDir;
    public ImageLoader mLocalImageLoader;
    public Listeners.ThumbClickListener pageClickListener;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    public int selectedItem = -1;
    public int pageGroup;
    /**
     * Colour string for Color.parseColor that tints the highlight background; null keeps the
     * drawable's own colour.
     */
    public String highlightColour;

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return thumbnails != null ? thumbnails.size() : 0;
    }

    @Override
    public ReaderPage getItem(int position) {
        return thumbnails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Set up a click listener for thumbnails
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            //Handle thumbnail clicks
            ThumbnailHolder holder = (ThumbnailHolder) v.getTag();
            // Works only because getView sets the holder as the tag before attaching this
            // listener; holder.page is the row position, not a page number from the data.
            pageClickListener.pageClicked(holder.page, pageGroup);
        }

    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            // inflate layout container if not already exists
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.view_thumbnail, parent, false);
            }

            NetworkImageView imageView;

            // check for holder
            ThumbnailHolder holder = (ThumbnailHolder) convertView.getTag();
            if (holder != null) {

                imageView = holder.imageView;

            } else {

                // get the imageview and add a holder
                imageView = convertView.findViewById(R.id.thumbnail_imageView);

                // setup the holder
                holder = new ThumbnailHolder();
                holder.imageView = imageView;

                convertView.setTag(holder);

            }

            // Set on every bind because a recycled row may have shown a different position before.
            holder.page = position;

            // get the page
            ReaderPage readerPage = getItem(position);

            // get the imageloader
            ImageLoader imageLoader = RequestQueueSingleton.getInstance().getImageLoader();

            // Reset on every bind so a recycled row shows the placeholder while loading and on
            // failure.
            imageView.setDefaultImageResId(R.drawable.thumb);
            imageView.setErrorImageResId(R.drawable.thumb);

            if (URLUtil.isValidUrl(readerPage.preview)) {

                // rootDir is joined without a separator, so it must already end with one, e.g.
                // "/cache/thumbs/" plus the hash gives "/cache/thumbs/<hash>".
                String thumbLoc = rootDir + StaticUtils.makeMd5(readerPage.preview);

                imageView.setErrorImageResId(R.drawable.thumb);

                if (thumbnailExists(thumbLoc)) {

                    String url = Uri.fromFile(new File(thumbLoc)).toString();
                    imageView.setImageUrl(url, mLocalImageLoader);

                } else {

                    imageView.setImageUrl(readerPage.preview, imageLoader);

                }

            } else {
                Log.e(TAG, "Invalid imageUrl: [" + readerPage.preview + "]");
                // Clears a recycled row's old image and shows the placeholder.
                imageView.setImageUrl(null, imageLoader);
            }

            convertView.setOnClickListener(clickListener);

            //Set highlight on thumbnail view if required
            if (position == selectedItem) {

                convertView.setBackgroundResource(R.drawable.thumb_highlight);

                if (highlightColour != null) {

                    // If parseColor rejects the string, it throws and the outer catch returns the
                    // row bound up to this point.
                    convertView.getBackground().setColorFilter(Color.parseColor(highlightColour), PorterDuff.Mode.SRC_ATOP);

                }


            } else {

                // Resource 0 removes the background, which clears a highlight left on a recycled
                // row.
                convertView.setBackgroundResource(0);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return convertView;

    }

    static class ThumbnailHolder {
        public NetworkImageView imageView;
        public int page;

    }

    /**
     * Returns false both when the file is absent and when the existence check throws.
     */
    protected boolean thumbnailExists(String file) {
        try {
            File localFile = new File(file);
            return localFile.exists();
        } catch (Exception e) {
            Log.w(TAG, "File doesn't exist for: [" + file + "]");
        }
        return false;
    }
}
