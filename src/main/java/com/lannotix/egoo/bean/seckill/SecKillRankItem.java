/*
 * One ranking entry; helpList nests entries of this same type, to any depth.
 */
package com.lannotix.egoo.bean.seckill;

import java.util.List;

public class SecKillRankItem {
    public int click;
    public String inviteMembers;
    public boolean isSuc;
    public String buyerNick;
    public String userLogo;


    public List<SecKillRankItem> helpList;
    //用户ID
    public String userId;
}
