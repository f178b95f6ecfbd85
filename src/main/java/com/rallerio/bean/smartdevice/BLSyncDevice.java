/*
 * Wraps one SyncDevice record of six strings named for adding, updating and deleting devices and
 * buttons. It extends RespBaseBean and adds only the data field on top of what that base declares.
 * SyncDevice is a private inner class, so code outside BLSyncDevice cannot name its type, even
 * though getData and setData are public. toString prints the nested record through SyncDevice's
 * own toString.
 */
package com.rallerio.bean.smartdevice;

public class BLSyncDevice extends RespBaseBean{

    private SyncDevice data;


    public BLSyncDevice() {
    }

    public BLSyncDevice(SyncDevice data) {
        this.data = data;
    }

    public SyncDevice getData() {
        return data;
    }

    public void setData(SyncDevice data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BLSyncDevice{" +
                "data=" + data +
                '}';
    }

    /**
     * SyncDevice is non-static, so each instance is tied to an enclosing BLSyncDevice and can only
     * be created with new through such an instance.
     */
    private class SyncDevice{
        /**
         * All six sums are strings, so a caller wanting arithmetic must parse them, and a missing
         * value stays null rather than becoming 0.
         */
        private String addDeviceSum;
        private String addButtonSum;
        private String updateDeviceSum;
        private String updateButtonSum;
        private String deleteDeviceSum;
        private String deleteButtonSum;
        public SyncDevice() {
        }

        public SyncDevice(String addDeviceSum, String addButtonSum, String updateDeviceSum, String updateButtonSum, String deleteDeviceSum, String deleteButtonSum) {
            this.addDeviceSum = addDeviceSum;
            this.addButtonSum = addButtonSum;
            this.updateDeviceSum = updateDeviceSum;
            this.updateButtonSum = updateButtonSum;
            this.deleteDeviceSum = deleteDeviceSum;
            this.deleteButtonSum = deleteButtonSum;
        }

        public String getAddButtonSum() {
            return addButtonSum;
        }

        public String getAddDeviceSum() {
            return addDeviceSum;
        }

        public String getDeleteButtonSum() {
            return deleteButtonSum;
        }

        public String getDeleteDeviceSum() {
            return deleteDeviceSum;
        }

        public String getUpdateButtonSum() {
            return updateButtonSum;
        }

        public String getUpdateDeviceSum() {
            return updateDeviceSum;
        }

        public void setAddButtonSum(String addButtonSum) {
            this.addButtonSum = addButtonSum;
        }

        public void setAddDeviceSum(String addDeviceSum) {
            this.addDeviceSum = addDeviceSum;
        }

        public void setDeleteButtonSum(String deleteButtonSum) {
            this.deleteButtonSum = deleteButtonSum;
        }

        public void setDeleteDeviceSum(String deleteDeviceSum) {
            this.deleteDeviceSum = deleteDeviceSum;
        }

        public void setUpdateButtonSum(String updateButtonSum) {
            this.updateButtonSum = updateButtonSum;
        }

        public void setUpdateDeviceSum(String updateDeviceSum) {
            this.updateDeviceSum = updateDeviceSum;
        }

        @Override
        public String toString() {
            // Each sum is quoted, so an unset one prints as 'null' instead of being left out.
            return "SyncDevice{" +
                    "addDeviceSum='" + addDeviceSum + '\'' +
                    ", addButtonSum='" + addButtonSum + '\'' +
                    ", updateDeviceSum='" + updateDeviceSum + '\'' +
                    ", updateButtonSum='" + updateButtonSum + '\'' +
                    ", deleteDeviceSum='" + deleteDeviceSum + '\'' +
                    ", deleteButtonSum='" + deleteButtonSum + '\'' +
                    '}';
        }
    }
}
