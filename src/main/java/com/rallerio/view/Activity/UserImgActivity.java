/*
 * Lets the user view and replace the profile head image. On creation it shows the bitmap passed in
 * the launching intent. The "more" button opens a photo-choice dialog, whose callbacks start
 * either the camera or the gallery picker for a result. onActivityResult turns the returned image
 * into a Base64 JPEG string and passes it to the upload presenter, together with the user id from
 * the profile stored in the application. When the presenter reports success, the new image URL
 * goes back to the caller as the "url" extra with RESULT_OK, and the screen closes.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.FileUpload;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.FileUploadPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.impl.FileUploadCallback;
import com.rallerio.view.Fragment.PhotoChoseDialogFragment;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改或查看头像的activity
 */

public class UserImgActivity extends Activity implements View.OnClickListener ,FileUploadCallback,PhotoChoseDialogFragment.PhotoChoseListener{
    private RelativeLayout titleLayout;
    private ImageView backImage,moreImage,headImage;
    private PhotoChoseDialogFragment photoDialog;
    /**
     * Fragment tag used when the photo-choice dialog is shown through the fragment manager.
     */
    private static String tag="buttom_dialog";

    /**
     * onActivityResult switches on these two request codes, so they must stay distinct. Being
     * final int fields set to constants lets them serve as case labels.
     */
    public final int requestCamera=1;//拍照请求
    public final int requestGallery=2;//相册请求

    /**
     * Set only on the gallery path, from the MediaStore query. It stays null when the DATA column
     * is absent.
     */
    private String picturePath;//图像的路径
    private MainApplication app;//全局的application
    /**
     * Snapshot of the application's profile taken in initViews. It supplies the user id for
     * uploads, which are skipped when it or its content is null.
     */
    private ProfileInfo profile;//用户信息

    private FileUploadPresenter uploader;//上传头像



    //处理相册选择的图片
    private void handleGalleryResult(Intent data) {
        // Resolves the picked content URI to a file path through the DATA column, shows the
        // decoded file as a preview, then uploads the file's raw bytes. A null cursor, an empty
        // cursor or a null path ends the method with no upload.
        Uri uri = data.getData();
        String[] filePathColumns = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(uri, filePathColumns, null, null, null);
        if(cursor!=null){
            if(!cursor.moveToFirst()){
                cursor.close();
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
            // getColumnIndex returns -1 when the column does not exist, so a negative index yields
            // a null path instead of a failed read.
            picturePath = columnIndex<0?null:cursor.getString(columnIndex);
            LogUtil.debug("picturePath:"+picturePath);
            cursor.close();
            if(picturePath==null){
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            headImage.setImageBitmap(bitmap);
            String img=encodeFile(picturePath);
            // encodeFile returns "" when the read fails, so an empty string skips the upload.
            if(profile!=null&&profile.getContent()!=null&&!"".equals(img)){
                LogUtil.info("相册选择上传");

                // The last argument is 0 for a gallery upload; the camera path passes 1.
                uploader.uploadFile(profile.getContent().getUser_id(),"image/jpeg","head_portrait",img,0);

            }
        }

    }

    //初始化控件
    private void initViews() {
        titleLayout= (RelativeLayout) findViewById(R.id.rl_title);
        backImage= (ImageView) findViewById(R.id.img_back);

        moreImage= (ImageView) findViewById(R.id.img_more);
        headImage= (ImageView) findViewById(R.id.img_user_head_icon);
        // The dialog is built once and reused for every tap on the "more" button.
        if(photoDialog==null){
            photoDialog=new PhotoChoseDialogFragment(this);
        }

        app= MainApplication.getInstance();
        profile=app.getProfile();

        // The presenter reports back through this activity's FileUploadCallback, which is
        // onFileUploaded.
        uploader=new FileUploadPresenter(this);

    }


    /**
     * Pushes the title bar down by the system status bar height, read from the platform
     * "status_bar_height" dimen. The offset is 0 below KitKat or when that resource is not found.
     * titleLayout must sit in a RelativeLayout, or the LayoutParams cast fails.
     */
    private void adjustStatusBarMargin() {
        int statusBarHeight;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins( 0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    private void bindClickListeners(){
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
    }

    /**
     * Shows the bitmap the launching screen put under "img". When that extra is absent, the
     * layout's default image stays.
     */
    private void showIntentHead(){
        Intent intent=getIntent();
        String headUrl=intent.getStringExtra("headUrl");
        Bitmap bitmap = intent.getParcelableExtra("img");
        if(bitmap!=null){
            headImage.setImageBitmap(bitmap);
        }
    }

    /**bitmap转base64
     *bitmap可以是服务器上返回的，如果是拍照则通过bundle传递
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Quality 100 keeps full JPEG quality. NO_WRAP below keeps the Base64 output free of line
        // breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] bytes = outputStream.toByteArray();
        // getByteCount is the uncompressed in-memory size, and the integer division truncates it.
        // For example, 800x600 ARGB pixels (1,920,000 bytes) log as 1M, and anything under 1 MiB
        // logs as 0M.
        LogUtil.info("图片的大小" + bitmap.getByteCount()/1024/1024 + "M" + "宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    //文件转base64
    public String encodeFile(String path) {
        // Reads the whole file into one array and Base64-encodes it without line breaks. An
        // IOException leaves bytes null, which becomes "".
        byte[] bytes = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //读取失败时返回空串
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes,Base64.NO_WRAP);
    }

    @Override
    public void onTakePhoto() {
        // A capture intent with no output URI returns only a small bitmap in the "data" extra,
        // which onActivityResult reads.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, requestCamera);
    }

    @Override
    public void onFileUploaded(FileUpload result, int requestCode) {
        LogUtil.debug("上传图像后的结果："+new Gson().toJson(result));
        // Only a "success" status shows the toast and returns the URL. Any other status leaves the
        // screen open with no message.
        if("success".equals(result.getStatus())){
            String url=result.getUrl();
            Toast toast=Toast.makeText(this,"上传成功",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();

            // UserInfoActivity starts this screen with request code 1 and reads the "url" extra
            // from this intent.
            Intent intent=new Intent();
            intent.putExtra("url",url);
            setResult(Activity.RESULT_OK,intent);
            finish();


        }

    }

    @Override
    public void onChooseAlbum() {
        // ACTION_PICK over external images returns the chosen item's content URI as the result
        // data.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestGallery);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case requestCamera:
                if(resultCode==Activity.RESULT_OK){
                    // The camera returns its thumbnail bitmap under the "data" extra.
                    Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                    headImage.setImageBitmap(bitmap);
                    String img=encodeBitmap(bitmap);
                    if(profile!=null&&profile.getContent()!=null&&!"".equals(img)){

                        // The last argument is 1 for a camera upload, unlike 0 on the gallery
                        // path.
                        uploader.uploadFile(profile.getContent().getUser_id(),"image/jpeg","head_portrait",img,1);
                    }
                }
                break;
            case requestGallery:
                if(resultCode== Activity.RESULT_OK){
                    handleGalleryResult(data);
                }

                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                // isAdded prevents showing the same fragment instance a second time on a quick
                // double tap.
                if(!photoDialog.isAdded()){
                    photoDialog.show(getFragmentManager(),tag);
                }
                break;
            default:
                break;
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found in initViews before the margin adjustment and the listeners, because
        // both use those views.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_user_img);
        initViews();
        adjustStatusBarMargin();
        bindClickListeners();
        showIntentHead();
    }
}
