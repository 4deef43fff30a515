/*
 * Serializable greeting step whose getters expose fields under other names: getStatus gives
 * helloStep, getTitle gives helloContent and getContent gives contentExtra.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;

public class Greet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer helloStep;
    /**
     * Read by both getNextStep and getCount. As an Integer it stays null until set, so unboxing
     * either result to int throws.
     */
    private Integer nextStep;
    private String helloContent;
    private String contentExtra;

    public Integer getStatus() {
        return helloStep;
    }

    public void setHelloStep(Integer helloStep) {
        this.helloStep = helloStep;
    }

    public Integer getNextStep() {
        return nextStep;
    }

    public Integer getCount() {
        return nextStep;
    }

    public void setNextStep(Integer nextStep) {
        this.nextStep = nextStep;
    }

    public String getTitle() {
        return helloContent;
    }

    public void setHelloContent(String helloContent) {
        this.helloContent = helloContent;
    }

    public String getContent() {
        return contentExtra;
    }

    public void setContentExtra(String contentExtra) {
        this.contentExtra = contentExtra;
    }
}
