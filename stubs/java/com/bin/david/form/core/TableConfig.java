// Stand-in for SmartTable's TableConfig (com.github.huangyanbin:SmartTable), written from the app's callers:
// the switches and sizes core.SmartTable reads when it draws.
package com.bin.david.form.core;

/**
 * Holds the switches and sizes that SmartTable reads on every measure and draw; each setter asks
 * the table for a new layout.
 */
public class TableConfig {
    private final SmartTable<?> mTable;
    boolean mShowXSequence = true;
    boolean mShowYSequence = true;
    boolean mShowColumnTitle = true;
    boolean mShowTableTitle = true;
    int mColumnTitleVerticalPadding = 10;
    int mMinTableWidth;

    TableConfig(SmartTable<?> table) {
        mTable = table;
    }

    public void setShowXSequence(boolean show) {
        mShowXSequence = show;
        mTable.requestLayout();
    }

    public void setShowYSequence(boolean show) {
        mShowYSequence = show;
        mTable.requestLayout();
    }

    public void setShowColumnTitle(boolean show) {
        mShowColumnTitle = show;
        mTable.requestLayout();
    }

    public void setShowTableTitle(boolean show) {
        mShowTableTitle = show;
        mTable.requestLayout();
    }

    public TableConfig setColumnTitleVerticalPadding(int padding) {
        mColumnTitleVerticalPadding = padding;
        mTable.requestLayout();
        return this;
    }

    public TableConfig setMinTableWidth(int width) {
        mMinTableWidth = width;
        mTable.requestLayout();
        return this;
    }
}
