/*
 * Response model whose data is a list of SecKillRankItem entries.
 */
package com.lannotix.egoo.bean.seckill;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class SecKillRankBean extends RespCommon {

    public List<SecKillRankItem> data;
}
