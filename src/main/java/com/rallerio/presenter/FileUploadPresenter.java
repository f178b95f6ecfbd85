package com.rallerio.presenter;

import com.rallerio.bean.FileUpload;
import com.rallerio.model.FileUploadModel;
import com.rallerio.view.Activity.impl.FileUploadCallback;

public class FileUploadPresenter {

    private FileUploadModel model;
    private FileUploadCallback view;

    public FileUploadPresenter(FileUploadCallback view) {
        model = new FileUploadModel(this);
        this.view = view;
    }

    /**
     * Passes the upload result and its f_process value straight to onProgress.
     */
    public void onFileUploaded(FileUpload u, int f_process) {
        view.onProgress(u, f_process);
    }

    /**
     * Arguments reach uploadFile unchanged and in the same order.
     */
    public void uploadFile(String uid, String fileName, String file_path, String userToken, int purposeType) {
        model.uploadFile(uid, fileName, file_path, userToken, purposeType);
    }

    public void onError(Throwable e) {
    }
}
