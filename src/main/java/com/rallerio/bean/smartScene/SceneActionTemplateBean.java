/*
 * Holds an action template response: a title, an input hint and a list of template strings,
 * layered on SmBaseResponse.
 */
package com.rallerio.bean.smartScene;

import java.util.List;

public class SceneActionTemplateBean extends SmBaseResponse {
    private String title;         //	返回动作模板名称
    private String placeholder;        //	动作输入提示文本
    private List<String> templates;            //	模板列表

    /**
     * Explicitly calls the no-argument SmBaseResponse constructor; the three-argument one below
     * does the same implicitly, so both leave the inherited state to that constructor.
     */
    public SceneActionTemplateBean(){
        super();
    }



    public SceneActionTemplateBean(String title, String placeholder, List<String> templates) {
        this.title = title;
        this.placeholder = placeholder;
        this.templates = templates;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    /**
     * Returns the stored list, not a copy, so edits by the caller change this bean.
     */
    public List<String> getTemplates() {
        return templates;
    }

    public String getTitle() {
        return title;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setTemplates(List<String> templates) {
        this.templates = templates;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SceneActionTemplateBean{" +
                "title='" + title + '\'' +
                ", placeholder='" + placeholder + '\'' +
                ", templates=" + templates +
                '}';
    }
}
