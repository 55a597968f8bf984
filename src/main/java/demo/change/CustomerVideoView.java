/*
 * A VideoView whose onMeasure ignores the video's size and takes whatever size the parent's
 * measure specs give, with 0 for UNSPECIFIED, so the video stretches to fill the view.
 */
package demo.change;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {
    public CustomerVideoView(Context context) {
        super(context);
    }
    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
