// Stand-in for the IM UI kit's AbsContactItem: the base type of contact-list items.
package com.netease.nim.uikit.business.contact.core.item;

/**
 * 通讯录条目
 */
public abstract class AbsContactItem {
}
