/*
 * Stand-in for the smarttop address selector (com.smartTop:jd-address), which no registry serves
 * here. The small address table the stand-in's selector offers (the real library ships a full
 * database).
 */
package com.smarttop.library.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 省 → 市 → 区/县 → 街道 的一小份数据。
 */
class AddressData {

    /**
     * 每行：省|市|区县|街道,街道...
     */
    private static final String[] ROWS = {
            "北京市|北京市|东城区|东华门街道,景山街道,交道口街道",
            "北京市|北京市|朝阳区|建外街道,三里屯街道,望京街道",
            "北京市|北京市|海淀区|中关村街道,学院路街道",
            "上海市|上海市|黄浦区|南京东路街道,外滩街道",
            "上海市|上海市|浦东新区|陆家嘴街道,张江镇",
            "广东省|广州市|天河区|石牌街道,五山街道,林和街道",
            "广东省|广州市|越秀区|北京街道,农林街道",
            "广东省|深圳市|南山区|粤海街道,南头街道,蛇口街道",
            "广东省|深圳市|福田区|华富街道,莲花街道",
            "浙江省|杭州市|西湖区|北山街道,灵隐街道,文新街道",
            "浙江省|杭州市|上城区|湖滨街道,清波街道",
            "浙江省|宁波市|海曙区|月湖街道,鼓楼街道",
            "四川省|成都市|锦江区|春熙路街道,书院街街道",
            "四川省|成都市|武侯区|玉林街道,浆洗街街道",
    };

    static class Node {
        final String name;
        final List<Node> children = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }

        Node child(String childName) {
            for (Node node : children) {
                if (node.name.equals(childName)) {
                    return node;
                }
            }
            Node node = new Node(childName);
            children.add(node);
            return node;
        }
    }

    /**
     * 根节点的子节点是各省。
     */
    static Node load() {
        Node root = new Node("");
        for (String row : ROWS) {
            String[] parts = row.split("\\|");
            Node county = root.child(parts[0]).child(parts[1]).child(parts[2]);
            for (String street : parts[3].split(",")) {
                county.child(street);
            }
        }
        return root;
    }
}
