/*
 * Pairs a status string with one DeviceGetBody that describes a device: a numeric device_id, full
 * and short names, device_type, room, voice_title and voice_examples. Values come in through the
 * constructors or setters and go out through getters with no checks. toString on DeviceEdit embeds
 * DeviceGetBody's toString.
 */
package com.rallerio.bean.smartdevice;

public class DeviceEdit {

    private String status;
    /**
     * data is null after the no-argument constructor until setData runs, and toString then prints
     * data=null.
     */
    private DeviceGetBody data;


    public DeviceEdit() {
    }

    public DeviceEdit(String status, DeviceGetBody data) {
        this.status = status;
        this.data = data;
    }

    public DeviceGetBody getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(DeviceGetBody data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "DeviceEdit{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * DeviceGetBody is a public non-static inner class, so building one with new needs an
     * enclosing DeviceEdit, as in edit.new DeviceGetBody(), and each body keeps a hidden reference
     * to that outer instance.
     */
    public class DeviceGetBody {

        /**
         * device_id is a primitive long here, unlike the String device_id in DeviceInfo, so moving
         * a value between the two needs a conversion, and an unset id reads as 0.
         */
        private long device_id;
        private String device_full_name;
        private String device_name;
        private String device_type;
        private String room;
        private String voice_title;
        /**
         * voice_examples is a single string, not a list; any splitting into separate examples is
         * up to the reader.
         */
        private String voice_examples;


        public DeviceGetBody() {
        }

        public DeviceGetBody(long device_id, String device_full_name, String device_name, String device_type, String room, String voice_title, String voice_examples) {
            this.device_id = device_id;
            this.device_full_name = device_full_name;
            this.device_name = device_name;
            this.device_type = device_type;
            this.room = room;
            this.voice_title = voice_title;
            this.voice_examples = voice_examples;
        }

        public String getDevice_full_name() {
            return device_full_name;
        }

        public long getDevice_id() {
            return device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public String getDevice_type() {
            return device_type;
        }

        public String getRoom() {
            return room;
        }

        public String getVoice_examples() {
            return voice_examples;
        }

        public String getVoice_title() {
            return voice_title;
        }

        public void setDevice_full_name(String device_full_name) {
            this.device_full_name = device_full_name;
        }

        public void setDevice_id(long device_id) {
            this.device_id = device_id;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public void setVoice_examples(String voice_examples) {
            this.voice_examples = voice_examples;
        }

        public void setVoice_title(String voice_title) {
            this.voice_title = voice_title;
        }

        @Override
        public String toString() {
            // device_id prints without quotes; for example, id 7 with name "Lamp" and the other
            // fields null gives DeviceGetBody{device_id=7, device_full_name='null',
            // device_name='Lamp', ...}.
            return "DeviceGetBody{" +
                    "device_id=" + device_id +
                    ", device_full_name='" + device_full_name + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", device_type='" + device_type + '\'' +
                    ", room='" + room + '\'' +
                    ", voice_title='" + voice_title + '\'' +
                    ", voice_examples='" + voice_examples + '\'' +
                    '}';
        }
    }
}
