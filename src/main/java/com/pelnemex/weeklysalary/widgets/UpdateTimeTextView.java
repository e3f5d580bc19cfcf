/*
 * Displays a ticking clock in a text view and can fire a callback around a given expiry timestamp.
 * An RxJava interval ticks every second on a new thread; each tick formats the current time and
 * checks the expiry when one is set. Because the tick runs off the main thread, the text goes to
 * the Handler as message 100 and is set there. stop() ends the interval and drops pending
 * messages, while onResume() restarts it. setData() installs a new expiry and listener and
 * restarts, and detaching from the window stops the interval.
 */
package com.pelnemex.weeklysalary.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.pelnemex.weeklysalary.config.Config;
import com.pelnemex.weeklysalary.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UpdateTimeTextView extends AppCompatTextView {

    private String TAG = "UpdateTimeTextView";

    private Calendar mCalendar;
    private boolean isRunning = true;


    private onTimeListener onTimeListener;
    private Subscription sub;
    private long nextExpireTime=0;
    private Thread runnable;

    /**
     * Built without a looper argument, so it runs on the thread that constructs the view; every
     * time string reaches setText through it as message 100.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                String returnText = (String) msg.obj;
                setText(returnText);


            }
        }

        ;
    };

    private String DEFAULT_TIME_FORMAT = "HH:mm:ss";

    /**
     * Only the two-argument constructor starts ticking. Views made with this or the three-argument
     * constructor stay blank until setData or onResume is called.
     */
    public UpdateTimeTextView(Context context) {
        super(context);

    }

    public UpdateTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init1();
    }

    public UpdateTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
        Log.e(TAG, "onDetachedFromWindow:关闭循环 ");
    }

    private void init() {

        // Loops while isRunning, posting the time shifted by Config.timeDiff every 998 ms; stop()
        // ends the loop by clearing that flag.
        runnable = new Thread() {
            @Override
            public void run() {
                while (isRunning) {
                    Calendar.getInstance();

                    String time = new SimpleDateFormat(DEFAULT_TIME_FORMAT).format(new Date(Calendar.getInstance().getTime().getTime()+ Config.timeDiff));
                    Log.e(TAG, "run: " + time+"1231231" );

                    handler.sendMessage(handler.obtainMessage(100, time));
                    try {
                        sleep(998);//休眠时间毫秒
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        runnable.start();
    }

    /**
     * Each tick builds a new SimpleDateFormat from this field, so a change applies from the next
     * tick. Text already posted by init1 keeps the previous pattern until then.
     */
    public void setFormat(String format) {
        DEFAULT_TIME_FORMAT = format;
    }

    /***
     * @param expireTime   到期时间
     * @param onTimeListener 到达时间回调函数
     */
    public void setData(long expireTime, onTimeListener onTimeListener) {
        this.onTimeListener = onTimeListener;
        nextExpireTime = expireTime;
        // The listener and expiry are stored before the restart, so the new interval sees them
        // from its first tick.
        stop();
        onResume();
    }

    /**
     * 转化  时间  时间格式
     * <p>
     * 时间格式为刚刚（一分钟内） * X分钟前（一小时内） * X小时前 （当天） * X天前 （30天内） * X月前（12月内） * X年前 （12个月以上）
     *
     * @param time
     * @return
     */
    private String convertTimeToFormat(long time) {
        long curTime = Calendar.getInstance().getTimeInMillis();

        // Worked case: a time 5,400 s in the past gives 5400 / 3600 = 1, so "1小时前". Months count
        // as 30 days and years as 360 days, and future times fall into the first branch.
        long tim = (curTime - time) / 1000;
        if (tim <= 0) {
            return "刚刚";
        } else if (tim < 60) {
            return "刚刚";
        } else if (tim >= 60 && tim < 3600) {
            return (tim / 60) + "分钟前";
        } else if (tim >= 3600 && tim < 3600 * 24) {
            return (tim / 3600) + "小时前";
        } else if (tim >= 3600 * 24 && tim < 3600 * 24 * 30) {
            return (tim / 3600 / 24) + "天前";
        } else if (tim >= 3600 * 24 * 30 && tim < 3600 * 24 * 30 * 12) {
            return (tim / 3600 / 24 / 30) + "个月前";
        } else if (tim >= 3600 * 24 * 30 * 12) {
            return (tim / 3600 / 24 / 30 / 12) + "年前";
        } else {
            return "刚刚";
        }

    }


    public void stop() {
        isRunning = false;
        if (handler != null) {
            handler.removeMessages(100);
        }
        // Guards against a null sub, before any start, and an already-ended one, so stop() can run
        // repeatedly, as setData and onResume do.
        if (sub != null && !sub.isUnsubscribed()) {
            sub.unsubscribe();
        }
        if (mCalendar != null) {
            mCalendar.clear();
        }
    }

    public void onResume() {
        stop();
        isRunning = true;
        init1();
    }

    private void init1() {

        mCalendar = Calendar.getInstance();
        String time = TimeUtils.getCurrentTime(DEFAULT_TIME_FORMAT);
        handler.sendMessage(handler.obtainMessage(100, time));

        // Each call creates a new subscription and overwrites sub, so callers stop() the running
        // one first (onResume does).
        sub=Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.newThread())
                .subscribe(
                        new Action1<Long>() {
                            @Override
                            public void call(Long tick) {
                                long time = TimeUtils.getCurrentTime();  //当前时间时间戳

                                // 到期时间在当前时间之前不足一秒时回调
                                if(nextExpireTime>0) {
                                    if (onTimeListener != null) {
                                        // Worked case: with expiry 10,000, a tick at 10,400 gives
                                        // -400, which fires. The next tick near 11,400 gives
                                        // -1,400 and does not. So at most one tick falls in the
                                        // window, and a tick that skips past it never reports.
                                        if(nextExpireTime-time<=0) {
                                            if((nextExpireTime - time > -999)){
                                                onTimeListener.onTimeExpire(time);
                                            }
                                        }
                                    }
                                }
                                // Formats the same timestamp that was checked against the expiry,
                                // so the shown time and the callback's value agree.
                                String format = new SimpleDateFormat(DEFAULT_TIME_FORMAT).format(time);
                                handler.sendMessage(handler.obtainMessage(100, format));
                            }
                        });
    }

    public interface onTimeListener {
        void onTimeExpire(long longTime);
    }

    ;

}
