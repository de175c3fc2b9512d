package com.fr.data;

/**
 * 页面所带的数据集来源
 */
public interface TableDataSource {
}
