// Stand-in for FancyButtons (mehdi.sakout.fancybuttons), which no registry serves: a clickable
// LinearLayout showing fb_text on a rounded, optionally bordered fill.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;

public class FancyButton extends LinearLayout {

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only text, text colour and size, fill, radius and border are read in this stub, so
        // fb_iconResource and fb_focusColor have no effect here, unlike FancyButtons, which shows
        // the icon and uses the focus colour on press.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);
        float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());

        TextView tvText = new TextView(context);
        tvText.setText(a.getString(R.styleable.FancyButton_fb_text));
        tvText.setTextColor(a.getColor(R.styleable.FancyButton_fb_textColor, 0xFFFFFFFF));
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimension(R.styleable.FancyButton_fb_textSize, defaultTextSize));
        tvText.setDuplicateParentStateEnabled(true);

        GradientDrawable background = new GradientDrawable();
        background.setColor(a.getColor(R.styleable.FancyButton_fb_defaultColor, 0xFF2FB0F0));
        background.setCornerRadius(a.getDimension(R.styleable.FancyButton_fb_radius, 0));
        int borderWidth = a.getDimensionPixelSize(R.styleable.FancyButton_fb_borderWidth, 0);
        if (borderWidth > 0) {
            background.setStroke(borderWidth, a.getColor(R.styleable.FancyButton_fb_borderColor, 0));
        }
        a.recycle();

        setBackground(background);
        setGravity(Gravity.CENTER);
        setClickable(true);
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
