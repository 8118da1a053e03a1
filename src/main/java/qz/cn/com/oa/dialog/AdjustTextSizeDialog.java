/*
 * Shows a bottom-anchored dialog holding a CharacterSizeAdjustView for picking a text size. The
 * constructor inflates the layout, binds the view and sizes the window in that order. Because of
 * this, the two setters can forward straight to the bound view right after construction.
 */
package qz.cn.com.oa.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.CharacterSizeAdjustView;
import listener.PositionCallback;

/**
 * 设置 字体大小
 *  + 默认选中第几个
 */
public class AdjustTextSizeDialog extends BaseDialog{

    @Bind(R.id.charSizeView)
    CharacterSizeAdjustView charSizeView;

    /**
     * 构造函数
     */
    public AdjustTextSizeDialog(Context context){
        super(context);

        setContentView(R.layout.dialog_adjust_textsize);
        ButterKnife.bind(this);

        // Uses the full screen width and 15% of the screen height; for example, a height of 1920
        // px gives (int)(288.0) = 288 px.
        setWindowSize(screenWidth,(int) (screenHeight * 0.15));
    }

    @Override
    public void show() {
        // Gravity and animation are set on the window only after super.show() has run, so each
        // call to show applies them again.
        super.show();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogShowStyle);
    }

    /**
     * 设置位置
     * @param position
     */
    public void setBarPosition(int position){
        charSizeView.setBarPosition(position);
    }

    /**
     * 进度条监听
     * @param posListener
     */
    public void setPosListener(PositionCallback posListener) {
        charSizeView.setPosListener(posListener);
    }
}
