/*
 * Adds no fields; only the inherited RespCommon fields are parsed.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class ObtainCodeBean extends RespCommon {
}
