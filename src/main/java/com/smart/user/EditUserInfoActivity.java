/*
 * Lets the user view and edit their profile (avatar, nickname, sex, age, height, weight and four
 * body measures) and link third-party accounts. initViews copies the stored UserInfo into working
 * fields and labels. Pickers, dialogs and onActivityResult change only those fields and labels.
 * Nothing is saved until onBackPressed calls updateUserInfo, which sends just the fields that
 * differ from UserInfo, plus the cropped avatar file if one was chosen. Network replies,
 * account-binding replies and nickname input all come back through the main-thread handler under
 * message codes, and broadcasts carry the WXHelper login token and profile refresh requests.
 */
package com.smart.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonContentSelectorDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.photo.PhotoFolderDialog;
import com.smart.start.CameraUtilActivity;
import com.smart.third.QqLogin;
import com.smart.third.SinaLogin;
import com.smart.third.UniversalImageLoadTool;
import com.smart.third.WXHelper;
import com.smart.third.WebChat;
import com.smart.util.BmpUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.DateHepler;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Several optional rows exist in two forms: an "add" row shown only while the value is 0, and the
 * normal row. Both forms share one click listener and one request code.
 */
@SuppressLint("ClickableViewAccessibility")
public class EditUserInfoActivity extends BaseAppCompactActivitiy {

    /**
     * Kept as a field because onNickNameEdit pre-fills the dialog from this label's text and
     * handler code 4 writes the new nickname into it.
     */
    private CustomFontTextView nickName_TextView = null;

    /**
     * Filled in initViews and used by onActivityResult and the pickers' callbacks to rebuild
     * labels, so initViews must have run before any result arrives.
     */
    private String UNIT_CM = null;
    private String UNIT_KG = null;
    private String UNIT_AGE = null;

    /**
     * Working copies of the editable values. updateUserInfo compares each one with userInfo to
     * decide what to send. A value of 0 means "not entered" and is shown as please_enter.
     */
    private int sex = 0;
    private int age = 0;
    private int height = 0;
    private double weight = 0;

    /**
     * Body measures in cm, set from pickers that use request codes 10001 to 10004.
     */
    private int shangXiongWei = 0;
    private int xiaXiongWei = 0;
    private int yaoWei = 0;
    private int tunWei = 0;

    /**
     * Baseline snapshot for the change check in updateUserInfo; onFreshUserInfo replaces it.
     */
    private UserInfo userInfo = UserInfo.getUserInfo();

    private String please_enter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initActivitys because initViews uses it for every empty value.
        please_enter = getString(R.string.please_enter);
        setContentView(R.layout.edit_userinfo_activity_view);
        initActivitys();
    }

    @Override
    protected void initViews() {

        // The field initializer may have run before any user data was loaded, so this fetches the
        // object again.
        if (null == userInfo) {
            userInfo = UserInfo.getUserInfo();
        }
        UNIT_CM = getString(R.string.unit_cm);
        UNIT_KG = getString(R.string.unit_kg);
        UNIT_AGE = getString(R.string.unit_age);
        ImageView imageView = ((ImageView) findViewById(R.id.user_imageview));

        UniversalImageLoadTool.disPlay(userInfo.getImage(), imageView, R.drawable.def_loading_circle_image, 360);

        nickName_TextView = ((CustomFontTextView) findViewById(R.id.nickname_textview));
        nickName_TextView.setText(userInfo.getNickName());

        CustomFontTextView upXiongWeiTextView = ((CustomFontTextView) findViewById(R.id.up_xiongwei_textview));
        shangXiongWei = userInfo.getUpXiongWei();
        // Each label shows the prompt for 0, otherwise the value and unit. For example, 86 gives
        // "86 " followed by the cm unit string.
        upXiongWeiTextView.setText(0 == shangXiongWei ? please_enter : shangXiongWei + " " + UNIT_CM);

        CustomFontTextView xiaXiongWeiTextView = ((CustomFontTextView) findViewById(R.id.xia_xiongwei_textview));
        xiaXiongWei = userInfo.getXiaXiongWei();
        xiaXiongWeiTextView.setText(0 == xiaXiongWei ? please_enter : xiaXiongWei + " " + UNIT_CM);

        CustomFontTextView yaoweiTextView = ((CustomFontTextView) findViewById(R.id.yaowei_textview));
        yaoWei = userInfo.getYaowei();
        yaoweiTextView.setText(0 == yaoWei ? please_enter : yaoWei + " " + UNIT_CM);

        CustomFontTextView tunweiTextView = ((CustomFontTextView) findViewById(R.id.tun_wei_textview));
        tunWei = userInfo.getTunwei();
        tunweiTextView.setText(0 == tunWei ? please_enter : tunWei + " " + UNIT_CM);

        CustomFontTextView heightTextView = ((CustomFontTextView) findViewById(R.id.height_textview));
        height = userInfo.getHeight();
        heightTextView.setText(0 == height ? please_enter : height + " " + UNIT_CM);

        CustomFontTextView weightTextView = ((CustomFontTextView) findViewById(R.id.weight_textview));
        weight = userInfo.getWeight();
        // weight is a double, so an exact 0.0 is what marks "not entered" here.
        weightTextView.setText(0.0 == weight ? please_enter : weight + " " + UNIT_KG);

        CustomFontTextView ageTextView = ((CustomFontTextView) findViewById(R.id.age_textview));
        // Age is not stored; it is derived from the birthday each time. updateUserInfo converts it
        // back to a birthday only if it changed.
        age = DateHepler.getAgeByBirthday(userInfo.getBirthday());
        ageTextView.setText(0 == age ? please_enter : age + " " + UNIT_AGE);

        CustomFontTextView sexTextView = ((CustomFontTextView) findViewById(R.id.sex_textview));
        sex = userInfo.getSex();
        // Only 2 shows the female label; 0, 1 and any other value show male.
        sexTextView.setText(2 == sex ? getString(R.string.female) : getString(R.string.male));

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // The bar is sized by hand to percent of the screen width minus 30dp. For example, a
        // 1080px screen at density 3 loses 90px, giving 990px; at 60 percent that is about 594px.
        int totalWith = DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 30f);
        int percent = UserInfo.getInfoPercent();
        int progressWith = MathUtil.double2Integer(MathUtil.multiply(totalWith, MathUtil.divide(percent, 100.0)));
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = progressWith;
        progressBar.setLayoutParams(params);

        CustomFontTextView percentTxTextView = (CustomFontTextView) findViewById(R.id.percent_textview);
        percentTxTextView.setText(percent + " %");
        // The add-prompt rows are visible only while the matching measure is still 0.
        // onActivityResult updates them the same way.
        findViewById(R.id.add_shangxiongwei_layout).setVisibility(0 == shangXiongWei ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_xiaxiongwei_layout).setVisibility(0 == xiaXiongWei ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_yaowei_layout).setVisibility(0 == yaoWei ? View.VISIBLE : View.GONE);
        findViewById(R.id.add_tunwei_layout).setVisibility(0 == tunWei ? View.VISIBLE : View.GONE);
        // The bind row is offered only while no third-party id from the WXHelper flow is stored.
        findViewById(R.id.bind_webchat_layout).setVisibility(
                CheckHelper.isNullOrEmpty(userInfo.getWeixinThirdId()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setCenterTitleText(R.string.edit_user_info);
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                EditUserInfoActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initListener() {
        // Every id here gets the same listener, which dispatches on the view id. Each id must
        // exist in the layout, or findViewById returns null and setOnClickListener fails.
        ArrayList<Integer> rid_List = new ArrayList<Integer>();
        rid_List.add(R.id.nickname_textview);
        rid_List.add(R.id.add_shangxiongwei_layout);
        rid_List.add(R.id.add_xiaxiongwei_layout);
        rid_List.add(R.id.add_yaowei_layout);
        rid_List.add(R.id.add_tunwei_layout);
        rid_List.add(R.id.bind_webchat_layout);
        rid_List.add(R.id.bind_qq_layout);
        rid_List.add(R.id.bind_weibo_layout);
        rid_List.add(R.id.head_image_layout);
        rid_List.add(R.id.nickname_layout);
        rid_List.add(R.id.age_layout);
        rid_List.add(R.id.height_layout);
        rid_List.add(R.id.weight_layout);
        rid_List.add(R.id.up_xiongwei_layout);
        rid_List.add(R.id.xia_xiongwei_layout);
        rid_List.add(R.id.yaowei_layout);
        rid_List.add(R.id.tun_wei_layout);
        rid_List.add(R.id.sex_layout);
        rid_List.add(R.id.hr_layout);
        for (Integer viewId : rid_List) {
            findViewById(viewId).setOnClickListener(listener);
        }
    }

    /**
     * Both success overloads set bindingType to 1 before sending, so parseBindJson knows which row
     * to hide. When no nickname is given, an empty string is sent.
     */
    private void qqBinding() {
        QqLogin.getInstance().login(EditUserInfoActivity.this, new QqLogin.QqLoginListener() {

            @Override
            public void onLoginSuccess(String openId, String nickName) {
                bindingType = 1;
                bindData(1, openId, nickName);
            }

            @Override
            public void onLoginSuccess(String openId) {
                bindingType = 1;
                bindData(1, openId, "");
            }

            @Override
            public void onLoginFail() {
                ToastHelper.makeText(context, R.string.string_1000);

            }

            @Override
            public void onCancel() {
                ToastHelper.makeText(context, R.string.string_1175);

            }
        });
    }

    /**
     * Uses bind type 3, which is also the handler code whose reply goes to parseBindJson.
     */
    private void weiboBinding() {
        SinaLogin.getInstance().login(context, new SinaLogin.SinaLoginListener() {

            @Override
            public void onComplete(String uid, String nickName) {
                bindingType = 3;
                bindData(3, uid, nickName);
            }

            @Override
            public void onFailed() {
                ToastHelper.makeText(context, R.string.string_1004);

            }

            @Override
            public void onCancel() {
                ToastHelper.makeText(context, R.string.string_1175);

            }
        });
    }

    /**
     * Only starts the login. The result arrives later as the LD_PBZN_wxLoginInvoke broadcast,
     * which is handled in onBroadCastReceive and then WxListener.
     */
    private void webchatBinding() {
        WebChat.getInstance().login(context);
    }

    private void bindData(int type, String openId, String nickName) {
        // uid identifies the current account; type 1, 2 or 3 tells the server which service openId
        // belongs to.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        params.put("type", "" + type);
        params.put("thirdId", openId);
        params.put("nickname", nickName);
        // the binding type doubles as the handler message code
        NetHelper.getInstance().sendRequest(context, params, handler, type,
                new String[] {"http://api.example/index.php/user/user/binding"});
    }

    /**
     * Request codes: 2 is the camera page, 3/4/5 are the age/height/weight pickers, 200 is the
     * crop step, and 10001 to 10004 are the body-measure pickers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both login helpers whatever its request code, so their own
        // login results reach them too.
        QqLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        SinaLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 2:
            if (CameraUtilActivity.RESULT_CODE == resultCode) {
                // The camera page's success code means the photo is at temp.jpg in external
                // storage. That file is then sent to the crop step.
                File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                // Crops to a 110dp square, and the result comes back under request code 200.
                BmpUtil.startPhotoZoom(EditUserInfoActivity.this, Uri.fromFile(picture),
                        DeviceInfo.dip2px(context, 110), DeviceInfo.dip2px(context, 110), 200);
            }
            break;

        case 3:
            if (null != data) {
                // A missing extra gives 0, which then counts as a change if the stored age was not
                // 0.
                age = data.getIntExtra("age", 0);
                ((CustomFontTextView) findViewById(R.id.age_textview)).setText(age + " " + UNIT_AGE);
            }
            break;
        case 4:
            if (null != data) {
                height = data.getIntExtra("height", 0);
                ((CustomFontTextView) findViewById(R.id.height_textview)).setText(height + " " + UNIT_CM);
            }
            break;
        case 5:
            if (null != data) {
                weight = data.getDoubleExtra("weight", 0);
                ((CustomFontTextView) findViewById(R.id.weight_textview)).setText(weight + " " + UNIT_KG);
            }
            break;

        case 200:
            if (null == data) {
                ToastHelper.makeText(context, R.string.string_1036);
                return;
            }
            // The cropped image comes back as a Bitmap in the "data" extra. A missing intent,
            // bitmap or saved file each shows the same error toast and leaves headImageUrl
            // unchanged.
            Bitmap bmp = data.getParcelableExtra("data");
            if (null == bmp) {
                ToastHelper.makeText(context, R.string.string_1036);
                return;
            }

            File file = BmpUtil.saveBmpToFile(bmp);

            if (null == file) {
                ToastHelper.makeText(context, R.string.string_1036);
                return;
            }
            ImageView imageView = ((ImageView) findViewById(R.id.user_imageview));
            String url = "file://" + file;
            UniversalImageLoadTool.disPlay(url, imageView, R.drawable.def_loading_circle_image, 360);
            // The file is only shown for now. updateUserInfo uploads it when the user leaves the
            // page.
            headImageUrl = file.getAbsolutePath();
            break;
        // The picker returns its number under "value". The add row is shown again if the user
        // picked 0.
        case 10001:// 上胸围
            if (null != data) {
                shangXiongWei = data.getIntExtra("value", 0);
                ((CustomFontTextView) findViewById(R.id.up_xiongwei_textview))
                        .setText(shangXiongWei + " " + UNIT_CM);
                findViewById(R.id.add_shangxiongwei_layout).setVisibility(0 == shangXiongWei ? View.VISIBLE : View.GONE);
            }
            break;
        case 10002:// 下胸围
            if (null != data) {
                xiaXiongWei = data.getIntExtra("value", 0);
                ((CustomFontTextView) findViewById(R.id.xia_xiongwei_textview))
                        .setText(xiaXiongWei + " " + UNIT_CM);
                findViewById(R.id.add_xiaxiongwei_layout).setVisibility(0 == xiaXiongWei ? View.VISIBLE : View.GONE);
            }
            break;
        case 10003:// 腰围
            if (null != data) {
                yaoWei = data.getIntExtra("value", 0);
                ((CustomFontTextView) findViewById(R.id.yaowei_textview)).setText(yaoWei + " " + UNIT_CM);
                findViewById(R.id.add_yaowei_layout).setVisibility(0 == yaoWei ? View.VISIBLE : View.GONE);
            }
            break;
        case 10004:// 臀围
            if (null != data) {
                tunWei = data.getIntExtra("value", 0);
                ((CustomFontTextView) findViewById(R.id.tun_wei_textview)).setText(tunWei + " " + UNIT_CM);
                findViewById(R.id.add_tunwei_layout).setVisibility(0 == tunWei ? View.VISIBLE : View.GONE);
            }
            break;
        default:
            break;
        }

    }

    /**
     * 更换头像
     */
    private void chgHeadImage() {
        // A final copy is needed so the anonymous listener can dismiss the dialog.
        CommonContentSelectorDialog dialog = new CommonContentSelectorDialog(context);
        final CommonContentSelectorDialog f_dialog = dialog;
        dialog.show();
        dialog.setItems(getString(R.string.string_1330), getString(R.string.string_1038));
        dialog.setDialogItemClickLister(new CommonContentSelectorDialog.DialogItemClickLister() {
            @Override
            public void onItemClickListener(int position) {
                switch (position) {
                case 0:
                    // Taking a photo needs both camera and storage read permission; with both
                    // already granted, the camera opens at once.
                    int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                    int permission_r = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    /** 已有权限,直接调用 */
                    if (permission == PackageManager.PERMISSION_GRANTED
                            && permission_r == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                        f_dialog.dismiss();
                        return;
                    }
                    /** 缺少权限,需要进行申请 */
                    String[] request_permissions = null;
                    // Only the missing permissions are requested. onRequestPermissionsResult under
                    // code 50 then checks both again before opening the camera.
                    if (permission != PackageManager.PERMISSION_GRANTED
                            && permission_r != PackageManager.PERMISSION_GRANTED) {
                        request_permissions = new String[] { Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE };
                    } else if (permission != PackageManager.PERMISSION_GRANTED) {
                        request_permissions = new String[] { Manifest.permission.CAMERA };
                    } else {
                        request_permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
                    }
                    if (null == request_permissions) {
                        f_dialog.dismiss();
                        return;
                    }
                    /** 参数1 context, 参数2 权限数组, 参数3 请求码 */
                    ActivityCompat.requestPermissions(EditUserInfoActivity.this, request_permissions, 50);
                    f_dialog.dismiss();
                    break;
                case 1:
                    int permission_rr = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Choosing from the album needs only read permission, requested under code
                    // 100.
                    if (permission_rr != PackageManager.PERMISSION_GRANTED) {
                        /** 请求访问外部存储权限 */
                        ActivityCompat.requestPermissions(EditUserInfoActivity.this,
                                new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 100);
                        f_dialog.dismiss();
                        return;
                    }
                    selectPhotoFormAlbum();
                    break;
                }
                f_dialog.dismiss();
            }

            @Override
            public void onCance() {
                f_dialog.dismiss();
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {

        // Request code 2 routes the result to the temp.jpg crop branch of onActivityResult.
        Intent select_intent = new Intent(context, CameraUtilActivity.class);
        startActivityForResult(select_intent, 2);
    }

    /**
     * 从相册中选择照片
     */
    private void selectPhotoFormAlbum() {
        // Only the first returned path is used, and an empty list does nothing.
        PageEnter.getInstance().toSelectPictures(context, 1, new PhotoFolderDialog.PhotoSelectedListener() {
            @Override
            public void onPhotoSelected(ArrayList<String> list) {
                if (!list.isEmpty()) {
                    String path = list.get(0);
                    File file = new File(path);
                    BmpUtil.startPhotoZoom(EditUserInfoActivity.this, Uri.fromFile(file),
                            DeviceInfo.dip2px(context, 110), DeviceInfo.dip2px(context, 110), 200);
                }
            }
        });
    }

    /**
     * 用户性别修改
     */
    private void showSexSelectDialog() {
        SexSelectDialog dialog = new SexSelectDialog(context);
        dialog.show();
        // Called after show so the dialog marks the current sex. The callback updates only the
        // field and label; saving happens on back.
        dialog.freshViews(sex);
        dialog.setSexSelectListener(new SexSelectDialog.SexSelectListener() {
            @Override
            public void onSexSelected(int sex) {
                CustomFontTextView sexTextView = (CustomFontTextView) findViewById(R.id.sex_textview);
                EditUserInfoActivity.this.sex = sex;
                sexTextView.setText(2 == EditUserInfoActivity.this.sex ? getString(R.string.female)
                        : getString(R.string.male));
            }
        });
    }

    /**
     * 用户昵称修改
     */
    private void onNickNameEdit() {
        InputDialog inputDialog = new InputDialog(context);
        inputDialog.show();
        inputDialog.initTitleText(getString(R.string.edit_user_info), getString(R.string.nickname), "");
        // The dialog is pre-filled with the label's current text, which may already be an unsaved
        // edit.
        String nickName = nickName_TextView.getText().toString();
        inputDialog.initInputEditText(getString(R.string.please_input_nickname), nickName);
        inputDialog.setInputResultListener(new InputDialog.InputResultListener() {

            @Override
            public void onInputResult(boolean updated, String result) {
                if (updated) {
                    // The result goes through handler code 4 instead of straight to the label, and
                    // only when the dialog reports a change.
                    handler.obtainMessage(4, result).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The update request is sent before the page finishes, so leaving the page is what saves
        // the edits.
        updateUserInfo();
        super.onBackPressed();
    }

    /**
     * 更新用户资料
     */
    public void updateUserInfo() {
        // uid is always present, so a map of size 1 means no field differs from userInfo.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", PrefUtil.getUid());
        String nickName = ((CustomFontTextView) findViewById(R.id.nickname_textview)).getText().toString();
        // An empty nickname is never sent, so a cleared name keeps the stored one.
        if (!TextUtils.isEmpty(nickName) && !nickName.equals(userInfo.getNickName())) {
            params.put("nickname", nickName);
        }
        // For example, a stored birthday giving 28 and a picked age of 30 sends the birthday from
        // age2Birthday(30). If the age is unchanged, no birthday is sent.
        int birth2Age = DateHepler.getAgeByBirthday(userInfo.getBirthday());
        if (age != birth2Age) {
            String age2Birth = DateHepler.age2Birthday(age);
            params.put("birthday", age2Birth);
        }
        if (height != userInfo.getHeight()) {
            params.put("height", "" + height);
        }
        // The doubles are compared through MathUtil.compareTo instead of the != used for the int
        // fields.
        if (0 != MathUtil.compareTo(weight, userInfo.getWeight())) {
            params.put("weight", "" + weight);
        }
        if (shangXiongWei != userInfo.getUpXiongWei()) {
            params.put("bust", "" + shangXiongWei);
        }
        if (xiaXiongWei != userInfo.getXiaXiongWei()) {
            params.put("under_bust", "" + xiaXiongWei);
        }
        if (yaoWei != userInfo.getYaowei()) {
            params.put("waistline", "" + yaoWei);
        }
        if (tunWei != userInfo.getTunwei()) {
            params.put("hipline", "" + tunWei);
        }
        if (sex != userInfo.getSex()) {
            params.put("sex", "" + sex);
        }
        if (CheckHelper.isNullOrEmpty(headImageUrl)) {
            // only "uid" means nothing changed
            if (1 != params.size()) {
                NetHelper.getInstance().sendRequest(context, params, handler, 0,
                        Constant.UPDATE_USER_INFOS);
            }
        } else {
            // When a new avatar exists, the upload always happens and carries the fields, even if
            // only uid is set. Its reply also returns as handler code 0.
            FileUploadHelper.getInstance().uploadFiles(context, NetHelper.getInstance().specialHandleParams(params),
                    headImageUrl, handler, 0, Constant.UPDATE_USER_INFOS);
        }
    }

    /**
     * Handles the reply to an update. Only result 1 triggers a fresh user-info fetch; a missing
     * result, any other value or a parse error changes nothing on screen.
     */
    private void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                int result = jsonObject.getInt("result");
                switch (result) {
                case 1:/** 成功 */
                    UserNetHelper.getUserInfo(context);
                    break;

                default:
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles binding replies for all three services. bindingType, set just before the request,
     * picks which bind row to hide.
     */
    private void parseBindJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                int result = jsonObject.getInt("result");
                switch (result) {
                case -30:
                    ToastHelper.makeText(context, R.string.string_1174);
                    break;
                // -20 shows the "bound" message and hides the row for bind type 1 or 3.
                case -20:
                    ToastHelper.makeText(context, R.string.bound);
                    if (1 == bindingType) {
                        findViewById(R.id.bind_qq_layout).setVisibility(View.GONE);
                    } else if (3 == bindingType) {
                        findViewById(R.id.bind_weibo_layout).setVisibility(View.GONE);
                    }
                    break;
                // On success the row for the current bindingType is hidden and user info is
                // fetched again, so the stored third-party ids update.
                case 1:
                    ToastHelper.makeText(context, R.string.bind_success);
                    if (1 == bindingType) {
                        findViewById(R.id.bind_qq_layout).setVisibility(View.GONE);
                    } else if (2 == bindingType) {
                        findViewById(R.id.bind_webchat_layout).setVisibility(View.GONE);
                    } else if (3 == bindingType) {
                        findViewById(R.id.bind_weibo_layout).setVisibility(View.GONE);
                    }
                    UserNetHelper.getUserInfo(context);
                    break;

                // Each listed code and any unknown one shows the same failure toast.
                case 0:
                case -10:
                case -12:
                case -15:
                case -18:
                default:
                    ToastHelper.makeText(context, R.string.bind_failed);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that is not valid JSON, or whose result is not an int, also counts as a
            // failed binding.
            ToastHelper.makeText(context, R.string.bind_failed);
        }
    }

    /**
     * Routes each registered view to its action. The request codes passed to the pickers must
     * match the cases in onActivityResult.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.head_image_layout:
                chgHeadImage();
                break;
            case R.id.nickname_textview:
                onNickNameEdit();
                break;
            case R.id.hr_layout:
                startActivity(new Intent(context, HrRangeEditActivity.class));
                break;
            case R.id.age_layout:
                // Each picker gets the current working value so it opens at that value; results
                // come back under 3, 4 and 5.
                PageEnter.getInstance().toSelectAgePage(EditUserInfoActivity.this.context, age, 3);
                break;
            case R.id.height_layout:
                PageEnter.getInstance().toSelectHeightPage(EditUserInfoActivity.this.context, height, 4);
                break;
            case R.id.weight_layout:
                PageEnter.getInstance().toSelectWeightPage(EditUserInfoActivity.this.context, weight, 5);
                break;
            case R.id.up_xiongwei_layout:
            case R.id.add_shangxiongwei_layout:
                // The second argument is the measure kind passed to the picker (1, 2, 4, 3 for the
                // four rows); the last argument is the request code.
                PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 1,
                        shangXiongWei, 10001);
                break;
            case R.id.xia_xiongwei_layout:
            case R.id.add_xiaxiongwei_layout:
                PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 2,
                        xiaXiongWei, 10002);
                break;
            case R.id.yaowei_layout:
            case R.id.add_yaowei_layout:
                PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 4,
                        yaoWei, 10003);
                break;
            case R.id.tun_wei_layout:
            case R.id.add_tunwei_layout:
                PageEnter.getInstance().toBodyDataSelectorPage(EditUserInfoActivity.this, 3,
                        tunWei, 10004);
                break;
            case R.id.sex_layout:
                showSexSelectDialog();
                break;
            case R.id.bind_qq_layout:
                qqBinding();
                break;
            case R.id.bind_weibo_layout:
                weiboBinding();
                break;
            case R.id.bind_webchat_layout:
                webchatBinding();
                break;
            }

        }
    };
    /**
     * Runs on the main looper, so network callbacks can touch views. Code 0 is the profile update
     * reply, 1 to 3 are binding replies keyed by bind type, 4 is new nickname text, and NET_ERROR
     * is a failed request.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // A null obj becomes the text "null". JSON parsing then throws inside parse, which
                // catches it.
                String result = String.valueOf(msg.obj);
                ILog.e("更新资料:  " + result);
                parse(result);
                break;
            case 1:
                String qqResult2 = String.valueOf(msg.obj);
                ILog.e("qqResult:  " + qqResult2);
                parseBindJson(qqResult2);
                break;
            case 2:
                String webchatResult = String.valueOf(msg.obj);
                ILog.e("webchatResult:  " + webchatResult);
                parseBindJson(webchatResult);
                break;
            case 3:
                String xnResult = String.valueOf(msg.obj);
                ILog.e("xnResult:  " + xnResult);
                parseBindJson(xnResult);
                break;
            case 4:

                String inputText = String.valueOf(msg.obj);
                nickName_TextView.setText(inputText);

                break;
            case BaseHttpImp.NET_ERROR:
                ToastHelper.makeText(context, R.string.net_error);
                break;
            default:
                break;
            }
        }
    };
    /**
     * bindingType holds the service of the binding in progress: 1, 2 or 3, with 0 before any.
     */
    long clickTime = 0;
    int bindingType = 0;
    /**
     * Stays null until a crop succeeds; its presence switches updateUserInfo to the upload path.
     */
    String headImageUrl = null;
    /**
     * Receives the profile fetched with the token from the login broadcast and starts binding as
     * type 2.
     */
    class WxListener extends WXHelper.WXListener {

        @Override
        public void onSuccessed(String openId, String nickName, String imageUrl) {
            bindingType = 2;
            bindData(2, openId, nickName);
        }

        @Override
        public void onFailed() {
            handler.sendEmptyMessage(9);
        }

        @Override
        public void onCanced() {
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Re-reads the stored user and runs initViews again, which resets every working field and
     * label to the stored values, replacing any unsaved edits.
     */
    private void onFreshUserInfo() {
        userInfo = UserInfo.getUserInfo();
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

        case 50:
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int permission_r = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission == PackageManager.PERMISSION_GRANTED
                    && permission_r == PackageManager.PERMISSION_GRANTED) {
                /** 已经获取了权限 */
                takePhoto();
            }
            break;
        case 100:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                /** 已经获取了权限 */
                selectPhotoFormAlbum();
            }
            break;
        }
    }

    @Override
    protected ArrayList<String> addBroadCastAction() {
        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("LD_PBZN_freshCountyProvinceCity");
        actionList.add("LD_PBZN_wxLoginInvoke");
        actionList.add("LD_PBZN_weixinErrUserCancel");
        actionList.add("LD_PBZN_weixinErrAuthDenied");
        actionList.add("LD_PBZN_refreshUserInfo");
        return actionList;
    }

    @Override
    protected void onBroadCastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("LD_PBZN_freshCountyProvinceCity".equals(action)) {
            // nothing to refresh on this page
        } else if ("LD_PBZN_wxLoginInvoke".equals(action)) {
            // The login token arrives in the "value" extra. WXHelper fetches the user's profile
            // with it and reports back to WxListener.
            String token = intent.getStringExtra("value");
            WXHelper.getUserInfoFromWX(token, new WxListener());

        } else if ("LD_PBZN_weixinErrUserCancel".equals(action)) {
            // Cancel and denial both close the progress indicator and show their own message; no
            // binding request is sent.
            IwyProgress.getInstance().dismissProgress();
            ToastHelper.makeText(context, R.string.string_1006);

        } else if ("LD_PBZN_weixinErrAuthDenied".equals(action)) {

            IwyProgress.getInstance().dismissProgress();
            ToastHelper.makeText(context, R.string.string_1010);
        } else if ("LD_PBZN_refreshUserInfo".equals(action)) {
            // Sent when stored user info changes, such as after the fetch that follows a
            // successful update or binding.
            onFreshUserInfo();
        }
    }
}
