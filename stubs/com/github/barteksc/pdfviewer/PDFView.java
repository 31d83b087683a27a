// Stand-in for AndroidPdfViewer's PDFView (a renderer whose pdfium natives are Android-only): reads the document's pages and draws each shown page as a blank sheet.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final Paint paint = new Paint();
    private int[] shownPages = new int[0];
    private int spacingPx;
    private boolean nightMode;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Number of pages shown. */
    public int getPageCount() {
        return shownPages.length;
    }

    /**
     * Draws a plain sheet for each shown page, 1.414 times the view width tall, stacked with the
     * set spacing and never scrolled, whereas the library renders each page's content through
     * pdfium.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = (int) (w * 1.414f);
        for (int i = 0; i < shownPages.length; i++) {
            int top = i * (h + spacingPx);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(nightMode ? Color.BLACK : Color.WHITE);
            canvas.drawRect(0, top, w, top + h, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(0, top, w - 1, top + h, paint);
        }
    }

    public class Configurator {
        private final File file;
        private int[] pages;
        private int spacing;
        private boolean night;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        /**
         * Swipe, double tap, password and the other options that only return this are ignored in
         * this stub, while the library applies them to the view.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        public Configurator autoSpacing(boolean auto) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator fitEachPage(boolean fit) {
            return this;
        }

        public Configurator pageSnap(boolean snap) {
            return this;
        }

        public Configurator pageFling(boolean fling) {
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            night = nightMode;
            return this;
        }

        /** Reads the page objects of the document; shows the chosen pages that it has, in order. */
        public void load() {
            // Works at once on the calling thread in this stub, while the library decodes the
            // document in the background.
            int count = 0;
            try {
                Matcher m = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    count++;
                }
            } catch (IOException e) {
                count = 0;
            }
            List<Integer> shown = new ArrayList<>();
            if (pages == null) {
                for (int i = 0; i < count; i++) {
                    shown.add(i);
                }
            } else {
                for (int p : pages) {
                    if (p >= 0 && p < count) {
                        shown.add(p);
                    }
                }
            }
            shownPages = shown.stream().mapToInt(Integer::intValue).toArray();
            spacingPx = (int) (spacing * getResources().getDisplayMetrics().density);
            PDFView.this.nightMode = night;
            invalidate();
        }
    }
}
