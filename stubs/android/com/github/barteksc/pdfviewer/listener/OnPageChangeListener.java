/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's OnPageChangeListener, which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
