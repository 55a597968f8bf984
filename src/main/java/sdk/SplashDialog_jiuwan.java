/*
 * A SplashDialog variant with its own layout. initUi shows only an advice image and hides the
 * logo, tips text, percentage and bar images by alpha. setBarCount swaps them once the progress
 * reaches 20%, then sizes the bar and marker as the base class does. With the base loop adding one
 * per 250 ms tick, the swap comes on the 20th tick, about 5 seconds in.
 */
package sdk;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvinex.wenming.R;

import demo.MainActivity;
import demo.SplashDialog;

import java.lang.reflect.Method;

public class SplashDialog_jiuwan extends SplashDialog {
    private ImageView advice,logoView,barBack;

    public SplashDialog_jiuwan(Context context) {
        super(context);
    }

    @Override
    public void setBarCount(double percent) {
        Display display = MainActivity.mMainActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int screenW;
        try {
            //利用反射取得屏幕真实宽度
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenW = dm.widthPixels;
        } catch (Exception e) {
            Point point = new Point();
            display.getSize(point);
            screenW = point.x;
        }
        // 进度达到20%后隐藏提示图，显示logo和进度条
        if (percent >= 20){
            advice.setImageAlpha(0);
            logoView.setImageAlpha(255);
            mTipsView.setAlpha(1);
            progressTips.setAlpha(1);
            progressView.setImageAlpha(255);
            progressView2.setImageAlpha(255);
            barBack.setImageAlpha(255);
        }
        // Scaled before dividing, so screenW 1080 at 30% gives 324 px.
        int barWidth = (int) (percent >= 100 ? screenW : screenW * percent / 100);
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.width = barWidth;
        progressView.setLayoutParams(layoutParams);

        progressView2.setX(barWidth - (int) (progressView2.getMeasuredWidth() * 0.95));

        String percents = String.format("%.2f", percent >= 100 ? 100 : percent);
        progressTips.setText(percents + "%");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentViewDialog() {
        // The base onCreate calls this in place of the default layout, so this layout must hold
        // every id the base initUi looks up, plus advice, logoView and barBack.
        setContentView(R.layout.splash_dialog_jiuwang);
    }

    @Override
    protected void initUi() {
        // super.initUi binds the shared views first; the alpha settings below need mTipsView,
        // progressTips and both bar images already bound.
        super.initUi();
        advice=(ImageView)findViewById(R.id.advice);
        logoView=(ImageView)findViewById(R.id.logoView);
        barBack=(ImageView) findViewById(R.id.barBack);

        advice.setImageAlpha(255);
        logoView.setImageAlpha(0);
        mTipsView.setAlpha(0);
        progressTips.setAlpha(0);
        progressView.setImageAlpha(0);
        progressView2.setImageAlpha(0);
        barBack.setImageAlpha(0);
    }
}
