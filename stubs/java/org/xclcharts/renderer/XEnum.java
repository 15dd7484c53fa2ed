// Stand-in for XCL-Charts' XEnum, written from the app's callers: only the constants the app uses.
package org.xclcharts.renderer;

public class XEnum {
    /** Where a PlotAttrInfo text sits relative to the chart's centre. */
    public enum Location {
        BOTTOM
    }

    /** How slices are labelled; the app hides the labels. */
    public enum SliceLabelStyle {
        HIDE
    }
}
