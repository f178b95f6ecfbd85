/*
 * Callback interface through which a fetched H5URLGet response is delivered; MainDrawerActivity
 * keeps the help and skill URLs from it.
 */
package com.rallerio.view.main;

import com.rallerio.bean.H5URLGet;

public interface H5UrlListener {
    void onH5UrlGet(H5URLGet response);
}
