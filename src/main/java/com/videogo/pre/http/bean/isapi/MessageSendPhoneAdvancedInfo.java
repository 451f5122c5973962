package com.videogo.pre.http.bean.isapi;

/** One phone slot of the hub: the number it calls or texts on alarms, and how. */
public class MessageSendPhoneAdvancedInfo {
    public PhoneAdvanced phoneAdvanced;

    public static class PhoneAdvanced {
        public Integer id;
        public String numbers;
        public Boolean callEnabled;
        public Boolean messageEnabled;

        public void setNumbers(String numbers) {
            this.numbers = numbers;
        }
    }
}
