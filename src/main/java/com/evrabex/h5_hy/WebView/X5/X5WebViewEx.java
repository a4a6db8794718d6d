/*
 * WebView subclass that paints a debug overlay over its child views. The overlay shows the package
 * name and process id, which core is active, and the device maker, model and Android release.
 */
package com.evrabex.h5_hy.WebView.X5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewEx extends WebView {
    TextView title;

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children draw first, so the text lands on top. save and restore leave the canvas state
        // unchanged for later drawing.
        boolean ret = super.drawChild(canvas, child, drawingTime);
        canvas.save();
        Paint paint = new Paint();
        paint.setColor(0x7fff0000);
        paint.setTextSize(24.f);
        paint.setAntiAlias(true);
        // The second line reads X5 Core with QbSdk.getTbsVersion when getX5WebViewExtension() is
        // non-null, and Sys Core otherwise.
        if (getX5WebViewExtension() != null) {
            canvas.drawText(this.getContext().getPackageName() + "-pid:"
                            + android.os.Process.myPid(), 10, 50, paint);
            canvas.drawText(
                    "X5  Core:" + QbSdk.getTbsVersion(this.getContext()), 10,
                    100, paint);
        } else {
            canvas.drawText(this.getContext().getPackageName() + "-pid:"
                            + android.os.Process.myPid(), 10, 50, paint);
            canvas.drawText("Sys Core", 10, 100, paint);
        }
        // Lines sit 50 px apart from y = 50 to y = 250 at x = 10, and a new Paint is built on
        // every draw.
        canvas.drawText(Build.MANUFACTURER, 10, 150, paint);
        canvas.drawText(Build.MODEL, 10, 200, paint);
        canvas.drawText(Build.VERSION.RELEASE, 10, 250, paint);
        canvas.restore();
        return ret;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5WebViewEx(Context context) {
        super(context);
    }
}
