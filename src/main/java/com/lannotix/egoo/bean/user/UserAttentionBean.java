/*
 * Response model whose data reuses SecKillListBean.SeckillFreeItem as its list element.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.seckill.SecKillListBean;

import java.util.List;

public class UserAttentionBean extends RespCommon {

    public List<SecKillListBean.SeckillFreeItem> data;
}
