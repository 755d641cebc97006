/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's OnLoadCompleteListener, which no registry serves.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
