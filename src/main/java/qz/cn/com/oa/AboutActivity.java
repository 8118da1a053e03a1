/*
 * Shows the about layout and fills its version line by formatting the about_version string
 * resource with the version name from AppUtils.
 */
package qz.cn.com.oa;

import android.os.Bundle;
import android.widget.TextView;

import qz.cn.com.oa.util.AppUtils;

/**
 * 关于：the app's icon, name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = (TextView) findViewById(R.id.tv_version);
        versionView.setText(getString(R.string.about_version, AppUtils.getAppVersionName(this)));
    }
}
