/*
 * Draws one centred circle, as large as the view's smaller side allows, filled with the colour
 * last handed to setCircleColor; each call to that setter updates the shared paint and asks for a
 * redraw.
 */
package torsavia.photoeditor.selfiecamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleColorView extends View {

    private int circleColor = Color.TRANSPARENT;
    private Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleColorView(Context context) {
        super(context);
    }

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side keeps the circle inside the view: an 80 by 40 canvas gives radius
        // 20, centred at (40, 20).
        float radius = Math.min(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, radius, paint);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        invalidate();
    }
}
