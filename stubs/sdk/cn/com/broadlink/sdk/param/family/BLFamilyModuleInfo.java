// Stand-in for Broadlink BLLet SDK: a module (appliance) of a family; the real SDK can't be had here.
package cn.com.broadlink.sdk.param.family;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyModuleInfo {
    private String familyId;
    private String roomId;
    private String moduleId;
    private String name;
    private String iconPath;
    private int moduleType;
    private int scenceType;
    private String extend;
    private List<String> moduleDevs = new ArrayList<>();

    public String getFamilyId() {
        return familyId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getScenceType() {
        return scenceType;
    }

    public String getExtend() {
        return extend;
    }

    public List<String> getModuleDevs() {
        return moduleDevs;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
