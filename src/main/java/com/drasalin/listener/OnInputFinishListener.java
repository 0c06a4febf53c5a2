/*
 * Implementers receive the entered text through a single callback method.
 */
package com.drasalin.listener;

/**
 * 用于标识输入完成,并携带输入内容
 */
public interface OnInputFinishListener {
    void onInputFinish(String text);
}
