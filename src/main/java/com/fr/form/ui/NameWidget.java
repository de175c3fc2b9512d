package com.fr.form.ui;

/**
 * 以名字引用服务器配置中的控件
 */
public class NameWidget extends Widget {
    private final String name;

    public NameWidget(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
