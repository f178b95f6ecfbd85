// Stand-in for Broadlink BLLet SDK: result base (status and message); the real SDK can't be had here.
package cn.com.broadlink.sdk.result;

public class BLBaseResult {
    private int status = -1;
    private String msg = "no Broadlink service";

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
