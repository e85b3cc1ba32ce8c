/*
 * Shows a full-screen splash with no action bar and no swipe-back, then opens MainActivity and
 * closes itself. A Timer ticks every second on a background thread and posts message 1 to
 * mHandler, which counts time down on the main thread. onDestroy cancels the timer so no more
 * ticks are scheduled.
 */
package com.tu.tuchun.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.tu.tuchun.MainActivity;
import com.tu.tuchun.R;
import com.tu.tuchun.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity {
	private Timer mTimer;
	private long time = 3;
	private boolean isCancle = false;
	@Override
	public void setContentView() {
		mActionBar.hide();
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_guide);
	}
	 private Handler mHandler = new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// time is tested before it is decremented. Starting from 3, the ticks at 1, 2 and
				// 3 seconds bring it to 0, and the tick at 4 seconds cancels the timer and goes to
				// MainActivity.
				if (msg.what == 1) {
					if (time == 0) {
						if (mTimer != null) {
							mTimer.cancel();
							isCancle = true;
						}
						goMain(false);
					}
					time--;
				}
			}
	 };
	 @Override
	protected void onDestroy() {
		 super.onDestroy();
		 if (mTimer != null) {
				mTimer.cancel();
				isCancle = true;
			}
	}
	private void goMain(boolean goMain){
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void init() {
		// The first tick comes one second after init, then one per second.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		}, 1000, 1000);
	}

	class TimeCount extends CountDownTimer {         
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
		}    
		@Override    
		public void onFinish() {//计时完毕时触发
		}   
		@Override    
		public void onTick(long millisUntilFinished){//计时过程显示
		}
	}
	@Override
	public void onEventMainThread(String onEvent) {
		
	}
	@Override
	public void setListenerForWidget() {
		
	}
}
