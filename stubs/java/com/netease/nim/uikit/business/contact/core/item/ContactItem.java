// Stand-in for the IM UI kit's ContactItem: a contact-list item holding one contact id.
package com.netease.nim.uikit.business.contact.core.item;

/**
 * 通讯录条目：一个联系人（账号或群ID）
 */
public class ContactItem extends AbsContactItem {

    private final Contact mContact;

    public ContactItem(String contactId) {
        mContact = new Contact(contactId);
    }

    public Contact getContact() {
        return mContact;
    }

    /**
     * 联系人
     */
    public static class Contact {
        private final String mContactId;

        private Contact(String contactId) {
            mContactId = contactId;
        }

        public String getContactId() {
            return mContactId;
        }
    }
}
