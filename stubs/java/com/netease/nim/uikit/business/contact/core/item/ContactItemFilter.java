// Stand-in for the IM UI kit's ContactItemFilter: decides which contact items a picker leaves out.
package com.netease.nim.uikit.business.contact.core.item;

/**
 * 通讯录条目过滤器
 */
public interface ContactItemFilter {
    /**
     * @return true 表示过滤掉（不显示）该条目
     */
    boolean filter(AbsContactItem item);
}
