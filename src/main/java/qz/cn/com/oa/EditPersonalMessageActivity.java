/*
 * Shows the current user's profile and lets the user change the avatar and several text fields.
 * For the avatar, a tap opens a gallery/camera choice. Either result is cropped into photoPath,
 * then uploaded. A successful upload stores the returned URL in the database, in the application's
 * current user and in this screen's model, then marks headerChanged so that back returns
 * RESULT_OK. Text fields are edited in EditNameActivity. Its request code doubles as the field
 * index, and onActivityResult maps it back to a setter on the shared userModel before
 * redisplaying.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvevik.util.ActivityLauncher;
import com.pelvevik.util.AndroidUtil;
import com.pelvevik.util.FileUtils;
import com.pelvevik.util.ViewUtils;
import com.pelvevik.util.httputil.BaseModel;
import com.pelvevik.util.httputil.HttpCallback;

import java.io.File;
import java.util.ArrayList;

import qz.cn.com.oa.dialog.ListButtonDialog;
import qz.cn.com.oa.dialog.SimpleSelectDialog;
import listener.PositionCallback;
import qz.cn.com.oa.model.Path;
import qz.cn.com.oa.model.UserModel;
import qz.cn.com.oa.model.params.ChangeHeaderPictrueParam;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.FilePathResolver;

public class EditPersonalMessageActivity extends BaseActivity implements
        View.OnClickListener {

    @Bind(R.id.iv_head_icon)
    ImageView iv_head_icon;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_job)
    TextView tv_job;
    @Bind(R.id.tv_deparment)
    TextView tv_deparment;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.tv_birthday)
    TextView tv_birthday;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_address)
    TextView tv_address;

	/**
	 * Destination of the cropped image that uploadHeader sends; set in registerOffsiteReceiver.
	 */
	private String photoPath = null;
    /**
     * Camera output file, which is then fed to the crop step.
     */
    private String tempPhotoPath = null;
    /**
     * User shown and edited here; while it is null, onClick ignores every tap.
     */
    private UserModel userModel = null;
    /**
     * Set only after a successful avatar upload; onBackPressed reads it to decide whether to
     * report a result.
     */
    private boolean headerChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before registerOffsiteReceiver, because showUserInfo writes
        // into the bound views and would hit null fields otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpersonal);
        ButterKnife.bind(this);
        registerOffsiteReceiver();
        initReceiver();
    }

    /**
     * Only the avatar is given this activity as a click listener here.
     */
    public void initReceiver() {
        //个人信息修改界面
        iv_head_icon.setOnClickListener(this);
    }


    public void registerOffsiteReceiver() {
        // File names are appended with no separator, so the storage path has to end with one for
        // both files to sit inside it.
        String storagePath = OAApplication.getInstance().getStoragePath();
        tempPhotoPath = storagePath + "imgtemp.jpg";
        photoPath = storagePath + "img.jpg";
        userModel = OAApplication.getInstance().getCurrentUser();
        showUserInfo(userModel);
    }

    /**
     * Returns without change on null. Otherwise it adopts the model and passes it to
     * saveEmployeeInfo on every call, which includes each edit that redisplays through here.
     */
    public void showUserInfo(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        this.userModel = userModel;
        OAApplication.getInstance().saveEmployeeInfo(userModel);

        // Half of the big icon dimension is passed on, e.g. 120 px gives 60.
        int size = ViewUtils.getDimensionPixels(activity,
                R.dimen.usericon_width_height_big);
        AppUtils2
                .loadAvatarWithBorder(iv_head_icon, userModel.getHeaderPictrue(),
                        userModel.getSex(), size / 2);
        tv_name.setText(textOrDefault(userModel.getRealName()));
        // Job and department are shown only when hasEnterprise is true; otherwise both read "-".
        if (AppUtils2.hasEnterprise()) {
            tv_job.setText(textOrDefault(userModel.getPlaceName()));
            tv_deparment.setText(textOrDefault(userModel.getDepartmentName()));
        } else {
            tv_job.setText("-");
            tv_deparment.setText("-");
        }
        tv_phone.setText(textOrDefault(userModel.getContactNumber()));
        tv_email.setText(textOrDefault(userModel.getEmail()));
        int sex = userModel.getSex();
        // 0 shows 男; any other value, not only 1, shows 女.
        tv_sex.setText(sex == 0 ? "男" : "女");
        tv_address.setText(textOrDefault(userModel.getHomeAddress()));
    }

    /**
     * Null or empty text becomes the R.string.nothing string, so no field is left blank.
     */
    private String textOrDefault(String text) {
        if (TextUtils.isEmpty(text))
            return getString(R.string.nothing);
        return text;
    }

    public void startCrop(String path) {
        // Crops the given image into photoPath, passing the arguments 1, 1, 300 and 300. The
        // result comes back as request 5555, where photoPath is checked and uploaded.
        Intent corpIntent = ActivityLauncher.createCropIntent(activity, path, photoPath, 1, 1, 300, 300);
        startActivityForResult(corpIntent, 5555);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (userModel == null) return;

        if (id == R.id.iv_head_icon) {
            final SimpleSelectDialog dialog = new SimpleSelectDialog(this);
            ArrayList<String> items = new ArrayList<>();
            items.add("相册");
            items.add("相机");
            dialog.setItems(items);
            dialog.setListener(new PositionCallback() {
                @Override
                public void onPositionChanged(int position) {
                    // Position 0 opens the gallery (result 3333). Position 1 opens the camera,
                    // writing to tempPhotoPath (result 4444).
                    if (position == 0){
                        Intent intent = ActivityLauncher.buildGalleryIntent();
                        startActivityForResult(intent, 3333);
                    } else if (position == 1){
                        if (!hasLocationPermission()){
                            // Returning here skips dismiss, so the dialog stays open when the
                            // permission check fails.
                            return;
                        }
                        if (!hasLocationPermission()){
                            return;
                        }
                        Intent intent = ActivityLauncher.buildCameraIntent(activity, tempPhotoPath);
                        startActivityForResult(intent, 4444);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (id == R.id.rLayoutSex) {
            // 性别选择
            final ListButtonDialog listButtonDialog = new ListButtonDialog(this, new String[]{"男", "女"});
            listButtonDialog.setListener(new PositionCallback() {
                public void onPositionChanged(int position) {
                    // Position 0 stores sex 0 and position 1 stores sex 1. The model is then
                    // redisplayed and passed to the onUserInfoChanged hook.
                    if (position == 0) {
                        userModel.setSex(0);
                    } else if (position == 1) {
                        userModel.setSex(1);
                    }
                    showUserInfo(userModel);
                    onUserInfoChanged(userModel);
                    listButtonDialog.dismiss();
                }
            });
            listButtonDialog.show();


        } else {
            // The request code is the field index that onActivityResult maps back: 1 phone, 2
            // email, 5 address.
            int index = -1;
            Intent intent = null;
            if (id == R.id.rLayoutPhone) {
                // 电话号码
                index = 1;
                intent = new Intent(this, EditNameActivity.class);
                intent.putExtra("title", "编辑电话");
                intent.putExtra("oldname", userModel.getContactNumber());

            } else if (id == R.id.rLayoutEmail) {
                // 电子邮箱
                index = 2;
                intent = new Intent(this, EditNameActivity.class);
                intent.putExtra("title", "编辑邮件");
                intent.putExtra("oldname", userModel.getEmail());


            } else if (id == R.id.rLayoutAddress) {

                index = 5;    // 的地址
                intent = new Intent(this, EditNameActivity.class);
                intent.putExtra("title", "编辑地址");
                intent.putExtra("oldname", userModel.getHomeAddress());
            }

            startActivityForResult(intent, index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled crop, pick or edit leaves
        // everything unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5555) {
                // The crop writes to photoPath, so the upload starts only if that file now exists.
                File file = new File(photoPath);
                if (file.exists()) {
                    uploadHeader(file);
                }

            } else if (requestCode == 3333) {
                // The gallery returns a content URI. It is resolved to a file path, and a null or
                // missing path shows a toast instead of cropping.
                String path = FilePathResolver.getPath(this, data.getData());
                if (path != null && new File(path).exists()) {
                    startCrop(path);
                } else {
                    AppUtils.showToast((Context) this, "文件不存在");
                }
            } else if (requestCode == 4444) {
                // The camera wrote to tempPhotoPath, which is cropped without an existence check.
                startCrop(tempPhotoPath);
            } else {
                if (userModel == null)
                    return;
                // Edit screens return the new text in the "name" extra. Codes 0 and 3 also map to
                // real name and postal code, though this screen only launches 1, 2 and 5.
                String text = data.getStringExtra("name");
                if (requestCode == 0) {
                    userModel.setRealName(text);
                } else if (requestCode == 1) {
                    userModel.setContactNumber(text);
                } else if (requestCode == 2) {
                    userModel.setEmail(text);
                } else if (requestCode == 3) {
                    userModel.setPostalCode(text);
                } else if (requestCode == 5) {
                    userModel.setHomeAddress(text);
                }
                showUserInfo(userModel);
                onUserInfoChanged(userModel);
            }
        }
    }

    public void uploadHeader(File imageFile) {
        showLoading();
        if (!FileUtils.fileExists(imageFile)) {
            AndroidUtil.showToastRes(activity, R.string.file_not_exits);
            return;
        }
        ChangeHeaderPictrueParam param = new ChangeHeaderPictrueParam(imageFile);
        // Every outcome shows a toast or updates the avatar, and dismisses the loading indicator
        // shown above.
        AppUtils2.sendRequest(activity, param, new HttpCallback() {
            @Override
            public void onSuccess(BaseModel model) {
                if (model != null) {
                    // A positive flag means success, with getRows holding a Path whose URL is the
                    // new picture address.
                    if (model.getFlag() > 0) {
                        String url = ((Path) model.getRows()).getPath();
                        // Here userModel is still the activity field. From the next line on, the
                        // name refers to the local application user, so the field is reached
                        // through EditPersonalMessageActivity.this.
                        OAApplication.getInstance().getDbHelper().getUserModelDao()
                                .updateHeaderPicture(userModel.getUID(), url);
                        UserModel userModel = OAApplication.getInstance().getCurrentUser();
                        // The URL goes to the database row, to the application's current user
                        // (saved again) and to this screen's model, so all three agree.
                        userModel.setHeaderPictrue(url);
                        OAApplication.getInstance().saveEmployeeInfo(userModel);
                        EditPersonalMessageActivity.this.userModel.setHeaderPictrue(url);
                        showUserInfo(EditPersonalMessageActivity.this.userModel);
                        headerChanged = true;
                    } else {
                        AppUtils.showToast((Context) EditPersonalMessageActivity.this, model.getMsg());
                    }
                } else {
                    AppUtils.showToast((Context) EditPersonalMessageActivity.this, "修改头像失败");
                }
                dismissLoading();
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                AppUtils.showToast((Context) EditPersonalMessageActivity.this, "修改头像失败");
                dismissLoading();
            }
        });
    }

    /**
     * Does nothing here; it is called after each sex or text edit.
     */
    public void onUserInfoChanged(UserModel userModel) {
    }

    @Override
    public void onBackPressed() {
        // Without an avatar change, back behaves normally. After one, the activity finishes with
        // RESULT_OK and isSuccess true so the caller can refresh.
        if (!headerChanged) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isSuccess", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
