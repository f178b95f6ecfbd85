/*
 * Groups three strings, did, order and sdid, with one ContentBean that carries a name, icons and a
 * list of ActionsBean entries, forming a small nested tree. toString prints the nested content
 * through ContentBean's own toString.
 */
package com.rallerio.bean.smartdevice;

public class BLAccountModuleDevsBean {

    private String did;
    private String order;
    private String sdid;
    private ContentBean content;


    public BLAccountModuleDevsBean() {
    }

    public BLAccountModuleDevsBean(String did, String order, String sdid, ContentBean content) {
        this.did = did;
        this.order = order;
        this.sdid = sdid;
        this.content = content;
    }

    /**
     * The accessor pair is named getContentBean and setContentBean although the field is content,
     * so under JavaBeans naming the property is contentBean, not content.
     */
    public ContentBean getContentBean() {
        return content;
    }

    public String getDid() {
        return did;
    }

    public String getOrder() {
        return order;
    }

    public String getSdid() {
        return sdid;
    }

    public void setContentBean(ContentBean content) {
        this.content = content;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    @Override
    public String toString() {
        return "BLAccountModuleDevsBean{" +
                "did='" + did + '\'' +
                ", order='" + order + '\'' +
                ", sdid='" + sdid + '\'' +
                ", contentBean=" + content +
                '}';
    }
}
