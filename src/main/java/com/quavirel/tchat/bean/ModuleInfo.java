/*
 * Holds one module entry as four plain fields, each filled by its own setter. The module number
 * can be set but has no getter here.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class ModuleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int module;
    private int type;
    private String name;
    private String content;

    public void setModule(int module) {
        this.module = module;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the name field, so a url read here is whatever setName stored.
     */
    public String getUrl() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
