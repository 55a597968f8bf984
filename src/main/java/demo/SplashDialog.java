/*
 * Full-screen splash dialog that shows a timed progress bar while the game starts. showSplash
 * shows it and starts a Handler loop that, every 250 ms, raises linkNum and passes it as a
 * percentage to setBarCount. setBarCount resizes the bar image, moves a marker image to the bar's
 * end and prints the value. onCreate loads the layout through setContentViewDialog and binds views
 * in initUi, two hooks that subclasses override. The loop runs until dismissSplash or
 * removeCallbacks removes it.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvinex.wenming.R;

import java.lang.reflect.Method;

/**
 * 用于替换游戏启动时的黑屏显示，请根据游戏需求修改这里的界面
 */
public class SplashDialog extends Dialog{
	protected int mFontColor;
	protected Context mContext;
	protected  TextView mTipsView,progressTips;
	protected ImageView progressView,progressView2;
	protected View mLayout;
	protected long mStartTime;//记录启动时间
	protected long mleastShowTime=2;
	protected int linkNum=0;
	protected Handler handler=new Handler();

	public SplashDialog(Context context){
		super(context,R.style.Splash);
		mContext=context;
	}
	
	/**
	 * 显示提示文本信息
	 */
	public void setTips(String info){
		mTipsView.setText(info);
	}
	
	public void removeCallbacks(){
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * 设置字体颜色
	 */
	public void setFontColor(int color){
		mTipsView.setTextColor(color);
	}
	
	/**
	 * 设置背景色
	 */
	public void setBackgroundColor(int color){
		mLayout.setBackgroundColor(color);
	}
	
	/**
	 * 显示或隐藏提示文本
	 * @param isShow true为显示
	 */
	public void showTextInfo(boolean isShow){
		if(isShow){
			mTipsView.setVisibility(View.VISIBLE);
		}else {
			mTipsView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 显示Dialog
	 */
	public void showSplash(){
		// show() runs onCreate on the first call, which binds the views that setBarCount needs, so
		// it must come before the bar is reset.
		this.show();
		mStartTime=System.currentTimeMillis();
		// Resetting to 0 makes a dialog shown again start from an empty bar.
		linkNum=0;
		setBarCount(linkNum);
		handler.postDelayed(runnable,250);
	}
	
	/**
	 * 关闭Dialog
	 */
	public void dismissSplash(){
		handler.removeCallbacks(runnable);
		this.dismiss();
	}
	
	// 每250毫秒推进一次进度条
	protected Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// Each tick adds one step, so the bar is full after 100 ticks, or 25 seconds. Past
			// that, setBarCount clamps to 100, and the loop keeps reposting until it is removed.
			MainActivity.mSplashDialog.linkNum++;
			MainActivity.mSplashDialog.setBarCount(linkNum);
			handler.postDelayed(runnable,250);
		}
	};

	public void setBarCount(double percent){
		Display display = MainActivity.mMainActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		int width;
		// getRealMetrics is looked up by reflection and gives the full screen width, including
		// system bars. Any failure falls back to getSize, the width the app can use.
		try {
			//利用反射取得屏幕真实宽度
			Class c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			width = dm.widthPixels;
		} catch (Exception e) {
			Point point = new Point();
			display.getSize(point);
			width = point.x;
		}
		// Scaled before dividing, so width 1080 at 50% gives 540 px.
		int barWidth = (int) (percent>=100 ? width : width*percent/100);
		ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
		layoutParams.width=barWidth;
		progressView.setLayoutParams(layoutParams);

		// The marker overlaps the bar's end by 95% of its width: a 540 px bar with a 40 px marker
		// gives x = 540 - 38 = 502. Before the first layout pass the measured width is 0, so x
		// equals barWidth.
		progressView2.setX(barWidth-(int)(progressView2.getMeasuredWidth()*0.95));

		// Values above 100 print as 100.00%; 37 prints as 37.00%.
		String percents=String.format("%.2f",percent>=100?100:percent);
		progressTips.setText(percents+"%");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		// The layout must be set before initUi, because its findViewById calls need the inflated
		// views.
		setContentViewDialog();

		initUi();

		final View decorView = getWindow().getDecorView();

		decorView.setSystemUiVisibility(  View.SYSTEM_UI_FLAG_IMMERSIVE

				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE

				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				// When the FULLSCREEN bit is cleared, for example after the user swipes the bars
				// in, the same flags are set again to hide them.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0){
					decorView.setSystemUiVisibility(  View.SYSTEM_UI_FLAG_IMMERSIVE

							| View.SYSTEM_UI_FLAG_LAYOUT_STABLE

							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

							| View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
			}
		});
		// From API 28 the window may draw into the display cutout on the short edges.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
	}

	protected void setContentViewDialog(){
		setContentView(R.layout.splash_dialog);
	}
	
	protected void initUi(){
		mTipsView=(TextView) findViewById(R.id.tipsView);
		progressTips=(TextView)findViewById(R.id.progressTips);
		progressView=(ImageView)findViewById(R.id.progressView);
		progressView2=(ImageView)findViewById(R.id.progressView2);
		mLayout=findViewById(R.id.layout);
		
		setTips("");
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes every back key event so the splash cannot be cancelled with back.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			return true;
		}else {
			return super.dispatchKeyEvent(event);
		}
	}
}
