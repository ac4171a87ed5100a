/*
 * Lets a logged-in user edit their profile (avatar, nickname, gender and birthday), shown from
 * UserInfoManager and changed through UserInfoPresenter. Gender and birthday are chosen in bottom
 * pickers and sent at once as one-key maps to editUserInfo. The nickname is edited on
 * NicknameActivity and reloaded when it returns. A new avatar comes from the camera or the
 * gallery, is turned upright from its EXIF orientation, cropped square by the system crop activity
 * and uploaded as a multipart part. Request codes 19 and 32 to 35 tie each launched screen to its
 * branch in onActivityResult, while imgPath and smallFilePath carry the working files between
 * those screens.
 */
package com.weltevia.reader.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.media.ExifInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.weltevia.reader.R;
import com.weltevia.reader.api.BookApi;
import com.weltevia.reader.api.support.UploadWrapper;
import com.weltevia.reader.base.BaseActivity;
import com.weltevia.reader.bean.SexSelectBean;
import com.weltevia.reader.bean.UserInfo;
import com.weltevia.reader.bean.base.AbsHashParams;
import com.weltevia.reader.manager.UserInfoManager;
import com.weltevia.reader.ui.contract.UserInfoContract;
import com.weltevia.reader.ui.presenter.UserInfoPresenter;
import com.weltevia.reader.utils.FileUtils;
import com.weltevia.reader.utils.FormatUtils;
import com.weltevia.reader.utils.ImageFactory;
import com.weltevia.reader.utils.MiPictureHelper;
import com.weltevia.reader.utils.ToastUtils;
import com.weltevia.reader.view.TitleLayout;
import com.weltevia.reader.view.recyclerview.glide.GlideCircleTransform;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 编辑资料界面
 */
public class PersonInfoActivity extends BaseActivity<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    @BindView(R.id.avatar_iv)
    ImageView avatarIv;
    @BindView(R.id.nickname_tv)
    TextView nicknameTv;
    @BindView(R.id.nickname_rl)
    RelativeLayout nicknameRl;
    @BindView(R.id.sex_tv)
    TextView sexTv;
    @BindView(R.id.sex_rl)
    RelativeLayout sexRl;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.age_rl)
    RelativeLayout ageRl;
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    /**
     * Copies of the profile values read from UserInfoManager in initData. The pickers check the
     * manager again before sending, so these are used only for display and for each picker's first
     * selection.
     */
    private String avatar;
    private String birthday;
    private String nickName;
    private String gender;
    /**
     * Parameter map of the most recent gender or birthday edit; it is replaced on each edit.
     */
    private Map<String, String> map;
    /**
     * Full-size source image for the crop: the camera's output file, or the app copy of a gallery
     * pick. It must be set before the camera returns, because case 32 reads it.
     */
    private String imgPath;
    /**
     * Content URI of the camera file. It is set in case 32 before addPicToAlbum and startPhotoZoom
     * read it.
     */
    private Uri imgUri;
    private DialogPlus dialogPlus;
    private DialogPlus sexDialog;//性别弹框

    /**
     * Picker rows in display order; showBottomSexDialog's selectedIndex relies on this order.
     */
    private List<SexSelectBean> optionsItems;//性别选择list
    /**
     * Both pickers are built on first use and then reused.
     */
    private OptionsPickerView pvOptions;//性别选择
    private TimePickerView pvTime;//时间选择

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked before the resultCode test, so a cancelled login screen also ends this one
        // unless the user is now logged in.
        if (requestCode == 19) {//从登录页再进来,还是没登录就结束自己
            if (UserInfoManager.getInstance().getLoginStatus()) {
                initData();
                setResult(RESULT_OK);
            } else {
                finish();
            }
        }
        // Every branch below runs only when the launched screen reports success; a cancelled
        // camera, gallery, crop or nickname screen does nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 32:
                    // An empty or missing camera file has length 0. The branch then stops without
                    // rescanning, rotating or cropping.
                    if (new File(imgPath).length() > 0) {
                        imgUri = FileUtils.getImageContentUri(this,new File(imgPath));
                    }else{
                        break;
                    }
                    // Rotation must come before the crop, so the crop activity sees an upright
                    // image.
                    addPicToAlbum();
                    rotateImageIfNeed(imgPath);
                    startPhotoZoom(imgUri);
                    break;
                case 33:
                    if (data != null) {
                        Message message = new Message();
                        // The picked image's URI is handed to dealPicHandler, which copies,
                        // rotates and crops it.
                        message.obj = data.getData();
                        dealPicHandler.sendMessage(message);
                    }
                    break;
                case 34:
                    // The crop wrote to smallFilePath through EXTRA_OUTPUT with return-data
                    // false, so the image comes from that file and not from data, which may be null.
                    Map<String, RequestBody> partParamsMap = AbsHashParams.getPartMap();
                    if (!TextUtils.isEmpty(smallFilePath)){
                        mPresenter.uploadAvatar(partParamsMap, UploadWrapper.uploadFilePart("avatar", smallFilePath));
                    }else{
                        ToastUtils.showToast("头像上传失败");
                    }
                    break;
                case 35:
                    // The nickname was changed on NicknameActivity, so the values are read again
                    // from UserInfoManager and the caller is told the profile changed.
                    initData();
                    setResult(RESULT_OK);
                    break;
            }
        }

        // The super call comes after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created on the main thread without a Looper argument, so it binds to the main looper. Any
     * failure resolving or rotating the picked image is printed and told, and the crop is not started.
     */
    private Handler dealPicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                Uri uri = (Uri) msg.obj;
                // The picked photo is copied into the app's own file, which the rotation may overwrite.
                imgPath = FileUtils.createImgFile().getAbsolutePath();
                // Copies the file behind the gallery URI in 8 KB chunks. The loop ends when read
                // returns 0 or -1, and both streams are closed even if copying fails.
                try (InputStream in = new FileInputStream(MiPictureHelper.getPath(PersonInfoActivity.this, uri));
                     OutputStream out = new FileOutputStream(imgPath)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                rotateImageIfNeed(imgPath);
                startPhotoZoom(FileUtils.getImageContentUri(PersonInfoActivity.this,new File(imgPath)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("头像上传失败");
            }
        }
    };
    /**
     * Path of the crop output file. startPhotoZoom sets it before the crop launches, and case 34
     * and onSuccess case 13 read it.
     */
    private String smallFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        // The camera's and the crop's files outlive this screen when it is recreated meanwhile.
        if (savedInstanceState != null) {
            imgPath = savedInstanceState.getString("imgPath");
            smallFilePath = savedInstanceState.getString("smallFilePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps both working paths, so a result that arrives after recreation still finds its
        // file.
        outState.putString("imgPath", imgPath);
        outState.putString("smallFilePath", smallFilePath);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_edit_data);
        // The presenter must exist before any picker or upload callback calls mPresenter.
        initPresenter(new UserInfoPresenter(this));
        // Fills optionsItems, which showBottomSexDialog later needs; the sex picker indexes into
        // it.
        setSexList();
    }

    @Override
    public void initData() {
        // When logged in, the screen is filled from UserInfoManager. Otherwise the login screen
        // opens with code 19, and onActivityResult either reloads or finishes.
        if (UserInfoManager.getInstance().getLoginStatus()) {
            avatar = UserInfoManager.getInstance().getAvatar();
            birthday = UserInfoManager.getInstance().getBirthday();
            nickName = UserInfoManager.getInstance().getNickName();
            gender = UserInfoManager.getInstance().getGender();
            String sexText = "";
            // Gender codes map as follows: "0" male, "1" female, "3" private. Any other value,
            // null included, also shows female, which matches the sex picker's default row 2.
            if ("0".equals(gender)) {
                sexText = "男";
            } else if ("1".equals(gender)) {
                sexText = "女";
            } else if ("3".equals(gender)) {
                sexText = "保密";
            } else {
                sexText = "女";
            }
            sexTv.setText(sexText);
            nicknameTv.setText(nickName);
            ageTv.setText(birthday);
            Glide.with(this)
                    .load(avatar)
                    .error(R.mipmap.icon_bjzl_mrtx)
                    .placeholder(R.mipmap.icon_bjzl_mrtx)
                    .transform(new GlideCircleTransform(mContext))
                    .into(avatarIv);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 19);
        }
    }

    @Override
    public void bindEvent() {
        titleLayout.getLeftLayoutBtn().setOnClickListener(this);
        ageRl.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        nicknameRl.setOnClickListener(this);
        sexRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_iv:
                showBottomDialog();
                break;
            case R.id.nickname_rl:
                baseStartActivityForResult(NicknameActivity.class, 35);
                break;
            case R.id.left_layout_btn:
                finish();
                break;
            case R.id.sex_rl://性别
                // The picker is built on the first tap and reused, so its first selection comes
                // from the gender at that moment.
                if (pvOptions == null) {
                    showBottomSexDialog();
                }
                pvOptions.show();
                break;
            case R.id.age_rl://年龄段
                // Built on the first tap and reused, like the sex picker.
                if (pvTime == null) {
                    showBottomDateDialog();
                }
                pvTime.show();
                break;
        }
    }

    private void setSexList() {
        optionsItems = new ArrayList<>();
        // Row 0 is private (id 3), row 1 male (id 0) and row 2 female (id 1). The ids are the
        // gender codes sent to the server.
        optionsItems.add(new SexSelectBean("保密", 3));
        optionsItems.add(new SexSelectBean("男", 0));
        optionsItems.add(new SexSelectBean("女", 1));
    }

    @Override
    protected void onDestroy() {
        BookApi.resetInstance();
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public <T> void onSuccess(T data, int method) {
        switch (method) {
            case 11:
                // Stores the gender and birthday from the reply, so the next picker selection
                // compares against the saved values.
                UserInfo userInfo = (UserInfo) data;
                UserInfoManager.getInstance().setGender(userInfo.getGender());
                UserInfoManager.getInstance().setBirthday(userInfo.getBirthday());
                break;
            case 13:
                final UserInfo user = (UserInfo) data;
                // Shows the local cropped file, not the returned URL, then stores the server's
                // avatar and tells the caller the profile changed.
                Glide.with(this)
                        .load(smallFilePath)
                        .error(R.mipmap.icon_bjzl_mrtx)
                        .placeholder(R.mipmap.icon_bjzl_mrtx)
                        .transform(new GlideCircleTransform(mContext))
                        .into(avatarIv);
                UserInfoManager.getInstance().setAvatar(user.getAvatar());
                setResult(RESULT_OK);
                break;
        }
    }

    /**
     * 拍照选择对话框
     */
    private void showBottomDialog() {
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflate.inflate(R.layout.view_select_avatar, null);
        // A new dialog is built on every avatar tap and replaces dialogPlus. getPhotoFromCamera
        // and getPhotoFromAlbum dismiss whichever dialog is current.
        dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setGravity(Gravity.BOTTOM)
                .create();
        TextView photographTv = view.findViewById(R.id.photograph_tv);
        TextView fromAlbumSelectTv = view.findViewById(R.id.from_album_select_tv);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);

        photographTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both camera and storage write permission. Otherwise it asks under request
                // code 100, which getCameraYes and getCamreaNo handle.
                if (AndPermission.hasPermission(PersonInfoActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    getPhotoFromCamera();
                } else {
                    AndPermission.with(PersonInfoActivity.this)
                            .requestCode(100)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    AndPermission.rationaleDialog(PersonInfoActivity.this, rationale).show();
                                }
                            })
                            .send();
                }
            }
        });
        fromAlbumSelectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AndPermission.hasPermission(PersonInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getPhotoFromAlbum();
                } else {
                    // The read-storage request, code 200, is sent only from API 16 up; below that,
                    // tapping without the permission does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        AndPermission.with(PersonInfoActivity.this)
                                .requestCode(200)
                                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                        AndPermission.rationaleDialog(PersonInfoActivity.this, rationale).show();
                                    }
                                })
                                .send();
                    }
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        dialogPlus.show();
    }

    /**
     * Formats as yyyy-MM-dd, e.g. 1 Jan 1997 becomes "1997-01-01". This string is compared with
     * the stored birthday, so both must use this format for an unchanged pick to be detected.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 年龄段选择对话框
     */
    private void showBottomDateDialog() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();//选中日期
        Calendar startDate = Calendar.getInstance();
        // Starts on the saved birthday, or else 1 January 1997 (Calendar months count from 0).
        if (!TextUtils.isEmpty(birthday)) {
            selectedDate.setTime(FormatUtils.stringToDate(birthday));
        } else {
            selectedDate.set(1997, 0, 1);
        }

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                // Reads the saved birthday again instead of the field. If the pick equals it, no
                // request is sent.
                birthday = UserInfoManager.getInstance().getBirthday();
                if (time.equals(birthday)) {//无修改
                    return;
                }

                // The label changes before the server answers; onSuccess case 11 then stores the
                // returned value.
                ageTv.setText(time);
                map = AbsHashParams.getMap();
                map.put("birthday", time);
                mPresenter.editUserInfo(map);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(getResources().getColor(R.color.light_gray))
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(getResources().getColor(R.color.color_9999999))
                .setCancelColor(getResources().getColor(R.color.color_9999999))
                .setSubmitColor(getResources().getColor(R.color.color_9999999))
                .setTextColorCenter(Color.BLACK)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRange(startDate.get(Calendar.YEAR) - 30, startDate.get(Calendar.YEAR))
                .setDecorView(null)
                .build();
    }

    /**
     * 性别选择对话框
     */
    private void showBottomSexDialog() {
        //选项选择器
        int selectedIndex = 2;
        if ("0".equals(gender)) {
            selectedIndex = 1;
        } else if ("1".equals(gender)) {
            selectedIndex = 2;
        } else if ("3".equals(gender)) {
            selectedIndex = 0;
        }
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                gender = UserInfoManager.getInstance().getGender();
                // Turns the chosen row's id into the gender code; picking row 1, for example,
                // gives "0". This code is compared with the saved gender, and if they match no
                // request is sent.
                String text = String.valueOf(optionsItems.get(options1).getId());
                if (text.equals(gender)) {//无修改
                    return;
                }

                sexTv.setText(optionsItems.get(options1).getPickerViewText());
                map = AbsHashParams.getMap();
                map.put("gender", text);
                mPresenter.editUserInfo(map);
            }
        })
                .setContentTextSize(18)
                .setSubCalSize(18)
                .setDividerColor(getResources().getColor(R.color.light_gray))
                .setSelectOptions(selectedIndex)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(getResources().getColor(R.color.color_9999999))
                .setCancelColor(getResources().getColor(R.color.color_9999999))
                .setSubmitColor(getResources().getColor(R.color.color_9999999))
                .setTextColorCenter(Color.BLACK)
                .build();

        pvOptions.setPicker(optionsItems);
    }

    private void getPhotoFromCamera() {
        dialogPlus.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        File imageFile = FileUtils.createImgFile();
        // imgPath is set before the camera starts, so case 32 can find the photo. The camera
        // writes to this file through the URI from FileUtils.getUriForFile, with read and write
        // grant flags.
        imgPath = imageFile.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(PersonInfoActivity.this,imageFile));
        startActivityForResult(intent, 32);
    }

    private void getPhotoFromAlbum() {
        dialogPlus.dismiss();
        // The result arrives as request 33, with the picked image's URI in data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 33);
    }

    private void addPicToAlbum() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index the camera photo through its content URI.
        mediaScanIntent.setData(imgUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission passes the result to the @PermissionYes or @PermissionNo method whose code
        // matches: 100 for the camera, 200 for the gallery.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(100)
    private void getCameraYes(List<String> cameras) {
        getPhotoFromCamera();
    }

    @PermissionNo(100)
    private void getCamreaNo(List<String> cameras) {
        ToastUtils.showToast(getString(R.string.reject_permission));
        // If the user chose never to be asked again, a dialog offers the system settings, because
        // a new request would not show.
        if (AndPermission.hasAlwaysDeniedPermission(this, cameras)) {
            AndPermission.defaultSettingDialog(this, 0).show();
        }
    }

    @PermissionYes(200)
    private void getReadYes(List<String> reads) {
        getPhotoFromAlbum();
    }

    @PermissionNo(200)
    private void getReadNo(List<String> reads) {
        ToastUtils.showToast(getString(R.string.reject_permission));
        if (AndPermission.hasAlwaysDeniedPermission(this, reads)) {
            AndPermission.defaultSettingDialog(this, 0).show();
        }
    }

    private void updataMedia(String path) {
        // From KitKat up, the file is scanned directly and a scan broadcast is sent for the URI
        // the scanner returns. Older versions broadcast MEDIA_MOUNTED for the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(uri);
                            sendBroadcast(intent);
                        }
                    });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(path))));
        }
    }

    /**
     * 旋转照片
     */
    private void rotateImageIfNeed(String imgPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // Only 90, 180 and 270 degree tags cause a rotation. Undefined, normal and mirrored
            // orientations keep degree at 0 and leave the file untouched.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    degree = 270;
                    break;
                }
            }

            if (degree == 0) {
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the size, not the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);
            int w = options.outWidth;
            int h = options.outHeight;
            int inSampleSize = 1;
            // Scales the longer side toward 360 px. For 4000x3000, 4000/360 = 11.1, which gives
            // inSampleSize 12; the decoder rounds that down to the power of two 8, which yields
            // 500x375. A square image keeps 1 and is decoded at full size.
            if (w > h && w > 360) {
                inSampleSize = (int) (w / 360f) + 1;
            }
            if (h > w && h > 360) {
                inSampleSize = (int) (h / 360f) + 1;
            }

            options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap retBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // Overwrites the source file with the upright bitmap, then rescans it. If EXIF reading
            // throws an IOException, the file stays as it was.
            ImageFactory.saveImage(retBitmap, imgPath);
            updataMedia(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 剪裁
     */
    private void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop, scaled to 800x800 px, written as JPEG to a
        // new file instead of returned in the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);
        intent.putExtra("return-data", false);  //是否直接返回
        intent.putExtra("scale", true);   //是否保持比例

        intent.putExtra("scaleUpIfNeeded", true);//黑边

        File smallPhotoFile = FileUtils.createImgFile();

        // Set before the crop launches, so case 34 can upload from this path, even after
        // recreation, since it is saved in onSaveInstanceState.
        smallFilePath = smallPhotoFile.getAbsolutePath();
        Uri smallPhotoUri = Uri.fromFile(new File(smallFilePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, smallPhotoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 34);
    }

    /**
     * Presenter failures change nothing here, so a picker's label keeps the new value.
     */
    @Override
    public void onFailStatus(int status, int method) { }
}
