/*
 * Feedback screen where the user types a suggestion and an optional phone number, attaches up to
 * eight local photos, and submits them all as one upload. The photo grid is backed by a list of
 * ImgBean entries shared with ImageAdapter. A trailing type-1 entry acts as the add tile, and
 * addDefIcon re-appends it after each change while fewer than eight entries exist. The picker,
 * preview-delete and upload callbacks all post to the main-thread handler. The handler refreshes
 * the grid, toggles the cover layout, or shows the upload outcome parsed from the server JSON.
 */
package com.smart.suggestion;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnoria.paobuzhinan.R;
import com.smart.base.BaseAppCompactActivitiy;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontEditText;
import com.smart.photo.PhotoFolderDialog;
import com.smart.photo.PicPreviewDialog;
import com.smart.start.ITextChangedListener;
import com.smart.third.UniversalImageLoadTool;
import com.smart.util.CommonUtil;
import com.smart.util.Constant;
import com.smart.util.FileUploadHelper;
import com.smart.util.ILog;
import com.smart.util.NetHelper;
import com.smart.util.PageEnter;
import com.smart.util.PrefUtil;
import com.smart.util.ViewHolder;
import com.smart.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.BaseUploadImp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 意见反馈
 */
@SuppressLint("InflateParams")
public class SuggestionActivity extends BaseAppCompactActivitiy {
    /**
     * Limit on list entries, the add tile included; once eight photos are present the tile is no
     * longer appended.
     */
    private static final int MAX_PHOTOS_NUM = 8;//总共的数目
    private CommonTitleView commonTitleView = null;//标题栏
    private LinearLayout cover_layout = null;//当只有默认图片时显示，
    private CustomFontEditText editText = null;//反馈信息
    private CustomFontEditText tel_editText = null;//联系方式
    /**
     * Grid model shared by reference with ImageAdapter; photos (type 0) come first, and at most
     * one add tile (type 1) sits at the end.
     */
    private ArrayList<ImgBean> list = new ArrayList<ImgBean>();
    private ImageAdapter adapter = null;
    /**
     * Bound to the main looper so picker, preview and upload callbacks can touch views; what 1
     * carries the upload response in obj, NET_ERROR_CODE a connection failure, 0 a change to the
     * image list, and 2 a request to open the keyboard.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    IwyProgress.getInstance().dismissProgress();
                    String result = String.valueOf(msg.obj);
                    ILog.e("---: " + result);
                    parse(result);
                }
                break;
                case BaseUploadImp.NET_ERROR_CODE://连接服务器出错，也就是连接异常的问题
                    IwyProgress.getInstance().dismissProgress();
                    ToastHelper.makeText(context, R.string.string_1317);
                    ILog.e("---: NET_ERROR_CODE");
                    break;
                case 0://图片集合发生了数据的变化
                    adapter.notifyDataSetChanged();

                    int len = list.size();
                    // When size is at most 1, only the add tile (or nothing) remains, so the cover
                    // is shown then and hidden once a photo exists.
                    cover_layout.setVisibility(len > 1 ? View.GONE : View.VISIBLE);
                    break;
                case 2:
                    CommonUtil.openSoftKeyBoard(context, editText);
                    break;
            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_activity_view);
        initActivitys();
    }

    @Override
    protected void initViews() {
        editText = (CustomFontEditText) findViewById(R.id.edittextview);
        tel_editText = (CustomFontEditText) findViewById(R.id.tel_editText);
        cover_layout = (LinearLayout) findViewById(R.id.cover_layout);
        GridView gridView = (GridView) findViewById(R.id.gridview);

        // The adapter holds this same list instance, so later edits only need notifyDataSetChanged
        // to appear.
        adapter = new ImageAdapter(list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = list.size();

                if (0 == size) {
                    return;
                }

                // Clamps the tapped index into 0..size-1 before reading the list; e.g. position 5
                // with size 3 becomes 2.
                position = position >= size ? size - 1 : position;
                position = position < 0 ? 0 : position;
                ImgBean bean = list.get(position);
                int type = bean.getType();

                // A photo opens the previewer, while the add tile opens the picker, first asking
                // for storage read permission with request code 100 if it is not yet granted.
                if (0 == type) {
                    preViewImg(position);
                } else {
                    int checkSelfPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                        //第一次是没有权限的，需要申请，
                        ActivityCompat.requestPermissions(SuggestionActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                    } else {
                        selectPic();
                    }
                }

            }
        });

        // Seeds the empty list with the add tile so the grid starts with one cell.
        addDefIcon();

        adapter.notifyDataSetChanged();//第一次进来的时候较为特殊

        editText.addTextChangedListener(new ITextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only when the raw length exceeds 1 and the trimmed text is
                // non-empty: "a" stays disabled, while " a" has length 2 and trims to "a", so it
                // enables the button.
                int len = s.length();
                String input = s.toString().trim();
                boolean isEmpty = TextUtils.isEmpty(input);
                boolean isCanUse = len > 1 && !isEmpty;
                commonTitleView.setRightBtnTextColor(!isCanUse ? getResources().getColor(R.color.c32) : getResources().getColor(R.color.common_title_press_color));
                commonTitleView.setRightBtnEnabled(isCanUse);
            }
        });
    }

    @Override
    protected void initTitle() {
        commonTitleView = (CommonTitleView) this.findViewById(R.id.title_view);
        commonTitleView.setCenterTitleText(R.string.string_144);
        commonTitleView.setLeftBtnBackgroud(null);
        commonTitleView.setLeftBtnText(R.string.string_1316);
        commonTitleView.setRightBtnText(R.string.string_145);
        commonTitleView.setRightBtnEnabled(false);//没有编辑文件之前，是没有办法提交的
        commonTitleView.setRightBtnTextColor(getResources().getColor(R.color.c32));//不可用的时候，使用此颜色

        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

            @Override
            public void onRightBtnClick() {
                // 提交
                CommonUtil.hideKeyBoard(SuggestionActivity.this);
                submitSuggestion();
            }

            @Override
            public void onLeftBtnClick() {
                //关闭键盘
                CommonUtil.closeKeyBroad(context, editText.getWindowToken());
                finish();
            }

        });

    }

    private void selectPic() {
        // The picker is told how many photos may still be added, computed from the current list.
        PageEnter.getInstance().toSelectPictures(context, getLeftMaxSelectPhotoNum(), new PhotoFolderDialog.PhotoSelectedListener() {
            @Override
            public void onPhotoSelected(ArrayList<String> photoPathList) {
                int size = photoPathList.size();

                if (0 == size) {
                    return;
                }

                // Drops the trailing add tile so new photos are appended after the existing ones;
                // addDefIcon then puts the tile back at the end if room remains.
                int len = list.size();//长度
                if (len > 0) {
                    ImgBean bean = list.get(len - 1);
                    int type = bean.getType();
                    if (1 == type) {
                        list.remove(bean);
                    }
                }

                for (int i = 0; i < size; i++) {
                    String imagePath = photoPathList.get(i);
                    ImgBean imgBean = new ImgBean(0, "file://" + imagePath);
                    list.add(imgBean);
                }

                addDefIcon();

                // The refresh goes through the handler so the grid and the cover are updated on
                // the main thread.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 设置可以加载的图片信息，
     */
    private int getLeftMaxSelectPhotoNum() {
        // With the add tile present, size counts it, so the room left is MAX - size + 1; e.g. 3
        // photos plus the tile gives size 4 and 8 - 4 + 1 = 5. Without a trailing tile the list is
        // full and 0 is returned, and a size of 0 or 1 yields the full 8.
        int size = list.size();//集合的个数；
        int num = MAX_PHOTOS_NUM;//默认

        if (size <= 1) {//表示只有默认的图片；直接返回总共的数目即可。
            num = MAX_PHOTOS_NUM;
        } else {
            //表示有多余的图片，需要处理
            ImgBean imgBean = list.get(size - 1);
            int type = imgBean.getType();

            num = 1 == type ? (MAX_PHOTOS_NUM - size + 1) : 0;
        }

        return num;
    }

    /**
     * 添加默认的图片，使用本地默认的资源图片
     */
    private void addDefIcon() {
        int size = list.size();
        // No tile is appended once eight entries exist, and the tile is never duplicated because
        // the last entry is checked first.
        if (size < MAX_PHOTOS_NUM) {
            if (0 == size) {
                // Type 1 marks this resource path as the add tile; ImageAdapter displays it like
                // any other path.
                ImgBean imgBean = new ImgBean(1, "drawable://2130837567");
                list.add(imgBean);
            } else {
                //已有数据
                ImgBean imgBean = list.get(size - 1);
                int type = imgBean.getType();
                if (1 != type) {
                    ImgBean defImgBean = new ImgBean(1, "drawable://2130837567");
                    list.add(defImgBean);
                }
            }

        }
    }

    /**
     * 预览图片
     */
    private void preViewImg(int position) {
        int size = list.size();//集合的个数；

        if (0 == size) {
            return;
        }

        if (1 == size) {
            int type = list.get(0).getType();
            if (1 == type) {//表示只有个默认按钮
                return;
            }
        }

        int lstType = list.get(size - 1).getType();
        // The previewer gets only photo paths, with the trailing tile excluded; e.g. 3 photos plus
        // the tile gives size 4 and len 3.
        int len = (1 == lstType) ? size - 1 : size;


        ArrayList<String> imgList = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            imgList.add(list.get(i).getPath());
        }

        // The listener receives deletions from the previewer, and the reported index is applied
        // straight to list, where photos occupy the same leading positions as in imgList.
        PageEnter.getInstance().toPreImge(context, imgList, position, true, new PicPreviewDialog.PicListener() {
            @Override
            public void onImageDelete(int delPostion) {
                //调用方法删除即可
                int size = list.size();
                // Ignores an index outside the current list. After a removal, addDefIcon restores
                // the tile only if the list had been full at eight photos, since otherwise the
                // tile is still last.
                if (delPostion < size) {
                    list.remove(delPostion);//删除位置
                    addDefIcon();//添加默认的图片
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }


    /**
     * 提交反馈意见
     */
    private void submitSuggestion() {
        try {
            String content = editText.getText().toString();

            // Empty or whitespace-only text is rejected with a toast before anything is sent.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                ToastHelper.makeText(context, R.string.string_1400);
                return;
            }

            HashMap<String, String> params = new HashMap<String, String>();

            String phone = tel_editText.getText().toString();

            // Form fields sent with the upload: the stored uid, the untrimmed content, and the
            // phone text, which may be empty.
            params.put("uid", PrefUtil.getUid());//uid
            params.put("content", content);//内容
            params.put("phone", phone);//电话

            ArrayList<String> imgList = new ArrayList<String>();
            int size = list.size();
            //多一张图片

            if (size > 0) {
                ImgBean imgBean = list.get(size - 1);
                int type = imgBean.getType();
                if (1 == type) {//表示为默认的图片
                    size--;
                }
            }

            for (int i = 0; i < size; i++) {
                String path = list.get(i).getPath().replaceAll("file://", "");
                imgList.add(path);
            }

            if (imgList.isEmpty() && TextUtils.isEmpty(content)) {
                ToastHelper.makeText(context, R.string.string_1318);
                return;
            }

            // The progress indicator stays up until the handler receives what 1 or NET_ERROR_CODE;
            // the 1 passed here is the message code under which the response arrives.
            IwyProgress.getInstance().showProgress(context, "");
            FileUploadHelper.getInstance().uploadFiles(context, NetHelper.getInstance().specialHandleParams(params), imgList, handler, 1, Constant.FEED_BACK_URL_URLS);
        } catch (Exception e) {
            e.printStackTrace();
            IwyProgress.getInstance().dismissProgress();
        }
    }

    /**
     * 解析返回的结果
     */
    private void parse(String json) {
        try {
            // Success is only a numeric result field equal to 1, which shows a toast and closes
            // the screen. A null or missing result, any other value, or malformed JSON shows the
            // failure toast and keeps the form.
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.isNull("result")) {
                ToastHelper.makeText(context, R.string.string_1319);
            } else {
                int result = jsonObject.getInt("result");
                if (1 == result) {
                    ToastHelper.makeText(context, R.string.string_1320);
                    finish();
                } else {
                    ToastHelper.makeText(context, R.string.string_1319);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.makeText(context, R.string.string_1319);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 100 matches the storage permission request made when the add tile is tapped, so
            // a grant opens the picker directly.
            case 100: {
                // 请求被中断时结果数组可能为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意的权限
                    selectPic();
                }
                break;
            }
        }
    }


    /**
     * Entry in the photo grid: its type decides whether a tap previews it or opens the picker, and
     * whether it is uploaded.
     */
    class ImgBean {
        private int type = 0;//0代表本地图片的路径，1代表默认图片的路径
        private String path = null;

        public ImgBean() {
        }

        public ImgBean(int type, String path) {
            this.type = type;
            this.path = path;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }


    /**
     * Grid adapter over the activity's list; each cell is a square whose side is a quarter of the
     * screen width less 45 dp, the same rule as SimpleImageAdapter.
     */
    class ImageAdapter extends BaseAdapter {
        private ArrayList<ImgBean> list = null;
        int width = 0;

        public ImageAdapter(ArrayList<ImgBean> list) {
            this.list = list;
            int useful_space = DeviceInfo.getScreenWith(SuggestionActivity.this.context) - DeviceInfo.dip2px(SuggestionActivity.this.context, 45);
            width = useful_space / 4;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.suggestion_image_adapter_view, null);
            }

            ImageView imageView = ViewHolder.getView(convertView, R.id.image);

            // 也是很奇葩，但是就这样才能保证格式显示好看。
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Sizes are reapplied on every bind so recycled cells keep the computed square.
            params.width = width;
            params.height = width;
            imageView.setLayoutParams(params);
            ImgBean imgBean = list.get(position);

            UniversalImageLoadTool.disPlay(imgBean.getPath(), imageView, R.drawable.def_loading_square_image);

            return convertView;
        }

    }


}
