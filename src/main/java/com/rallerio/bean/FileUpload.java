package com.rallerio.bean;

/**
 * 文件上传结果: 状态和上传后的文件链接。
 */
public class FileUpload extends StatusWithUrl {
}
