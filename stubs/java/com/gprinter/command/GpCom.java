// Stand-in for the Gprinter SDK's GpCom: the result codes the print service answers with (as ordinals).
package com.gprinter.command;

public class GpCom {

    public enum ERROR_CODE {
        SUCCESS, PORT_NOT_OPEN, INVALID_DATA
    }

    public static String getErrorText(ERROR_CODE code) {
        switch (code) {
            case SUCCESS:
                return "成功";
            case PORT_NOT_OPEN:
                return "打印机端口未打开";
            default:
                return "打印数据无效";
        }
    }
}
