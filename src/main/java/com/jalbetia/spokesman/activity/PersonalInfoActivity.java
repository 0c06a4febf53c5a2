/*
 * Lets the user change their avatar and stage name. getMyInfo loads the current head image and
 * puts the current stage name in the text field as a hint. Tapping the avatar opens a
 * camera-or-gallery popup, and the picked photo returns through onPhotoPickerReturn and is kept in
 * imgPath. Save calls modifyInfo, which posts the name, phone number and token plus the picked
 * image file. On success it updates and persists the cached login user, broadcasts
 * "set_info_success" and closes the screen.
 */
package com.jalbetia.spokesman.activity;

import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbetia.spokesman.R;
import com.jalbetia.spokesman.bean.CommonBean;
import com.jalbetia.spokesman.bean.UserBean;
import com.jalbetia.spokesman.bean.UserInfoBean;
import com.jalbetia.spokesman.global.SignJsonCallback;
import com.jalbetia.spokesman.util.EditLenthInputFilter;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.StringUtil;
import com.drasalin.view.AlphaPopupWindow;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 个人信息Activity
 *
 */
public class PersonalInfoActivity extends BaseActivity {

    private ImageView iv_user_head;//头像
    private EditText et_stage_name;
    private TextView tv_save;
    private AlphaPopupWindow alphaPopupWindow;//选择图片popup
    /**
     * Local path of the cropped photo. It is null until the user picks one, and the next save
     * sends it.
     */
    private String imgPath;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(View view) {

        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        et_stage_name = (EditText) view.findViewById(R.id.et_stage_name);
        tv_save = (TextView) view.findViewById(R.id.tv_save);

        initPhotoPicker();
        initPwView();
    }

    @Override
    protected void setListener() {
        iv_user_head.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Input in the stage name field is filtered by EditLenthInputFilter with a limit of 12.
        InputFilter[] inputFilters = {
                new EditLenthInputFilter(12)
        };
        et_stage_name.setFilters(inputFilters);
    }

    @Override
    protected void initValue() {
        getMyInfo();
        setTopTitle(R.string.personal_information);
    }

    private void getMyInfo() {
        GetRequest getRequest = OkHttpUtils.get("https://api.example/v1/Account/GetUserInfo")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("token", getMyApplication().getLoginUser().getToken());

        getRequest.execute(new SignJsonCallback<UserInfoBean>(context, UserInfoBean.class) {

            @Override
            public void onResponse(boolean isFromCache, UserInfoBean responseBean, Request request, @Nullable Response response) {
                // Code state 0 counts as failure, and then only the server message is shown.
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    UserInfoBean.Data data = responseBean.getData();

                    // The avatar is shown with default_head_gray as the default image and 90f
                    // passed to ImageUtil's display options.
                    ImageLoader.getInstance().displayImage(data.getHeadImage(), iv_user_head, ImageUtil.getDisplayImageOptions(R.mipmap.default_head_gray, 90f, context));

                    // The current name goes in as a hint, not as text, so the field looks empty.
                    // modifyInfo falls back to this hint when nothing is typed.
                    et_stage_name.setHint(data.getStageName());
                }
            }
        });
    }

    private void modifyInfo() {
        String etText = et_stage_name.getText().toString().trim();
        // Declared final so the response callback can store the same name in the login user.
        final String name;
        // An empty field means keeping the current name. Example: the field is blank and the hint
        // holds the current name, so that hint is sent again as stageName.
        if (StringUtil.isEmptyOrNull(etText)) {
            name = et_stage_name.getHint().toString().trim();
        } else {
            name = etText;
        }

        PostRequest getRequest = OkHttpUtils.post("https://api.example/v1/Account/UpUserInfo")
                .tag(this)
                .params("userId", getMyApplication().getLoginUser().getUserId())
                .params("stageName", name)
                .params("tell", getMyApplication().getLoginUser().getTell())
                .params("token", getMyApplication().getLoginUser().getToken());

        getRequest.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class) {

            // The file parameter is added in onBefore, and only when a photo was picked; without a
            // pick the post carries no file.
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                if (!StringUtil.isEmptyOrNull(imgPath)) {
                    request.params("file", new File(imgPath));
                }
            }

            @Override
            public void onResponse(boolean isFromCache, CommonBean responseBean, Request request, @Nullable Response response) {
                if (responseBean.getCodeState() == 0) {
                    PopUtil.toast(context, responseBean.getMessage());
                } else {
                    // The shared login user is updated in place with the head image URL from the
                    // response and the name that was sent. It is then saved as JSON under "user"
                    // and set on the application again.
                    UserBean.Data userBean = getMyApplication().getLoginUser();
                    userBean.setHeadImage(responseBean.getData().getHeadImg());
                    userBean.setStageName(name);

                    getZSharedPreferences().putJsonBean("user", userBean);
                    getMyApplication().setUser(userBean);
                    // Signals "set_info_success" through sendCommonBroadcast before the screen
                    // closes.
                    sendCommonBroadcast("set_info_success");
                    finish();
                }
            }
        });
    }

    private void initPwView() {
        View popupWindowView = inflate(R.layout.inflate_pw_select_picture);
        TextView tv_take_picture = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
        TextView tv_select_picture = (TextView) popupWindowView.findViewById(R.id.tv_select_picture);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);

        tv_take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts the photo picker with cropping and closes the popup; the
                // result arrives in onPhotoPickerReturn.
                photoPicker.openCameraAndCrop();
                alphaPopupWindow.dismiss();
            }
        });
        tv_select_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPicker.openPhotoAndCrop();
                alphaPopupWindow.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alphaPopupWindow.dismiss();
            }
        });

        alphaPopupWindow = new AlphaPopupWindow(context, popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alphaPopupWindow.setDark(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
                alphaPopupWindow.showAtBottom(PersonalInfoActivity.this);
                break;
            case R.id.tv_save:
                modifyInfo();
                break;
        }
    }

    @Override
    protected void onPhotoPickerReturn(String imagePath) {
        this.imgPath = imagePath;
        ImageLoader.getInstance().displayImage("file://" + imagePath, iv_user_head, ImageUtil.getDisplayImageOptions(R.mipmap.default_head_gray, 90f, context));
    }
}
