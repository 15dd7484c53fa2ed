// Stand-in for XCL-Charts' PlotAttrInfo, written from the app's callers: extra texts a chart draws
// below its centre (BOTTOM, the only location the app uses), each at a fraction of the radius.
package org.xclcharts.renderer.info;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PlotAttrInfo {
    private final List<String> mTexts = new ArrayList<>();
    private final List<Float> mRadiusScales = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();

    public void addAttributeInfo(XEnum.Location location, String text, float radiusScale, Paint paint) {
        mTexts.add(text);
        mRadiusScales.add(radiusScale);
        mPaints.add(paint);
    }

    public void render(Canvas canvas, float centerX, float centerY, float radius) {
        for (int i = 0; i < mTexts.size(); i++) {
            Paint paint = mPaints.get(i);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float y = centerY + radius * mRadiusScales.get(i) - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mTexts.get(i), centerX, y, paint);
        }
    }
}
