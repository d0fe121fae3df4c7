/*
 * Groups the callback interfaces the reader uses to report clicks on page thumbnails.
 */
package com.sollario.infinity.reader;

/**
 * <p>
 * Listeners used by the reader
 * </p>
 */
public class Listeners {

    /**
     * Called when a page thumbnail is clicked
     */
    public interface ThumbClickListener {
        void pageClicked(int page, int pageGroup);
    }

}
