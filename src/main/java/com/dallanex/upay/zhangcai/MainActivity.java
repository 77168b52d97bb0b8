/*
 * Splash screen that hides the status bar, records when it appeared, starts a version check and a
 * location request, and forwards to the React screen once the version helper calls toNext. The
 * move happens no sooner than 2000 ms after onCreate. If it is too early, a delayed handler
 * message with what 102012 re-enters toLoginPage, and onDestroy drops that message.
 */
package com.dallanex.upay.zhangcai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dallanex.upay.MyMainReactActivity;
import com.dallanex.upay.util.StatusBarUtil;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.version.UpateVersionHelper;

//开屏图
public class MainActivity extends Activity {
    private long startTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.hideStatusBar(this);
        setContentView(R.layout.activity_main);
        // The two-second minimum is measured from this moment, taken after the layout is set.
        startTime = System.currentTimeMillis();

        // toNext is the only route out of this screen shown here, so the splash stays until the
        // version helper invokes it.
        UpateVersionHelper.getInstance().startCheckVersion(this, new UpateVersionHelper.HandleUpadteCallBack() {
            @Override
            public void toNext() {
                 toLoginPage();
            }
        });
        UmpApplication.getInstance().startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmpLog.i("加载完毕");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a pending delayed message could still launch the React activity after this
        // screen has been destroyed.
        handler.removeMessages(102012);
    }

    // 开屏图至少显示2秒后再进入主页面
    private void toLoginPage() {
        long endTime = System.currentTimeMillis();
        long endAdTime = endTime - startTime;
        UmpLog.i("当前已显示的时间为:" + endAdTime);
        // Example: the callback arrives 500 ms after startTime, so a message is posted with a 1500
        // ms delay. On delivery the handler calls toLoginPage again, the elapsed time is now at
        // least 2000, and startLoginPage runs.
        if (endAdTime < 2000) {
            Message msg = Message.obtain();
            msg.what = 102012;
            handler.sendMessageDelayed(msg, 2000 - endAdTime);
        } else {
            startLoginPage();
        }
    }


    public void startLoginPage() {
        // The entrance prop is stored in the static bundle before launch so the React activity can
        // read it through UmpApplication.getBundle(). finish() then keeps the splash off the back
        // stack.
        UmpApplication.setRNInitProps(UmpApplication.RN_ENTRANCE_1);
        Intent intent = new Intent(this, MyMainReactActivity.class);
        startActivity(intent);
        finish();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 102012:
                    toLoginPage();
                    break;

                default:
                    break;
            }
        }
    };


}
