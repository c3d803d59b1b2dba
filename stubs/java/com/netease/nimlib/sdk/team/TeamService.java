// Stand-in for the IM SDK's TeamService: creating and counting the signed-in account's teams.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群服务
 */
public interface TeamService {
    /**
     * 当前账号所在的该类型群的数量
     */
    int queryTeamCountByTypeBlock(TeamTypeEnum type);

    /**
     * 创建群，成员为当前账号加上 members，成功后回调新群
     */
    InvocationFuture<Team> createTeam(String name, TeamTypeEnum type, String extension, List<String> members);
}
