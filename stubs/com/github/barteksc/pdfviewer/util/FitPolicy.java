// Stand-in for AndroidPdfViewer's FitPolicy: which side of a page fits the view.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
