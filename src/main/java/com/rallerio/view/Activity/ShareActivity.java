/*
 * Shows a screenshot saved under share/<timeMillis>.jpg on external storage and passes it to other
 * apps through the system share chooser. initListener reads timeMillis from the intent, copies the
 * file into the MediaStore to get a content Uri, loads that Uri into the image view with Glide and
 * opens the chooser at once. The more button repeats the copy and the share. When no Uri can be
 * made, nothing is shown or shared.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallerio.R;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

import java.io.File;
import java.io.FileInputStream;

public class ShareActivity extends MicroBaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleText;
    private ImageButton moreButton;

    private ImageView shareImageView;

    /**
     * Read from the "timeMillis" intent extra, with 0 as the default; it names the file, so a
     * missing extra looks for share/0.jpg.
     */
    private long timeMillis;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    public void shareImage( Uri imgUrl){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imgUrl);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent,"分享图片"));
    }
    /**
     * Builds the file name from timeMillis, for example 1500 gives share/1500.jpg, decodes it to a
     * Bitmap and inserts it into the MediaStore, which returns the new image's Uri as a string.
     */
    private Uri insertImageToMediaStore(Activity activity, String path) {
        LogUtil.debug("分享界面获取到的图片："+path);
        Uri resImageUri=null;
        File targetImgFile = new File(Environment.getExternalStorageDirectory(), "share");
        File file=new File(targetImgFile,timeMillis+".jpg");
        FileInputStream fis=null;
        try {
            fis=new FileInputStream(file);
            Bitmap bitmap= BitmapFactory.decodeStream(fis);
            resImageUri= Uri.parse( MediaStore.Images.Media.insertImage(
                            activity.getContentResolver(), bitmap, null, null)
            );
        } catch (Exception e){
            LogUtil.debug("获取截屏图片异常："+e);
        } finally {
            // The stream is closed in finally so that it is released on failure too; a close error
            // is only logged.
            if (fis!=null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LogUtil.debug("获取截屏图片异常："+e);
                }
            }
        }
        return resImageUri;
    }

    @Override
    protected void initView() {

        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        moreButton = (ImageButton) findViewById(R.id.title_right_btn_more);
        shareImageView= (ImageView) findViewById(R.id.img_share);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        timeMillis = getIntent().getLongExtra("timeMillis", 0);
        Uri imgUrl=insertImageToMediaStore(this, timeMillis + ".jpg");
        if (imgUrl!=null) {
            Glide.with(this).load(imgUrl).into(shareImageView);
            // When the image is available, the chooser opens as soon as the screen is set up,
            // without waiting for a tap.
            shareImage(imgUrl);
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_btn_more:
                // Each tap inserts the image again, adding another MediaStore entry, and shares
                // the new Uri.
                Uri again = insertImageToMediaStore(this,timeMillis + ".jpg");
                if (again!=null) {
                    shareImage(again);
                }
                break;
        }
    }


}
