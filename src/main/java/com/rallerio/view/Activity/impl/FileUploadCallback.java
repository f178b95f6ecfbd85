package com.rallerio.view.Activity.impl;

import com.rallerio.bean.FileUpload;

/**
 * 功能描述: 上传文件的进度结果
 */

public interface FileUploadCallback {
    /**
     * Called with the upload object and an integer progress value.
     */
    void onProgress(FileUpload fileUpload, int progress);
}
