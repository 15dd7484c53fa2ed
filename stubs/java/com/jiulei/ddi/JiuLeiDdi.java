// Stand-in for the JiuLei POS device driver (DDI) behind App.ddi; the real SDK class is unknown, this name is
// our own. It drives no printer: the ESC/POS bytes it is sent are kept in sentBytes for a run to read.
package com.jiulei.ddi;

import java.io.ByteArrayOutputStream;

public class JiuLeiDdi {

    /** Every byte passed to ddi_prnt_esc, in order. */
    public static final ByteArrayOutputStream sentBytes = new ByteArrayOutputStream();

    public void ddi_ddi_sys_init() {
        // No hardware to bring up.
    }

    /** Keeps the first len bytes of data (no more than it holds). */
    public void ddi_prnt_esc(byte[] data, int len) {
        sentBytes.write(data, 0, Math.min(len, data.length));
    }
}
