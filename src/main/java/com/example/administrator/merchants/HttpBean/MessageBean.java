/*
 * Holds one merchant message: an int image, plus a title, body, id and time, all kept as strings.
 */
package com.example.administrator.merchants.HttpBean;

/**
 * 商家消息
 */
public class MessageBean {
    /**
     * image is an int, unlike the other fields, which are strings.
     */
    private int image;
    private String title;
    private String message;
    /**
     * messageId is text, so it must be compared with equals rather than ==.
     */
    private String messageId;
    private String time;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
