package com.velterio.flowlayout;

public final class R {
    public static final class attr {
        /** Attribute id of horizontalPadding.
         @attr ref com.velterio.flowlayout.R.styleable#FlowLayout_horizontalPadding
        */
        public static final int horizontalPadding=0x7f010143;
        /** Attribute id of verticalPadding.
         @attr ref com.velterio.flowlayout.R.styleable#FlowLayout_verticalPadding
        */
        public static final int verticalPadding=0x7f010144;
    }
    public static final class styleable {
        /** Attributes that can be used with a FlowLayout.
        		@see #FlowLayout_horizontalPadding
        		@see #FlowLayout_verticalPadding
         */
        public static final int[] FlowLayout = { 0x7f01013d, 0x7f01013e, 0x7f01013f, 0x7f010140, 0x7f010141, 0x7f010142, 0x7f010143, 0x7f010144 };
        /**
          <p>This symbol is the offset where the {@link com.velterio.flowlayout.R.attr#horizontalPadding}
          attribute's value can be found in the {@link #FlowLayout} array.
        */
        public static final int FlowLayout_horizontalPadding = 6;
        /**
          <p>This symbol is the offset where the {@link com.velterio.flowlayout.R.attr#verticalPadding}
          attribute's value can be found in the {@link #FlowLayout} array.
        */
        public static final int FlowLayout_verticalPadding = 7;
    };
}
