/*
 * Activity that only runs the base-class onCreate and sets no layout itself.
 */
package qz.cn.com.oa;

import android.os.Bundle;

public class MyContactDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
