/*
 * Shows one address field as a horizontal row, with a title on the left and a weighted value text
 * with a right arrow that starts as a placeholder prompt. setAddress stores the chosen name and
 * coordinates and then shows the name through setValue, which also switches the text from the
 * placeholder colour to the filled colour. getValidationError and getApplyItem read only the
 * stored name and coordinates, not the displayed text, so an address counts as filled only once it
 * is set through setAddress.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qz.cn.com.oa.R;
import qz.cn.com.oa.model.FormItem;
import qz.cn.com.oa.model.WorkFlowApplyItem;
import qz.cn.com.oa.util.AppUtils;

public class AddressView extends BaseView {

    private TextView titleView;
    private TextView valueView;
    private String value = null;
    private ArrayList<String> list;

    /**
     * Written only by setAddress, and 0.0 until then.
     */
    private double longitude;
    private double latitude;
    private String addressName;

    public AddressView(Context context, FormItem formItem) {
        super(context, formItem);
        initView();
    }

    @Override
    public WorkFlowApplyItem getApplyItem() {
        // Packs the address as name, longitude and latitude joined by commas, which is the reverse
        // of setAddress's argument order: setAddress("A", 30.5, 120.1) yields "A,120.1,30.5". The
        // input type is the constant 6, not the form item's own input type.
        WorkFlowApplyItem applyItem = new WorkFlowApplyItem(item.getLabelCode(), addressName + "," + longitude + "," + latitude, 6);
        return applyItem;
    }

    @Override
    public String getValidationError() {
        // When getIsEmpty is true the field is optional. A required field fails while no address
        // name is stored, and the message is built from the current title text.
        if (!item.getIsEmpty()) {
            if (TextUtils.isEmpty(addressName)) {
                return "请选择" + titleView.getText().toString();
            }
        }
        return null;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(AppUtils.getColor2(context, R.color.white));
        int padding = AppUtils.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);

        valueView = new TextView(context);
        valueView.setText("请选择");
        valueView.setTextColor(AppUtils.getColor2(context, R.color.bright_white));
        AppUtils.setCompoundDrawablesRes(valueView, -1, R.drawable.arrow_right);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.leftMargin = AppUtils.dpToPx(context, 15);
        valueView.setLayoutParams(params);
        addView(valueView);

        // With a null FormItem the title stays blank until setTitle is called.
        if (null != item) {
            titleView.setText(item.getLabelName());
        }
    }

    public void setTitle(String value) {
        titleView.setText(value);
    }

    public void setValue(String value) {
        this.value = value;
        valueView.setText(value);
        valueView.setTextColor(AppUtils.getColor2(context, R.color.text_color_gray));
    }

    public void setList(List<String> list) {
        // Copies the elements into a new list, so later changes to the argument do not reach this
        // view. A null argument throws.
        this.list = new ArrayList<String>();
        for (String str : list) {
            this.list.add(str);
        }
    }

    /**
     * Returns the displayed text, which is the placeholder prompt until setValue or setAddress has
     * run.
     */
    public String getValue() {
        return valueView.getText().toString();
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setAddress(String addressName, double latitude, double longitude) {
        this.addressName = addressName;
        this.latitude = latitude;
        this.longitude = longitude;
        setValue(addressName);
    }

    public String getAddressname() {
        return addressName;
    }

    public double getLantitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longitude;
    }

}
