/*
 * Activity that only runs BaseActivity's onCreate and sets no layout.
 */
package qz.cn.com.oa;

import android.os.Bundle;

public class ShowMemberSignActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
