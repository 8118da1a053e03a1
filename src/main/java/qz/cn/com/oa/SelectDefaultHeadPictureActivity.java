/*
 * Declares an activity that adds nothing to BaseActivity and takes all its behaviour from it.
 */
package qz.cn.com.oa;

public class SelectDefaultHeadPictureActivity extends BaseActivity {
}
