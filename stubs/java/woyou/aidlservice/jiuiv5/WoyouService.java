// Stand-in for the Sunmi built-in printer service (bound by package and action "woyou.aidlservice.jiuiv5[.IWoyouService]"):
// it drives no paper; the text it prints is kept in printedText and raw ESC/POS bytes in rawData, for a run to read.
package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class WoyouService extends Service {

    /** Everything printed as text, with its line breaks. */
    public static final StringBuffer printedText = new StringBuffer();
    /** Every byte sent by sendRAWData. */
    public static final ByteArrayOutputStream rawData = new ByteArrayOutputStream();

    // A Chinese character takes two columns, as in its GB18030 bytes.
    private static final Charset CHARSET = Charset.forName("GB18030");

    private final IWoyouService.Stub mBinder = new IWoyouService.Stub() {
        @Override
        public void lineWrap(int n, ICallback callback) throws RemoteException {
            for (int i = 0; i < n; i++) {
                printedText.append('\n');
            }
            done(callback);
        }

        @Override
        public void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback)
                throws RemoteException {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < texts.length; i++) {
                int space = Math.max(0, widths[i] - texts[i].getBytes(CHARSET).length);
                int left = aligns[i] == 2 ? space : aligns[i] == 1 ? space / 2 : 0;
                appendSpaces(row, left);
                row.append(texts[i]);
                appendSpaces(row, space - left);
            }
            printedText.append(row).append('\n');
            done(callback);
        }

        @Override
        public void printOriginalText(String text, ICallback callback) throws RemoteException {
            printedText.append(text);
            done(callback);
        }

        @Override
        public void printText(String text, ICallback callback) throws RemoteException {
            printedText.append(text);
            done(callback);
        }

        @Override
        public void printTextWithFont(String text, String typeface, int fontSize, ICallback callback)
                throws RemoteException {
            printedText.append(text);
            done(callback);
        }

        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            rawData.write(data, 0, data.length);
            done(callback);
        }

        // Alignment and font size are ignored here, and printTextWithFont drops its typeface and
        // size, so printedText holds plain text only; the printer's own service applies them to
        // what it prints next.
        @Override
        public void setAlignment(int alignment, ICallback callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void setFontSize(int fontSize, ICallback callback) throws RemoteException {
            done(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static void appendSpaces(StringBuilder row, int count) {
        for (int i = 0; i < count; i++) {
            row.append(' ');
        }
    }

    /**
     * Every call reports success here, while the printer's own service can report a failure
     * through onRaiseException.
     */
    private static void done(ICallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }
}
