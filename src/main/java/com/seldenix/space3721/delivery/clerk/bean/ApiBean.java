package com.seldenix.space3721.delivery.clerk.bean;

/**
 * Envelope of every API answer: status "OK" or "ERROR"; message is the error text or the data as
 * JSON text; rows is a page as JSON array text.
 */
public class ApiBean {
    private String status;//OK 或 ERROR
    private String message;//错误信息，或 JSON 文本的数据
    private String rows;//分页列表的 JSON 数组文本

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }
}
