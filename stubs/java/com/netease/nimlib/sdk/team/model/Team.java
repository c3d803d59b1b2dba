// Stand-in for the IM SDK's Team: a team's id, name, type and extension.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

/**
 * 群
 */
public class Team {

    private final String mId;
    private final String mName;
    private final TeamTypeEnum mType;
    private final String mExtension;

    /**
     * The SDK's Team is an interface.
     */
    public Team(String id, String name, TeamTypeEnum type, String extension) {
        mId = id;
        mName = name;
        mType = type;
        mExtension = extension;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public TeamTypeEnum getType() {
        return mType;
    }

    /**
     * 扩展字段，这里存群的用途（"HomeDoctorGroup" / "AcademicExchangeGroup"）
     */
    public String getExtension() {
        return mExtension;
    }
}
