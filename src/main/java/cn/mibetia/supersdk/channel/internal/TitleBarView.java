/*
 * Builds a title bar in code: an inner RelativeLayout with a background decoded from an app asset
 * holds a left text button, a centered title and a right close-image button. Callers reach the
 * three children through the getters to set the title text and attach click listeners.
 */
package cn.mibetia.supersdk.channel.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏
 */
public class TitleBarView extends RelativeLayout {
    private Button leftBtn;
    private Button rightBtn;
    private TextView titleTv;

    public TitleBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor calls init, so only views made with it get children; with the other
     * two constructors every getter returns null.
     */
    public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout bgLayout = new RelativeLayout(context);
        LayoutParams bgLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgLayout.setLayoutParams(bgLayoutParams);

        Drawable bgDrawable = NinePatchUtils.decodeDrawableFromAsset(context, "supersdk/ewan_supersdk_title_bg.9.png");
        bgLayout.setBackgroundDrawable(bgDrawable);

        leftBtn = new Button(context);
        // Height is a fixed 35 dp, and width wraps the text but is held to at least the 70 dp
        // minimum set below.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ImageUtil.dip2px(context, 35));
        leftParams.leftMargin = ImageUtil.dip2px(context, 10);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftBtn.setLayoutParams(leftParams);
        // Each child gets the same 1-pixel light shadow, offset one pixel down, under the dark
        // text color.
        leftBtn.setShadowLayer(1, 0, 1, 0xFF76E2F6);
        leftBtn.setText("返回");
        leftBtn.setTextColor(0xFF013C6B);
        leftBtn.setMinWidth(ImageUtil.dip2px(context, 70));
        bgLayout.addView(leftBtn);

        titleTv = new TextView(context);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole bar, not between the buttons, so a long title can run
        // under either button.
        titleParams.addRule(CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleParams);
        titleTv.setTextSize(18);
        titleTv.setTextColor(0xFF013C6B);
        titleTv.setShadowLayer(1, 0, 1, 0xFF76E2F6);
        bgLayout.addView(titleTv);

        rightBtn = new Button(context);
        // A fixed 20 by 20 dp square pinned to the right edge, 10 dp in and vertically centered;
        // it has no text and shows only the close image as its background.
        LayoutParams rightParams = new LayoutParams(ImageUtil.dip2px(context, 20), ImageUtil.dip2px(context, 20));
        rightParams.rightMargin = ImageUtil.dip2px(context, 10);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightBtn.setLayoutParams(rightParams);
        rightBtn.setMinWidth(ImageUtil.dip2px(context, 70));
        Drawable rightBtnDrawable = NinePatchUtils.decodeDrawableFromAsset(context, "supersdk/ewan_supersdk_close.png");
        rightBtn.setBackgroundDrawable(rightBtnDrawable);
        rightBtn.setShadowLayer(1, 0, 1, 0xFF76E2F6);
        rightBtn.setTextColor(0xFF013C6B);
        bgLayout.addView(rightBtn);

        // The inner layout is set to match this view's size in both directions.
        addView(bgLayout);
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    public TextView getTitleTv() {
        return titleTv;
    }
}
