/*
 * Shared text for the case where no PDF viewer is installed.
 */
package com.zenrerio.selfcare.util;

public class PdfViewerMessages {

    public static String noPdfViewerMessage = "Oops! No PDF Viewer found. Please install the PDF Viewer to continue";
}
