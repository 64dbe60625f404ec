// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer; its served fork needs pdfium,
// which no registry serves): a plain view that shows the document's page count and its first shown page, drawn with
// the platform's PdfRenderer where the platform can draw it. Under the caller's names: a(stream) = fromStream,
// and on the configurator a(boolean) = enableSwipe, d = swipeHorizontal, c = enableDoubletap, a(int) = defaultPage,
// a(listener) = onRender, b = enableAnnotationRendering, a() = load. This view has no gestures, so the swipe,
// double-tap and annotation switches change nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.c.i;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends LinearLayout {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public Configurator a(InputStream stream) {
        return new Configurator(stream);
    }

    private void load(InputStream stream, int defaultPage, i listener) {
        removeAllViews();
        int pages = 0;
        Bitmap page = null;
        File file = new File(getContext().getCacheDir(), "pdfview.pdf");
        boolean saved = false;
        if (stream != null) {
            try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                saved = true;
            } catch (IOException e) {
                saved = false;
            }
        }
        if (saved) {
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                pages = renderer.getPageCount();
                if (defaultPage < pages) {
                    try (PdfRenderer.Page shown = renderer.openPage(defaultPage)) {
                        page = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
                        page.eraseColor(Color.WHITE);
                        shown.render(page, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    }
                }
            } catch (IOException | RuntimeException e) {
                page = null;
            }
            if (pages == 0) {
                pages = countPages(file);
            }
        }
        TextView count = new TextView(getContext());
        count.setText(pages + (pages == 1 ? " page" : " pages"));
        addView(count);
        if (page != null) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(page);
            addView(image);
        }
        if (listener != null) {
            listener.a(pages);
        }
    }

    /** Page objects in the file, for when the platform cannot open the document. */
    private static int countPages(File file) {
        try {
            Matcher m = PAGE_OBJECT.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
            int n = 0;
            while (m.find()) {
                n++;
            }
            return n;
        } catch (IOException e) {
            return 0;
        }
    }

    public final class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private i listener;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator a(boolean enableSwipe) {
            return this;
        }

        public Configurator d(boolean swipeHorizontal) {
            return this;
        }

        public Configurator c(boolean enableDoubletap) {
            return this;
        }

        public Configurator b(boolean enableAnnotationRendering) {
            return this;
        }

        public Configurator a(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator a(i listener) {
            this.listener = listener;
            return this;
        }

        public void a() {
            load(stream, defaultPage, listener);
        }
    }
}
