// Stand-in for AndroidPdfViewer's render listener (obfuscated name com.github.barteksc.pdfviewer.c.i, as PDFPreview
// calls it; android-pdf-viewer is not served with its pdfium): a(pageCount) = onInitiallyRendered.
package com.github.barteksc.pdfviewer.c;

public interface i {
    default void a(int pageCount) {
    }
}
