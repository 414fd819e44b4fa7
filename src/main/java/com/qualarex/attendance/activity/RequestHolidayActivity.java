/*
 * Shows a leave request form and, in history mode, a filled-in copy of an earlier request.
 * onCreate loads the leave-type titles, sets up the title bar, finds the views and builds one
 * radio button per title, fills both date labels and wires the click handlers, in that order.
 * initView must follow init because the buttons are built from mReasonTitles, and initDate must
 * follow initView because it writes into those views and may check a button. Tapping a date row
 * opens a wheel dialog that writes the picked time back into that row's label, and tapping submit
 * reads the form and opens MainActivity.
 */
package com.qualarex.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualarex.attendance.R;
import com.qualarex.attendance.base.BaseActivity;
import com.qualarex.attendance.entity.bean.OutApprovalListItemBean;
import com.qualarex.attendance.utils.date.DateUtil;
import com.qualarex.attendance.widget.wheelview.DateChooseWheelViewDialog;

/**
 * 请假单
 */

@Deprecated
public class RequestHolidayActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String TAG = "ReqHolidayActivity";

    /**
     * 请假类型
     */
    private String[] mReasonTitles;

    /**
     * Text inputs: initView finds them, initDate fills them in history mode, and the submit
     * handler reads them.
     */
    private EditText etName;
    private EditText etDepartment;
    private EditText etPost;
    private EditText etReasonContent;

    /**
     * Holds one RadioButton per non-empty leave-type title, added in array order by addRadio.
     */
    private RadioGroup rgReasonTitleContainer;

    /**
     * The root is made non-clickable only when a history record is shown.
     */
    private LinearLayout llRootContainer;
    private LinearLayout llBottomContainer;

    /**
     * Both labels start at the current time; each pick in the wheel dialog overwrites one of them.
     */
    private TextView tvDateStart;
    private TextView tvDateEnd;

    /**
     * Tappable rows around the date labels; onClick tells them apart by view id.
     */
    private LinearLayout llDateStart;
    private LinearLayout llDateEnd;

    /**
     * Value of the from_type extra that makes initDate fill the form from a saved record and hide
     * submit.
     */
    private static final String TYPE_FROM_HISTORY_RECORD
            = "history_record";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_holiday);

        // Order matters: initView needs mReasonTitles from init, and initDate needs the views and
        // radio buttons from initView.
        init();
        initTitle();
        initView();
        initDate();
        initListener();
    }

    private void init() {
        // Leave-type titles from resources; they become the radio button labels and map a checked
        // button back to its title on submit.
        mReasonTitles = getResources().getStringArray(R.array.request_holiday_reason_titles);
    }

    private void initTitle(){
        // The right-hand title text serves as the submit button; its click handler is set in
        // initListener.
        getTvTitleMiddle().setText( "请假单");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("提交");
    }

    private void initView(){
        etName = (EditText) findViewById(R.id.et_holiday_name);
        etDepartment = (EditText) findViewById(R.id.et_holiday_department);
        etPost = (EditText) findViewById(R.id.et_holiday_post);
        rgReasonTitleContainer = (RadioGroup)findViewById(R.id.rg_holiday_reason_container);
        etReasonContent = (EditText) findViewById(R.id.et_holiday_reason_content);

        llBottomContainer = (LinearLayout) findViewById(R.id.ll_holiday_bottom_container);

        tvDateStart = (TextView) findViewById(R.id.tv_holiday_sel_date_start);
        tvDateEnd = (TextView) findViewById(R.id.tv_holiday_sel_date_end);

        llDateStart = (LinearLayout) findViewById(R.id.ll_holiday_sel_date_start);
        llDateEnd = (LinearLayout) findViewById(R.id.ll_holiday_sel_date_end);

        llRootContainer = (LinearLayout) findViewById(R.id.request_holiday_root_container);

        initRgReasonTitle();
    }

    private void initRgReasonTitle() {
        addRadio(mReasonTitles, rgReasonTitleContainer);
    }

    /**
     * Adds a RadioButton for each non-empty title, each with weight 1 so the buttons share the
     * group's space evenly, then checks the first child so a type starts selected. For titles
     * {"Sick", "", "Annual"} two buttons are added and "Sick" starts checked.
     */
    private void addRadio(String[] reasonTitles, RadioGroup reasonContainer) {
        for(String reasonTitle : reasonTitles) {
            if(!TextUtils.isEmpty(reasonTitle)) {
                RadioButton child = new RadioButton(this);
                RadioGroup.LayoutParams params = getWrapContentParams();
                params.weight = 1;
                child.setText(reasonTitle);
                reasonContainer.addView(child, params);
            }
        }
        ((RadioButton)reasonContainer.getChildAt(0)).setChecked(true);
    }

    private RadioGroup.LayoutParams getWrapContentParams() {
        return new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initListener() {
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                String department = etDepartment.getText().toString();
                String post = etPost.getText().toString();
                // The buttons get no id in addRadio; RadioGroup gives each one an id when it is
                // added, so the checked one is found back through the group.
                int checkedRadioButtonId = rgReasonTitleContainer.getCheckedRadioButtonId();
                // Maps the checked button back to its title by its position in the group.
                String reasonTitle = mReasonTitles[rgReasonTitleContainer.indexOfChild(
                        rgReasonTitleContainer.findViewById(checkedRadioButtonId))];

                String reasonContent = etReasonContent.getText().toString();
                // Submit only navigates to MainActivity; the values read above stay local to this
                // handler.
                Intent intent = new Intent(RequestHolidayActivity.this,
                        MainActivity.class);
                startActivity(intent);
            }
        });

        // Both date rows share this activity's onClick, which picks the label to update by view
        // id.
        llDateStart.setOnClickListener(this);
        llDateEnd.setOnClickListener(this);
    }

    private void initDate() {
        // Start and end both show the same current time, in the yyyy.MM.dd HH:mm pattern, until
        // the user picks another.
        String date = DateUtil.getFormatString("yyyy.MM.dd HH:mm");
        tvDateStart.setText(date);
        tvDateEnd.setText(date);

        Intent intent = getIntent();
        // Only the history_record value switches to history mode; a missing or other from_type
        // leaves the form blank apart from the dates.
        String fromType = intent.getStringExtra("from_type");
        if(TYPE_FROM_HISTORY_RECORD.equals(fromType)) {
            // The saved request arrives as a Serializable extra under holiday_record_item.
            OutApprovalListItemBean bean = (OutApprovalListItemBean)
                    getIntent().getSerializableExtra("holiday_record_item");
            etName.setText(bean.getName());
            etDepartment.setText(bean.getDepartment());
            etPost.setText(bean.getPost());

            // Checks the button whose index matches the saved leave type; RadioGroup unchecks the
            // default first button. With no match, the first button stays checked.
            for(int i = 0; i < mReasonTitles.length; i++) {
                if(bean.getHolidayType().equals(mReasonTitles[i])) {
                    ((RadioButton)rgReasonTitleContainer.getChildAt(i)).setChecked(true);
                }
            }

            etReasonContent.setText(bean.getHolidayReason());

            // Makes the root view non-clickable while a saved record is shown.
            llRootContainer.setClickable(false);

            // Hiding submit leaves no way to send the shown record again.
            getTvTitleRight().setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // Each date row opens the same dialog; only the label that receives the picked time
        // differs.
        switch (view.getId()) {
            case R.id.ll_holiday_sel_date_start:
                showSelectDialog("选择时间", false, tvDateStart);
                break;
            case R.id.ll_holiday_sel_date_end:
                showSelectDialog("选择时间", false, tvDateEnd);
                break;
        }
    }

    /**
     * 显示时间选择器
     */
    private void showSelectDialog(String dialogTitle, boolean isYMDChoose, final TextView tvDate) {
        // The callback writes the chosen time string into the label that was passed in;
        // longTimeChecked is ignored.
        DateChooseWheelViewDialog ymDialog
                = new DateChooseWheelViewDialog(this, new DateChooseWheelViewDialog.DateChooseInterface() {
            @Override
            public void getDateTime(String time, boolean longTimeChecked) {
                tvDate.setText(time);
            }
        });
        // isYMDChoose is passed to setTimePickerGone; both callers pass false.
        ymDialog.setTimePickerGone(isYMDChoose);
        ymDialog.setDateDialogTitle(dialogTitle);
        ymDialog.showDateChooseDialog();
    }
}
