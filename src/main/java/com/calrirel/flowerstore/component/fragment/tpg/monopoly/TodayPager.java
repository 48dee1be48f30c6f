/*
 * Shows a countdown to the next local midnight above a pager of the entries returned for the
 * "today" query. initData starts a Timer that recomputes hours, minutes and seconds every second
 * on the Timer's background thread, posts the text update to the main thread, and then requests
 * the data. onDestroyView cancels the timer. The response refills the list behind a
 * TabMonopolyAdapter and switches to the success or empty state.
 */
package com.calrirel.flowerstore.component.fragment.tpg.monopoly;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Monopoly;
import com.calrirel.flowerstore.component.activity.home.MonopolyActivity;
import com.calrirel.flowerstore.component.adapter.TabMonopolyAdapter;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.tabnav.widget.TpgView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>今日</p>
 */

public class TodayPager extends AbsTpgFragment<MonopolyActivity> {
    private TabMonopolyAdapter tabAdapter;
    private TpgView tpgView;
    private RecyclerView rvToday;
    private List<Monopoly> monopolyList = new ArrayList<>();

    /**
     * The product, 86,400,000, is computed in int arithmetic and fits below Integer.MAX_VALUE
     * before widening to long.
     */
    private static final long MILLISECONDS_OF_DAY = 1000 * 60 * 60 * 24;
    private int hour;//时
    private int minutes;//分
    private int seconds;//秒
    private TextView tvHour;
    private TextView tvMinutes;
    private TextView tvSeconds;
    private Timer timer;

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // A delay of 0 makes the first tick run at once, then one tick every 1000 ms, all on the
        // Timer's own thread rather than the main thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setCountDown();
            }
        }, 0, 1000);
        loadData();
    }

    private void loadData() {
        // A null or empty response gives the empty state. Otherwise the list is refilled in place
        // and tabAdapter, built in initView, is notified.
        Api.getInstance().getMonopolyData(HTTP_TAG, "today", (monopolies, msg) -> {
            if (monopolies != null && monopolies.size() > 0) {
                monopolyList.clear();
                monopolyList.addAll(monopolies);
                tabAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else tpgEmpty();
        });
    }


    @Override
    protected void initView() {
        tvHour = $(R.id.tv_hour);
        tvMinutes = $(R.id.tv_minutes);
        tvSeconds = $(R.id.tv_seconds);
        tpgView = $(R.id.tpg_view);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorAccent).into(tvHour);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorAccent).into(tvMinutes);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorAccent).into(tvSeconds);
        // The callback in loadData notifies this adapter, so it has to exist by the time the
        // response arrives.
        tabAdapter = new TabMonopolyAdapter(getFragmentManager(), monopolyList);
        tpgView.setAdapter(tabAdapter);


    }

    private void setCountDown() {
        // calendar keeps the current time and calendar1 the same day cut back to 00:00:00.000, so
        // m becomes the milliseconds elapsed since local midnight.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        calendar1.set(Calendar.MILLISECOND, 0);

        long m = calendar.getTimeInMillis() - calendar1.getTimeInMillis();

        // Example: at 21:30:15.400, m is 77,415,400, leaving 8,984,600 ms, or 8,984 whole seconds.
        // That gives hour 2, minutes 1784 / 60 = 29 and seconds 1784 % 60 = 44, shown as 02:29:44.
        // The partial second is dropped by integer division.
        long milliseconds_of_last_day = MILLISECONDS_OF_DAY - (m);
        long seconds_of_last_day = milliseconds_of_last_day / 1000;

        hour = (int) (seconds_of_last_day / 3600);
        minutes = (int) (seconds_of_last_day % 3600 / 60);

        seconds = (int) (seconds_of_last_day % 3600 % 60);
        final int h = hour, mi = minutes, s = seconds;
        // TextViews must only be updated on the main thread. The Runnable uses the values copied
        // when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A value below 10 gets a leading zero, so each field is two digits. At exactly
                // midnight m is 0 and the display reads 24:00:00.
                tvHour.setText((h >= 10) ? h + "" : "0" + h + "");
                tvMinutes.setText((mi >= 10) ? mi + "" : "0" + mi + "");
                tvSeconds.setText((s >= 10) ? s + "" : "0" + s + "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further scheduled ticks. The null check covers a view destroyed before
        // initData created the timer.
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_monopoly_today;
    }

}
