/*
 * A code and a content string, readable through getters only.
 */
package com.fenlarix.ldys.model;

public class ShowBean {
    private String code;
    private String content;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
