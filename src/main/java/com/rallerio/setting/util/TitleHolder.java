/*
 * Holds one private title string preset to a fixed value, with no accessor.
 */
package com.rallerio.setting.util;

public class TitleHolder {

    private String title = "DUMMY_TITLE";

}
