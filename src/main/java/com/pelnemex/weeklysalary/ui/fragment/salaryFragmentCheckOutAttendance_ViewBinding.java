/*
 * Looks up the attendance screen's views in salaryFragmentCheckOutAttendance's layout by id and
 * assigns them to the fragment's fields; unbind sets every one of them back to null. Besides the
 * header, help and legend views, the layout has a ZWCalendarView, a count text, three time panels
 * that each hold morning and afternoon text and button views, and separate record and no-record
 * panels.
 */
package com.pelnemex.weeklysalary.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnemex.weeklysalary.R;
import com.pelnemex.weeklysalary.widgets.AttendanceCalendar.ZWCalendarView;

public class salaryFragmentCheckOutAttendance_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind, which lets later calls detect that the
   * bindings are gone.
   */
  private salaryFragmentCheckOutAttendance target;

  /**
   * The constructor runs on the UI thread because it reads the view tree it is given.
   */
  @UiThread
  public salaryFragmentCheckOutAttendance_ViewBinding(salaryFragmentCheckOutAttendance target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class, so one missing id stops the whole binding.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_loc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class);
    target.tv_header_txt = Utils.findRequiredViewAsType(source, R.id.tv_header_txt, "field 'tv_header_txt'", TextView.class);
    target.iv_help = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'iv_help'", ImageView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    target.rl_help = Utils.findRequiredViewAsType(source, R.id.rl_help, "field 'rl_help'", RelativeLayout.class);
    target.img_arrow = Utils.findRequiredViewAsType(source, R.id.img_arrow, "field 'img_arrow'", ImageView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.img_red = Utils.findRequiredViewAsType(source, R.id.img_red, "field 'img_red'", ImageView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.img_blue = Utils.findRequiredViewAsType(source, R.id.img_blue, "field 'img_blue'", ImageView.class);
    target.txt_normal = Utils.findRequiredViewAsType(source, R.id.txt_normal, "field 'txt_normal'", TextView.class);
    // The calendar is bound by its custom class, so the layout must declare this id with that
    // widget type and not as a plain View.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", ZWCalendarView.class);
    target.txt_count = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txt_count'", TextView.class);
    // The three time slots are bound the same way: morning text, morning button, afternoon text
    // and afternoon button, then the panel that holds them.
    target.txt_time1_am = Utils.findRequiredViewAsType(source, R.id.txt_time1_am, "field 'txt_time1_am'", TextView.class);
    // The button fields are typed as TextView, matching how the layout is required to declare
    // them.
    target.btn_time1_am = Utils.findRequiredViewAsType(source, R.id.btn_time1_am, "field 'btn_time1_am'", TextView.class);
    target.txt_time1_pm = Utils.findRequiredViewAsType(source, R.id.txt_time1_pm, "field 'txt_time1_pm'", TextView.class);
    target.btn_time1_pm = Utils.findRequiredViewAsType(source, R.id.btn_time1_pm, "field 'btn_time1_pm'", TextView.class);
    target.panel_time1 = Utils.findRequiredViewAsType(source, R.id.panel_time1, "field 'panel_time1'", LinearLayout.class);
    target.txt_time2_am = Utils.findRequiredViewAsType(source, R.id.txt_time2_am, "field 'txt_time2_am'", TextView.class);
    target.btn_time2_am = Utils.findRequiredViewAsType(source, R.id.btn_time2_am, "field 'btn_time2_am'", TextView.class);
    target.txt_time2_pm = Utils.findRequiredViewAsType(source, R.id.txt_time2_pm, "field 'txt_time2_pm'", TextView.class);
    target.btn_time2_pm = Utils.findRequiredViewAsType(source, R.id.btn_time2_pm, "field 'btn_time2_pm'", TextView.class);
    target.panel_time2 = Utils.findRequiredViewAsType(source, R.id.panel_time2, "field 'panel_time2'", LinearLayout.class);
    target.txt_time3_am = Utils.findRequiredViewAsType(source, R.id.txt_time3_am, "field 'txt_time3_am'", TextView.class);
    target.btn_time3_am = Utils.findRequiredViewAsType(source, R.id.btn_time3_am, "field 'btn_time3_am'", TextView.class);
    target.txt_time3_pm = Utils.findRequiredViewAsType(source, R.id.txt_time3_pm, "field 'txt_time3_pm'", TextView.class);
    target.btn_time3_pm = Utils.findRequiredViewAsType(source, R.id.btn_time3_pm, "field 'btn_time3_pm'", TextView.class);
    target.panel_time3 = Utils.findRequiredViewAsType(source, R.id.panel_time3, "field 'panel_time3'", LinearLayout.class);
    // The record and no-record panels are separate views, and both must exist in the layout even
    // when only one is shown.
    target.panel_record = Utils.findRequiredViewAsType(source, R.id.panel_record, "field 'panel_record'", LinearLayout.class);
    target.panel_no_record = Utils.findRequiredViewAsType(source, R.id.panel_no_record, "field 'panel_no_record'", LinearLayout.class);
    // The scroll container is bound last; the binding order has no effect on the result, because
    // each lookup is independent of the others.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    salaryFragmentCheckOutAttendance target = this.target;
    // Calling unbind again after the bindings are cleared throws instead of nulling the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference before clearing the fields, so it no longer holds the
    // fragment after this returns.
    this.target = null;

    // Every field bound in the constructor is nulled here, so adding a view to the constructor
    // needs a matching line in this list.
    target.iv_back = null;
    target.tv_back = null;
    target.rl_back = null;
    target.ll_loc = null;
    target.tv_header_txt = null;
    target.iv_help = null;
    target.tv_help = null;
    target.rl_help = null;
    target.img_arrow = null;
    target.txt_time = null;
    target.img_red = null;
    target.txt_error = null;
    target.img_blue = null;
    target.txt_normal = null;
    // The calendar field is cleared along with the rest, so fragment code must not use it after
    // unbind.
    target.calendarView = null;
    target.txt_count = null;
    target.txt_time1_am = null;
    target.btn_time1_am = null;
    target.txt_time1_pm = null;
    target.btn_time1_pm = null;
    target.panel_time1 = null;
    target.txt_time2_am = null;
    target.btn_time2_am = null;
    target.txt_time2_pm = null;
    target.btn_time2_pm = null;
    target.panel_time2 = null;
    target.txt_time3_am = null;
    target.btn_time3_am = null;
    target.txt_time3_pm = null;
    target.btn_time3_pm = null;
    target.panel_time3 = null;
    target.panel_record = null;
    target.panel_no_record = null;
    // After this line the fragment holds no view references, and the old view tree can be
    // collected.
    target.scrollView = null;
  }
}
