/*
 * Closes the given ButtonDialog when the clicked view is tapped.
 */
package qz.cn.com.oa

import android.view.View
import qz.cn.com.oa.dialog.ButtonDialog

internal class DismissClickListener(private val dialog: ButtonDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
