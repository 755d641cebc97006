/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's PDFView, which no registry serves: the
 * members the app calls. Pages are drawn with android.graphics.pdf.PdfRenderer into image views
 * stacked in a scroll view; load() reads the document on the calling thread and shows the pages on
 * the main thread.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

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
        private File file;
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
            try {
                if (file == null) {
                    // PdfRenderer needs a seekable file, so a stream is copied to the cache first.
                    file = File.createTempFile("pdf", ".pdf", getContext().getCacheDir());
                    try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                int width = getResources().getDisplayMetrics().widthPixels;
                Bitmap[] bitmaps = new Bitmap[renderer.getPageCount()];
                for (int i = 0; i < bitmaps.length; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    bitmaps[i] = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                    bitmaps[i].eraseColor(Color.WHITE);
                    page.render(bitmaps[i], null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                }
                renderer.close();
                post(() -> show(bitmaps));
            } catch (Exception e) {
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
            setVerticalScrollBarEnabled(swipe);
            setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (onPageChange == null || pages.getHeight() == 0) return;
                onPageChange.onPageChanged(y * bitmaps.length / pages.getHeight(), bitmaps.length);
            });
            if (onPageChange != null) onPageChange.onPageChanged(0, bitmaps.length);
            if (onLoad != null) onLoad.loadComplete(bitmaps.length);
        }
    }
}
