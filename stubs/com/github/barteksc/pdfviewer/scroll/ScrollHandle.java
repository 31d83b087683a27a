// Stand-in for AndroidPdfViewer's ScrollHandle: a handle that scrolls through the pages.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
