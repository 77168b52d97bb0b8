/*
 * Gets each view manager from the React context by the name JavaScript uses and creates a view
 * with a ThemedReactContext over a started activity. Props are applied with updateProperties, as
 * the bridge would apply them, and the resulting view is then checked. The indicator test draws
 * into a bitmap so that real pixel colours can be read back.
 */
package com.dallanex.upay.rnview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dallanex.upay.MyMainReactActivity;
import com.dallanex.upay.zhangcai.Harness;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The view managers, got from the React host by name: the views they create take the props JavaScript sets. */
@RunWith(RobolectricTestRunner.class)
public class ViewManagersTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void indicatorViewTakesColorAndWidth() {
        MyMainReactActivity activity = Robolectric.buildActivity(MyMainReactActivity.class).setup().get();
        ReactApplicationContext ctx = Harness.reactContext();
        @SuppressWarnings("unchecked")
        ViewManager<ReactIndicatorView> vm = ctx.getViewManager("ReactIndicatorView");
        ReactIndicatorView view = vm.createView(new ThemedReactContext(ctx, activity));
        WritableMap props = Arguments.createMap();
        props.putString("indicatorColor", "#ff0000");
        props.putInt("indicatorWidth", 10);
        vm.updateProperties(view, props);
        // The view is laid out to the bitmap's 100 by 4 size, so it has bounds to draw into.
        view.layout(0, 0, 100, 4);
        Bitmap bitmap = Bitmap.createBitmap(100, 4, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float density = activity.getResources().getDisplayMetrics().density;
        // The centre pixel being red shows the indicator is drawn centred in the view.
        assertEquals(Color.RED, bitmap.getPixel(50, 2));
        // The width of 10 is in dp, so half of it is 5 dp. A point 6 dp left of centre lies
        // outside the line and stays transparent (0). At density 1 that point is x = 44.
        assertEquals(0, bitmap.getPixel((int) (50 - 6 * density), 2));
    }

    @Test
    public void marqueeTextViewTakesTextAndColor() {
        MyMainReactActivity activity = Robolectric.buildActivity(MyMainReactActivity.class).setup().get();
        ReactApplicationContext ctx = Harness.reactContext();
        @SuppressWarnings("unchecked")
        ViewManager<TextView> vm = ctx.getViewManager("RCTMarqueeTextView");
        TextView view = vm.createView(new ThemedReactContext(ctx, activity));
        WritableMap props = Arguments.createMap();
        props.putString("text", "欢迎使用掌财");
        props.putString("textColor", "#00ff00");
        vm.updateProperties(view, props);
        assertEquals("欢迎使用掌财", view.getText().toString());
        assertEquals(Color.GREEN, view.getCurrentTextColor());
        // A marquee scrolls only with MARQUEE ellipsizing and the view selected, so both are
        // checked.
        assertEquals(TextUtils.TruncateAt.MARQUEE, view.getEllipsize());
        assertTrue(view.isSelected());
    }
}
