package com.rallerio.view.Activity.impl;

import com.rallerio.bean.FileUpload;

/**
 * 功能描述: 上传文件的结果
 */

public interface FileUploadCallback {
    /**
     * Called with the upload result and the request index given to uploadFile.
     */
    void onFileUploaded(FileUpload fileUpload, int requestIndex);
}
