/*
 * Multi-line text row that adds nothing to EditAreaView except a distinct type that can be used
 * from XML.
 */
package qz.cn.com.oa.component.approval;

import android.content.Context;
import android.util.AttributeSet;

public class EditAreaBigView extends EditAreaView {
	public EditAreaBigView(Context context, AttributeSet attr) {
		super(context, attr);
	}
}
