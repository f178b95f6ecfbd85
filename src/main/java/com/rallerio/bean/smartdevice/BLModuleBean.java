/*
 * Holds four strings, content, did, order and sdid, and bases equals and hashCode on did alone.
 */
package com.rallerio.bean.smartdevice;

public class BLModuleBean {

    private String content;
    private String did;
    private String order;
    private String sdid;



    @Override
    public boolean equals(Object obj) {
        // Two beans with did "x" but different content or order compare equal; a null did on
        // either side gives false.
        boolean is = false;
        if(obj instanceof BLModuleBean){
            BLModuleBean blModuleBean = (BLModuleBean) obj;
            if(blModuleBean.getDid()!= null && did!=null){
                is = blModuleBean.getDid().equals(did)?true:false;
            }
        }
        return is;
    }

    @Override
    public int hashCode() {
        // Hashes did alone, with 0 for null, so beans that equals accepts always share a hash
        // code.
        return did != null ? did.hashCode() : 0;
    }

    public String getContent() {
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


    public void setContent(String content) {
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

}
