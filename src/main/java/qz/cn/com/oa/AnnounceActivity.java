package qz.cn.com.oa;

/**
 * 公告信息主界面
 */
public class AnnounceActivity extends BaseActivity {

}
