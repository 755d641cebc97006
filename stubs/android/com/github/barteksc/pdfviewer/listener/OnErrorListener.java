/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's OnErrorListener, which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
