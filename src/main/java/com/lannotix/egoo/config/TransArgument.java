/*
 * Holds key strings for extras and bundle arguments passed between screens, with shared keys at
 * the top and per-feature keys in nested groups.
 */
package com.lannotix.egoo.config;

public interface TransArgument {
    /**
     * All values put into one Intent or Bundle share a single key space, so two constants with
     * equal strings would overwrite each other; most nested keys carry a group prefix to stay
     * distinct.
     */
    String EXTRA_POSITION = "extra_position";
    String EXTRA_CODE = "extra_code";
    String EXTRA_DATA = "extra_data";
    String EXTRA_SRC = "extra_src";
    String EXTRA_TITLE = "extra_title";

    String ARGUMENT_BUNDLE_DATA = "argument_bundle_data";


    interface User {
        String EXTRA_LOGIN = "extra_user_login";
        String EXTRA_NICKNAME = "extra_user_nickname";
        String EXTRA_BIND_PHONE = "extra_user_bind_phone";
        String EXTRA_ACCOUNT = "extra_user_account";
        String EXTRA_PWD = "extra_user_pwd";
        String EXTRA_OPENID = "extra_user_openid";
        String EXTRA_ADD_BANK = "extra_user_add_bank";
        String EXTRA_ADD_CONSIGNEE = "extra_user_add_consignee";
        String EXTRA_PORTRAIT = "extra_user_portrait";
        String EXTRA_BUYERNICK = "extra_user_buyerNick";

    }

    interface Bank {
        String HOLD_CARD_NAME = "bank_hold_card_name";
        String NAME = "bank_name";
        String CARD_NO = "bank_card_no";
        String NO = "bank_no";
    }

    interface Product {
        String ITEM_ID = "product_item_id";
        String IMAGE = "product_image";
        String SIZE = "product_size";
        String PRICE = "product_price";
    }

    interface Coupon {
        String INS_NO = "coupon_ins_no";
        String STATUS = "coupon_status";
        String PRICE = "coupon_price";
        String DISCOUNT = "coupon_discount";
        String NO = "coupon_no";
    }

    interface Item {
        String NO = "item_no";
    }


    interface Seckill {
        String ID = "seckill_id";
        /**
         * ATTENTION and INVITER_TYPE lack the seckill_ prefix that the other keys in this group
         * use.
         */
        String ATTENTION = "attention";
        String TAB_ID = "seckill_tab_id";
        String TITLE = "seckill_title";
        String INVITER_TYPE = "inviter_type";
    }

    interface Chat {
        /**
         * These keys are unprefixed; TYPE is plain "type", so it overwrites any other value put
         * under "type" in the same Intent or Bundle.
         */
        String IDENTIFY = "identify";
        String TYPE = "type";
    }

    interface Order{
        String ID = "order_id";
    }
}
