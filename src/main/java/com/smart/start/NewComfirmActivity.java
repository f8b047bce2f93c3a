/*
 * Lets the user pick a nickname and a cropped head image, then sends both to the server under the
 * stored uid. Tapping the head image opens a two-item dialog: item 0 goes through
 * CameraUtilActivity (request 2) and item 1 through the photo picker, after any missing
 * permissions are requested (request codes 50 and 100). Either path ends in a crop whose result
 * (request 3) is saved to a file whose path goes into headImageUrl. The next-step button is
 * enabled only while the nickname has at least two characters and that path is set. The server
 * reply comes back through the handler, and on success the data is written locally and
 * SexSelectActivity is opened.
 */
package com.smart.start;

import android.Manifest;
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
import android.widget.ImageView;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonContentSelectorDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.base.CustomFontTextView;
import com.smart.photo.PhotoFolderDialog;
import com.smart.third.UniversalImageLoadTool;
import com.smart.user.UserInfo;
import com.smart.util.BmpUtil;
import com.smart.util.CommonUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.NetHelper2;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseHttpImp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewComfirmActivity extends BaseAppCompactActivitiy {
    private ImageView headIconImgView = null;
    private CustomFontEditText nickNameEditText = null;
    private String headImageUrl = null;
    private CustomFontTextView nextStepTextView = null;
    /**
     * Cached result of the last nickname check, combined with headImageUrl in
     * freshNextStepTextViewState.
     */
    private boolean isNickNameRight = false;

    ITextChangedListener nickNameTextChgListener = new ITextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onNickNameTextChg(s.toString());
        }
    };

    /**
     * Receives the server response for both request paths in upateUserInfo, which pass what 0; the
     * Looper is the one of the thread building the activity, so handling runs there.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message, so the progress shown before an upload cannot stay on
            // screen after a reply or a network error.
            IwyProgress.getInstance().dismissProgress();
            switch (msg.what) {
                case 0:
                    // String.valueOf turns a null body into the text "null", which then fails JSON
                    // parsing and ends in the generic error toast.
                    String parseUpdateUserInfoJson = String.valueOf(msg.obj);
                    ILog.e("--parseUpdateUserInfoJson--: " + parseUpdateUserInfoJson);
                    parseUpdateUserInfoJson(parseUpdateUserInfoJson);
                    break;
                case BaseHttpImp.NET_ERROR:
                    ToastHelper.makeText(context, R.string.net_error);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comfirm_view);
        initActivitys();
    }

    @Override
    protected void initTitle() {
        CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.title_view);
        commonTitleView.setRightBtnVisibility(View.GONE);
        commonTitleView.setTitleBackgroundColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.transparent));
        commonTitleView.setDividerLineVisibility(View.GONE);
        // With the left button hidden as well, the title bar offers no back action on this page.
        commonTitleView.setLeftBtnVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        headIconImgView = (ImageView)findViewById(R.id.head_icon_imageview);
        nickNameEditText = (CustomFontEditText)findViewById(R.id.nickname_edittext);
        nextStepTextView = (CustomFontTextView)findViewById(R.id.nextstep_textview);
        // The button starts disabled because neither a nickname nor an image exists yet.
        setNextStepTextViewEnabled(false);
    }

    @Override
    protected void initListener() {
        nickNameEditText.addTextChangedListener(nickNameTextChgListener);
    }

    private void onNickNameTextChg(String text) {
        // Length counts every character, spaces included: "a" fails, "ab" passes.
        isNickNameRight = !TextUtils.isEmpty(text) && (text.length() >= 2);
        freshNextStepTextViewState();
    }

    public void onHeadImgClick(View view) {
        onHeadImageClick();
    }

    public void onNextStepClick(View view) {
        upateUserInfo();
    }

    /**
     * Item 0 leads to the camera and item 1 to the gallery picker; every branch dismisses the
     * dialog before returning.
     */
    private void onHeadImageClick() {
        final CommonContentSelectorDialog dialog = new CommonContentSelectorDialog(context);
        dialog.show();
        dialog.setItems(getResources().getString(R.string.string_1037), getResources().getString(R.string.string_1038));
        dialog.setDialogItemClickLister(new CommonContentSelectorDialog.DialogItemClickLister() {
            @Override
            public void onCance() {
                dialog.dismiss();
            }
            @Override
            public void onItemClickListener(int position) {
                switch (position) {
                    case 0:
                        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                        int permission_r = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE; only when
                        // both are already granted does it go straight to the camera.
                        if (permission == PackageManager.PERMISSION_GRANTED && permission_r == PackageManager.PERMISSION_GRANTED) {
                            takePhoto();
                            dialog.dismiss();
                            return;
                        } else {
                            String[] request_permissions;
                            // A check returns either GRANTED or DENIED, so these branches ask only
                            // for what is still missing: both, camera alone, or storage alone.
                            if (permission == PackageManager.PERMISSION_DENIED && permission_r == PackageManager.PERMISSION_DENIED) {
                                request_permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                            } else if (permission == PackageManager.PERMISSION_DENIED) {
                                request_permissions = new String[]{Manifest.permission.CAMERA};
                            } else {
                                request_permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                            }

                            if (request_permissions == null) {
                                dialog.dismiss();
                                return;
                            }
                            // Request code 50 is matched in onRequestPermissionsResult, which
                            // opens the camera once both permissions are held.
                            ActivityCompat.requestPermissions(NewComfirmActivity.this, request_permissions, 50);
                            dialog.dismiss();
                        }

                        break;
                    case 1:
                        int permission_photo = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // The gallery needs only READ_EXTERNAL_STORAGE; without it the request
                        // goes out under code 100 and the picker opens from
                        // onRequestPermissionsResult instead.
                        if (permission_photo != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(NewComfirmActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                            dialog.dismiss();
                            return;
                        }
                        selectPhotos();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    private void takePhoto() {
        // Request code 2 is handled in onActivityResult, which passes the captured picture on to
        // cropping.
        Intent intent = new Intent(context, CameraUtilActivity.class);
        startActivityForResult(intent, 2);
    }

    private void selectPhotos() {
        PageEnter.getInstance().toSelectPictures(context, 1, new PhotoFolderDialog.PhotoSelectedListener() {
            @Override
            public void onPhotoSelected(ArrayList<String> photoPathList) {
                // The picker is asked for one picture; only the first path is used and an empty
                // selection does nothing, and the crop uses a 110dp square with request code 3,
                // the same crop onActivityResult starts for camera pictures.
                if (!photoPathList.isEmpty()) {
                    String path = photoPathList.get(0);
                    BmpUtil.startPhotoZoom(NewComfirmActivity.this, Uri.fromFile(new File(path)),
                            DeviceInfo.dip2px(context, 110), DeviceInfo.dip2px(context, 110), 3);
                }
            }
        });
    }

    private void freshNextStepTextViewState() {
        // Both a valid nickname and a saved image are required, for example a two-letter nickname
        // with no picture leaves the button disabled.
        setNextStepTextViewEnabled((isNickNameRight && !TextUtils.isEmpty(headImageUrl)));
    }

    private void setNextStepTextViewEnabled(boolean enabled) {
        nextStepTextView.setEnabled(enabled);
        nextStepTextView.setClickable(enabled);
        // Besides enabled and clickable state, the text color switches between the pressed-state
        // color and the disabled color.
        nextStepTextView.setTextColor(enabled ? getResources().getColor(R.color.c76_c77_press_color)
                                              : getResources().getColor(R.color.c78));

    }

    /**
     * Sends uid and nickname, adding the image file only when headImageUrl is set; both paths
     * report to the handler with what 0 and the same UPDATE_USER_INFOS address.
     */
    private void upateUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        String nickName = nickNameEditText.getText().toString();
        params.put("uid", PrefUtil.getUid());
        params.put("nickname", nickName);
        // The plain request path shows no progress; the upload path shows one that the handler
        // dismisses.
        if (TextUtils.isEmpty(headImageUrl)) {
            NetHelper2.getInstance().sendRequest(context, params, handler, 0, Constant.UPDATE_USER_INFOS);
        } else {
            IwyProgress.getInstance().showProgress(context, "");
            // Parameters go through NetHelper.specialHandleParams only on the upload path, with
            // the file read from headImageUrl.
            FileUploadHelper.getInstance().uploadFiles(context, NetHelper.getInstance().specialHandleParams(params),
                    headImageUrl, handler, 0, Constant.UPDATE_USER_INFOS);
        }
    }

    private void parseUpdateUserInfoJson(String parseUpdateUserInfoJson) {
        try {
            JSONObject jsonObject = new JSONObject(parseUpdateUserInfoJson);
            // getInt throws when "result" is missing or not numeric, which lands in the catch and
            // shows the generic failure toast.
            int result = jsonObject.getInt("result");
            switch (result) {
                // Result 1 saves the data locally before moving on; -20 has its own message and
                // every other value, like a parse error, shows string_1022.
                case 1:
                    updateDb();
                    startActivity(new Intent(context, SexSelectActivity.class));
                    break;
                case -20:
                    ToastHelper.makeText(context, R.string.string_1023);
                    break;
                default:
                    ToastHelper.makeText(context, R.string.string_1022);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, R.string.string_1022);
        }
    }

    private void updateDb() {
        String[] keys = new String[]{"uid", "nickName", "image"};
        String imageurl = "file://" + headImageUrl;
        String nickName = nickNameEditText.getText().toString();
        Object[] new_values = new Object[]{PrefUtil.getUid(), nickName, imageurl};
        // Keys and values are paired by index, so the two arrays must keep the same order and
        // length.
        UserInfo.update(keys, new_values);
        // The same nickname and image are also kept in preferences under userName and userImage.
        PrefUtil.instance().setPref("userName", nickName);
        PrefUtil.instance().setPref("userImage", imageurl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (CameraUtilActivity.RESULT_CODE == resultCode) {// 直接调取相机
                    // The picture is read from temp.jpg at the root of external storage and
                    // cropped to a 110dp square, with request code 3 so the result arrives in the
                    // case below.
                    File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    BmpUtil.startPhotoZoom(this, Uri.fromFile(picture),
                            DeviceInfo.dip2px(context, 110), DeviceInfo.dip2px(context, 110), 3);
                }
                break;
            case 3:
                // Each of these three checks ends the flow with the same toast and leaves
                // headImageUrl unchanged, so the button state does not change.
                if (data == null) {
                    ToastHelper.makeText(context, R.string.string_1036);
                    return;
                }
                Bitmap bmp = data.getParcelableExtra("data");
                if (bmp == null) {
                    ToastHelper.makeText(context, R.string.string_1036);
                    return;
                }
                File file = BmpUtil.saveBmpToFile(bmp);
                if (file == null) {
                    ToastHelper.makeText(context, R.string.string_1036);
                    return;
                }

                // The saved file is shown at once in the head image view, with a placeholder
                // drawable while it loads.
                UniversalImageLoadTool.disPlay("file://" + file, headIconImgView, R.drawable.def_loading_circle_image, 360);
                // Setting the path before refreshing the button lets a nickname that is already
                // valid enable it immediately.
                headImageUrl = file.getAbsolutePath();
                freshNextStepTextViewState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 50:
                // Both permissions are read again here instead of from grantResults, because the
                // request may have asked for only one of them.
                int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                int permission_r = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (permission == PackageManager.PERMISSION_GRANTED && permission_r == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            case 100:
                // an interrupted request delivers no results
                if (grantResults.length > 0) {
                    int grant = grantResults[0];
                    if (grant == PackageManager.PERMISSION_GRANTED) {
                        selectPhotos();
                    }
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is closed whenever the page leaves the foreground, using the nickname
        // field's window token.
        CommonUtil.closeKeyBroad(context, nickNameEditText.getWindowToken());
    }
}
