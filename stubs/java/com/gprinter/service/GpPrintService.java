// Stand-in for the Gprinter SDK's USB print service: no printer is driven; the ESC/POS bytes it is sent,
// and the text they print, are kept in sentBytes and printedText for a run to read.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

public class GpPrintService extends Service {

    /** Every ESC/POS byte sent to an open port, in order. */
    public static final ByteArrayOutputStream sentBytes = new ByteArrayOutputStream();
    /** The text those bytes print, with its line breaks. */
    public static final StringBuffer printedText = new StringBuffer();

    private static final Charset CHARSET = Charset.forName("GB18030");

    private final Set<Integer> mOpenPrinters = new HashSet<Integer>();

    private final GpService.Stub mBinder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            synchronized (mOpenPrinters) {
                mOpenPrinters.add(printerId);
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public int sendEscCommand(int printerId, String base64) {
            synchronized (mOpenPrinters) {
                if (!mOpenPrinters.contains(printerId)) {
                    return GpCom.ERROR_CODE.PORT_NOT_OPEN.ordinal();
                }
            }
            byte[] bytes;
            try {
                bytes = Base64.decode(base64, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return GpCom.ERROR_CODE.INVALID_DATA.ordinal();
            }
            sentBytes.write(bytes, 0, bytes.length);
            printedText.append(textOf(bytes));
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The printed text of ESC/POS bytes: commands are skipped, LF and ESC d n become line breaks. */
    static String textOf(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        ByteArrayOutputStream run = new ByteArrayOutputStream();
        int i = 0;
        while (i < bytes.length) {
            byte b = bytes[i];
            if (b != 0x1B && b != 0x10 && b != 0x0A) {
                run.write(b);
                i++;
                continue;
            }
            text.append(new String(run.toByteArray(), CHARSET));
            run.reset();
            if (b == 0x0A) {
                text.append('\n');
                i++;
            } else if (b == 0x10) {
                // DLE EOT n
                i += 3;
            } else {
                byte command = i + 1 < bytes.length ? bytes[i + 1] : 0;
                if (command == '@') {
                    i += 2;
                } else {
                    // ESC a n, ESC ! n, ESC d n
                    if (command == 'd' && i + 2 < bytes.length) {
                        for (int n = 0; n < bytes[i + 2]; n++) {
                            text.append('\n');
                        }
                    }
                    i += 3;
                }
            }
        }
        text.append(new String(run.toByteArray(), CHARSET));
        return text.toString();
    }
}
