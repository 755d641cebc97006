/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's PDFView, which no registry serves: the
 * members the app calls. Pages are drawn with pdfbox-android (com.tom-roush) into image views
 * stacked in a scroll view; load() reads the document on the calling thread and shows the pages on
 * the main thread.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.InputStream;

/**
 * Shows a PDF as one bitmap per page, stacked vertically in this scroll view. Unlike the library,
 * which renders pages as they come into view, load() renders every page before any is shown.
 */
public class PDFView extends ScrollView {
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(null, stream);
    }

    public class Configurator {
        private final File file;
        private final InputStream stream;
        private boolean swipe = true;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnErrorListener onError;

        private Configurator(File file, InputStream stream) {
            this.file = file;
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        // Kept for the callers' chains; the page images need no further setting.
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator pageFling(boolean enable) {
            return this;
        }

        public Configurator autoSpacing(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public void load() {
            PDFBoxResourceLoader.init(getContext());
            try (PDDocument document = file != null ? PDDocument.load(file) : PDDocument.load(stream)) {
                PDFRenderer renderer = new PDFRenderer(document);
                int width = getResources().getDisplayMetrics().widthPixels;
                Bitmap[] bitmaps = new Bitmap[document.getNumberOfPages()];
                for (int i = 0; i < bitmaps.length; i++) {
                    // each page is drawn at the scale that fits it to the screen's width
                    bitmaps[i] = renderer.renderImage(i, width / document.getPage(i).getMediaBox().getWidth());
                }
                post(() -> show(bitmaps));
            } catch (Throwable e) {
                if (onError != null) onError.onError(e);
            }
        }

        private void show(Bitmap[] bitmaps) {
            pages.removeAllViews();
            for (Bitmap bitmap : bitmaps) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
            // Here swipe only hides the scroll bar and scrolling still works, while in the library
            // enableSwipe(false) stops swiping between pages.
            setVerticalScrollBarEnabled(swipe);
            setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (onPageChange == null || pages.getHeight() == 0) return;
                // Unlike the library, which tracks the page on screen, this takes the page as the
                // scroll offset's share of the total height, assuming equal page heights: 3 pages
                // over 3000 px at y = 1500 gives 1500 * 3 / 3000 = 1.
                onPageChange.onPageChanged(y * bitmaps.length / pages.getHeight(), bitmaps.length);
            });
            if (onPageChange != null) onPageChange.onPageChanged(0, bitmaps.length);
            if (onLoad != null) onLoad.loadComplete(bitmaps.length);
        }
    }
}
