// Stand-in for the IM UI kit's ContactIdFilter: leaves out the contacts with the given ids.
package com.netease.nim.uikit.business.contact.core.item;

import java.util.List;

/**
 * 按联系人ID过滤：列表中的ID被过滤掉
 */
public class ContactIdFilter implements ContactItemFilter {

    private final List<String> mIds;

    public ContactIdFilter(List<String> ids) {
        mIds = ids;
    }

    @Override
    public boolean filter(AbsContactItem item) {
        return item instanceof ContactItem && mIds.contains(((ContactItem) item).getContact().getContactId());
    }
}
