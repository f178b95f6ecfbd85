/*
 * Relays file uploads between a FileUploadCallback view and a FileUploadModel. uploadFile forwards
 * the user id, MIME type, category, file data and request index to the model, which reports back
 * through onFileUploaded.
 */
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
     * Passes the upload result and its request index straight to onFileUploaded.
     */
    public void onFileUploaded(FileUpload result, int requestIndex) {
        view.onFileUploaded(result, requestIndex);
    }

    /**
     * requestIndex reaches the model unchanged; the index the view later receives is whatever the
     * model supplies with its result.
     */
    public void uploadFile(String userId, String mimeType, String category, String fileData, int requestIndex) {
        model.uploadFile(userId, mimeType, category, fileData, requestIndex);
    }

    public void onError(Throwable e) {
    }
}
