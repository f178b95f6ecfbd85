/*
 * Pairs a button_name with a command_code string; BLAccountBean keeps a list of these, and its
 * toString prints each one through this toString.
 */
package com.rallerio.bean.smartdevice;

public class ButtonBean {

        /**
         * Neither the constructor nor the setters check these fields, so both may be null or
         * empty, and toString then prints 'null' in quotes.
         */
        private String button_name;
        private String command_code;

        public ButtonBean() {
        }

        public ButtonBean(String button_name, String command_code) {
            this.button_name = button_name;
            this.command_code = command_code;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getCommand_code() {
            return command_code;
        }

        public void setButton_name(String button_name) {
            this.button_name = button_name;
        }

        public void setCommand_code(String command_code) {
            this.command_code = command_code;
        }

        @Override
        public String toString() {
            return "ButtonBean{" +
                    "button_name='" + button_name + '\'' +
                    ", command_code='" + command_code + '\'' +
                    '}';
        }
}
