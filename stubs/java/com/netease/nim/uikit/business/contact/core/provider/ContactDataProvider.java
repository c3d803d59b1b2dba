// Stand-in for the IM UI kit's ContactDataProvider: lists the signed-in account's teams as contact items.
package com.netease.nim.uikit.business.contact.core.provider;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nimlib.sdk.ImDirectory;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录数据提供者，目前只提供群条目
 */
public class ContactDataProvider {

    // 条目类型：群
    private static final int ITEM_TYPE_TEAM = 131073;

    private final int[] mItemTypes;

    public ContactDataProvider(int... itemTypes) {
        mItemTypes = itemTypes;
    }

    /**
     * @param query 群名关键字，null 表示全部
     * @return 条目列表，没有时为空列表
     */
    public List<AbsContactItem> provide(String query) {
        List<AbsContactItem> items = new ArrayList<>();
        for (int itemType : mItemTypes) {
            if (itemType != ITEM_TYPE_TEAM) {
                continue;
            }
            for (Team team : ImDirectory.getInstance().getMyTeams()) {
                // Plain substring match on the team name; the real kit's query matching also
                // accepts pinyin.
                if (query == null || team.getName().contains(query)) {
                    items.add(new ContactItem(team.getId()));
                }
            }
        }
        return items;
    }
}
