package com.sollario.infinity.reader.objectified;

/**
 * <p>
 * A page of an issue in the reader
 * </p>
 */
public class ReaderPage {

    /**
     * URL of the page's thumbnail
     */
    public String preview;

}
