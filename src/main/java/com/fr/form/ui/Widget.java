package com.fr.form.ui;

/**
 * 控件
 */
public abstract class Widget {
}
